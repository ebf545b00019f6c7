/*
 * Settings-screen variant of the bank account fragment. Each time it becomes active it reports the
 * screen name to Firebase Analytics and sets up the action bar. Before registration it requires a
 * registered name and offers to open the personal settings screen if there is none. When the base
 * flow reaches its transition step, the screen just closes.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;

import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseBankAccountFragment;

public class SettingsBankAccountRegistrantFragment extends BaseBankAccountFragment {
    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_bank_info_setting");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("銀行口座");
    }

    @Override
    protected void checkNameAndAddress(Bundle bundle) {
        // A missing key reads as false, so a bundle without this flag still shows the prompt.
        if(bundle.getBoolean("isNameAlreadyRegistered")) return;
        DialogUtils.showCustomDialog(
                getParentFragmentManager(),
                "口座を登録するには先に氏名を設定する必要があります。氏名設定画面に移動しますか？",
                v -> {
                    // This screen is stopped before the personal settings screen is started, and
                    // it receives the same bundle this screen was given.
                    stopThisFragment(Integer.MIN_VALUE, Integer.MIN_VALUE);
                    SettingsPersonalFragment fragment = new SettingsPersonalFragment();
                    fragment.setArguments(bundle);
                    TransitionUtils.startFragment(fragment);
                },
                v -> stopThisFragment());
    }

    @Override
    protected void transitionProcess() {
        // In the settings flow, the transition step does nothing but close this screen.
        stopThisFragment();
    }
}
