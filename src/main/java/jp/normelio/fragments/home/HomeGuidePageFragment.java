/*
 * Shows a modal guide screen whose start button and back handling both close the modal with a
 * result bundle, and the bundle's "action" value tells them apart: "edit" from the start button,
 * "close" from back. Two other controls open web pages whose addresses come from StaticObject
 * through CommonUtils.transitionWeb. The listeners are wired in onActive rather than at view
 * creation, so they are set again each time the modal becomes active.
 */
package jp.normelio.fragments.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.normelio.R;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.fragments.base.ModalCommonFragment;

public class HomeGuidePageFragment extends ModalCommonFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, since the fragment framework
        // adds the returned view itself.
        return inflater.inflate(R.layout.home_guide, container, false);
    }

    @Override
    public void onActive() {
        super.onActive();
        // init finds its views by id, so it relies on the view from onCreateView already being in
        // place.
        init();
        setActionBarCloseModalButton();
        setTitle("");
    }

    private void init() {
        final Button btn = findViewById(R.id.start_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "edit");
                stopThisModalFragment(bundle);
            }
        });

        // 約束とはボタンを押したらwebへ遷移
        final Button aboutMemoBtn = findViewById(R.id.about_memo_btn);
        aboutMemoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.transitionWeb(HomeGuidePageFragment.this, StaticObject.getHowto_write_page(), false, true);
            }
        });

        // ご利用の流れを押したらwebへ遷移
        final FrameLayout guide_item = findViewById(R.id.guide_item);
        guide_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.transitionWeb(HomeGuidePageFragment.this, StaticObject.getUse_flow_page(), false, true);
            }
        });
        // The label goes on the list_text view inside guide_item, not on the clickable row itself.
        TextView listText = guide_item.findViewById(R.id.list_text);
        listText.setText("ご利用の流れ");
    }

    @Override
    protected View.OnClickListener onBackPressListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modal is closed with "close" only when context is an Activity; otherwise the
                // back tap does nothing.
                if (context instanceof Activity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "close");
                    stopThisModalFragment(bundle);
                }
            }
        };
    }
}
