/*
 * Shows the notice that a confirmation mail has been sent for mail-address registration, with a
 * three-stage progress indicator at its second stage. Each time the screen becomes active it sets
 * the back arrow to return to the root fragment and records in saved app data that the check mail
 * was sent. The hardware back key also returns to the root.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.normelio.R;
import jp.normelio.activity.BaseActivity.ActionBarButton;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.view.Indicator3PointsView;

        public abstract class BaseRepliedMailAddressConfirmMailFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notice_sent_confirming_mail, container, false);
    }

    @Override
    public void onActive() {
        super.onActive();
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_arrow_back_black_24dp, v -> {
            returnRootFragment();
        });

        setActionBarGuideButton();

        setTitle("メールアドレス");
        showUpperIndicatorBar();
        // The flag is written on every activation, not only the first.
        SaveAppData.setMailChkSendFlg(requireContext(), true);
    }

    /**
     * インジケーター設定
     */
    private void showUpperIndicatorBar() {
        FrameLayout indicator = findViewById(R.id.delivery_status_indicator);
        Indicator3PointsView indicator3PointsView = new Indicator3PointsView(indicator);
        // The indicator is filled up to the second of its three labelled points (select,
        // receiving, complete), with a blue marker.
        indicator3PointsView.indicatorSetting(Indicator3PointsView.LineReached.SECOND, Indicator3PointsView.PointType.BLUE_POINT);
        indicator3PointsView.indicatorTextSetting(getString(R.string.mail_confirm_process_bar_select),
                getString(R.string.mail_confirm_process_bar_receiving),
                getString(R.string.mail_confirm_process_bar_complete));
    }

    @Override
    public boolean onBackPressed() {
        // Back goes to the root instead of the previous screen, matching the toolbar arrow.
        returnRootFragment();
        return false;
    }
}
