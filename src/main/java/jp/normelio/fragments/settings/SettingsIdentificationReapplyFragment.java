/*
 * Repeat identity-procedure screen whose base class runs the form; when the flow finishes,
 * transitionProcess closes screens instead of opening one.
 */
package jp.normelio.fragments.settings;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseIdentificationFragment;

public class SettingsIdentificationReapplyFragment extends BaseIdentificationFragment {

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_reidentification_setting");

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("本人確認手続き");
    }

    @Override
    protected void transitionProcess() {
        // Calls stopThisFragment four times in a row, leaving four levels of screens in one go.
        stopThisFragment();
        stopThisFragment();
        stopThisFragment();
        stopThisFragment();
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_reidentification_setting_next";
    }
}
