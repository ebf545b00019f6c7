/*
 * Base for modal fragments: on activation it hides every action bar button and the tab layout. It
 * gives subclasses a left toolbar close icon whose click, like the back key, stops the current
 * fragment.
 */
package jp.normelio.fragments.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.utils.CommonUtils;

/**
 * モーダル機 Fragment が継承
 *
 */
public abstract class ModalCommonFragment extends BaseFragment {

    @Override
    public void onActive() {
        isActive = true;
        hideAllActionBarButton();
        setDynamicTabLayout(true);
        hideTabLayout();
    }

    @Override
    public void onInActive() {
        isActive = false;
    }

    //モーダル機能 フラグメントはアクションバーにキャンセル用クローズボタンを設置
    protected void setActionBarCloseModalButton() {
        Drawable modalCloseIcon = ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp);
        CommonUtils.setColorFilter(modalCloseIcon, ContextCompat.getColor(context, R.color.icon_darker_gray));
        // The listener is built fresh on each call, so the close icon and onBackPressed both reach
        // stopThisFragment through the same code.
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, modalCloseIcon, onBackPressListener());
    }

    protected View.OnClickListener onBackPressListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopThisFragment runs only when the context is an Activity; otherwise the click
                // does nothing.
                if (context instanceof Activity) {
                    stopThisFragment();
                }
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        onBackPressListener().onClick(contentView);
        return false;
    }

    @Override
    public boolean isDynamicTabLayout() {
        return true;
    }

}
