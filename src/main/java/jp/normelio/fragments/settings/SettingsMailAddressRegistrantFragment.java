/*
 * Mail-address entry inside the login settings; the base class runs the form and calls buttonTitle
 * for the button label and transitionProcessing afterwards.
 */
package jp.normelio.fragments.settings;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseMailAddressResistrantFragment;

public class SettingsMailAddressRegistrantFragment extends BaseMailAddressResistrantFragment {

    @Override
    public void onActive() {
        super.onActive();

        //actionbar関連
        setActionBarGuideButton();
        setTitle("メールアドレス");
    }

    //override function ----------------------------------------------------------------------------------------------

    @Override
    protected String buttonTitle() {
        return "登録";
    }

    @Override
    protected void transitionProcessing() {
        // Sets "mail" to an empty string in the shared bundle before the confirmation screen
        // receives it.
        bundle.putString("mail", "");
        FirebaseAnalyticsUtils.sendEvent("tap_mail_address_setting_back");
        startFragment(this, new SettingsRepliedMailAddressConfirmMailFragment(), bundle);
    }
}
