/*
 * Shows the first_number_overlap layout as one step of the first-time flow and expects an
 * AuthSendBean argument. The next button forwards that same bean to FirstOverlapQuestionFragment.
 * The action bar gets a gray-tinted back arrow whose click goes through this fragment's
 * onBackPressed.
 */
package jp.normelio.fragments.firstTime;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;

public class FirstNumberOverlapFragment extends BaseFragment {
    private AuthSendBean authSendBean;
    private Button nextBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_number_overlap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_inquiry");
        // The arrow drawable is tinted with icon_darker_gray before it becomes the left toolbar
        // button, and the title is cleared afterwards.
        Drawable back = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_black_24dp);
        CommonUtils.setColorFilter(back, ContextCompat.getColor(context, R.color.icon_darker_gray));
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle("");
    }

    private void init() {
        // The argument has to be an AuthSendBean; the next button passes it on unchanged.
        authSendBean = (AuthSendBean) getArgumentsSerializable();
        if (authSendBean == null) stopThisFragment();

        nextBtn = (Button) findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(FirstNumberOverlapFragment.this, new FirstOverlapQuestionFragment(), authSendBean);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Leaves through stopThisFragment, called twice in a row, and then returns false.
        stopThisFragment();
        stopThisFragment();

        return false;
    }
}
