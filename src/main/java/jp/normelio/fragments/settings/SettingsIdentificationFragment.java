/*
 * Identity-procedure screen opened from settings; the base class runs the form and calls
 * transitionProcess and nextBtnTrackingId when it is done.
 */
package jp.normelio.fragments.settings;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseIdentificationFragment;

public class SettingsIdentificationFragment extends BaseIdentificationFragment {

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_identification_setting");

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("本人確認手続き");

    }
    
    @Override
    protected void transitionProcess() {
        // Pops the current tab back to its root, switches to the home tab, and then pops that tab
        // to its root as well.
        returnRootFragment();
        TransitionUtils.changeTab(UIActivityMain.Tabs.HOME);
        returnRootFragment();
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_identification_setting_decision";
    }
}
