/*
 * Login-settings screen that decides, on each activation, where an account goes next. An account
 * whose bundle says mail and password are registered is replaced with the wallet identity screen.
 * Otherwise the screen sets its action bar and title and gives the base class the mail-address
 * fragment to use. It may then open mail registration directly, and it shows mailText when a
 * confirmation mail was sent.
 */
package jp.normelio.fragments.settings;

import android.view.View;

import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseTakeoverFragment;
import jp.normelio.fragments.wallet.WalletIdentityRegistrantFragment;

public class SettingsMailPasswdChkFragment extends BaseTakeoverFragment {

    @Override
    public void onActive() {
        super.onActive();

        // An account already registered with mail and password is sent to the wallet identity
        // screen instead. The checks below are then skipped.
        if (bundle != null &&
                bundle.getBoolean("isMailAndPassWordRegistered")){
            TransitionUtils.replaceFragment(new WalletIdentityRegistrantFragment(), bundle);
            return;
        } else {
            FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_take_over_setting");

            //actionbar関連
            setActionBarBackButton();
            setActionBarGuideButton();

            setTitle("ログイン設定");
            // Gives the base class the fragment to open for mail registration.
            setMailAddressRegistrantFragment(new SettingsMailAddressRegistrantFragment());
        }

        if (bundle != null && bundle.getBoolean("isToMailRegistrant", false)) {
            // Clears the flag before opening the mail screen, so returning here, which runs
            // onActive again, does not open it a second time.
            bundle.putBoolean("isToMailRegistrant", false);
            startFragment(this, new SettingsMailAddressRegistrantFragment(),bundle);

        }

        // The stored flag says a confirmation mail was sent; mailText is only made visible here,
        // never hidden.
        if (SaveAppData.isMailChkSendFlg(requireContext())) {
            mailText.setVisibility(View.VISIBLE);
        }

    }


}
