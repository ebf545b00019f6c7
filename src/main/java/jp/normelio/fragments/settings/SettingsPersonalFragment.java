/*
 * Adapts the shared personal-name form to the settings flow by supplying the analytics names, the
 * action bar setup and what happens after the user decides.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BasePersonalFragment;

public class SettingsPersonalFragment extends BasePersonalFragment {

    @Override
    public void onActive() {
        super.onActive();

        FirebaseAnalyticsUtils.sendScreenName(
                requireActivity(),
                "screen_personal_setting"
        );

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("氏名");
    }

    @NonNull
    @Override
    protected String nextBtnTrackingId() {
        return "tap_personal_setting_decision";
    }

    /**
     * After the base form finishes, this screen just closes and ignores the Bundle it is given.
     */
    @Override
    protected void transitionProcess(Bundle bundle) {
        stopThisFragment();
    }
}
