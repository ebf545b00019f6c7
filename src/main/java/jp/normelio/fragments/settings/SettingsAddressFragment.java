/*
 * Address editing screen opened from the account settings menu, built on BaseAddressFragment. Each
 * activation logs the screen and sets up the action bar and title. After the next step it simply
 * closes itself and returns to the menu instead of moving on to another screen.
 */
package jp.normelio.fragments.settings;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseAddressFragment;

public class SettingsAddressFragment extends BaseAddressFragment {

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_adress_setting");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("住所");
    }

    /**
     * 次へボタン：トラッキング
     */
    @Override
    protected String nextBtnTrackingId() { return "tap_adress_setting_decision"; }

    /**
     * トランジション中の処理をここに記載
     */
    @Override
    protected void transitionProcess() {
        // Calls stopThisFragment with no bundle, so nothing is handed back to the menu.
        stopThisFragment();
    }

}
