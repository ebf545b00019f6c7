/*
 * Email-address step of the wallet flow, with a register button label. On submit it logs an event,
 * writes the entered address into profileListReceiveBean when that bean exists, and opens
 * WalletRepliedMailAddressConfirmMailFragment with the inherited bundle.
 */
package jp.normelio.fragments.wallet;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseMailAddressResistrantFragment;

public class WalletMailAddressRegistrantFragment extends BaseMailAddressResistrantFragment {

    @Override
    protected String buttonTitle() {
        return "登録";
    }

    @Override
    protected void transitionProcessing() {
        FirebaseAnalyticsUtils.sendEvent("tap_mail_address_setting_back");

        if (profileListReceiveBean != null) {
            profileListReceiveBean.mail_txt = newMailAddressToRegisterET.getText().toString();
        }

        // Stored even when null, so the next screen receives the key either way.
        bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);

        WalletRepliedMailAddressConfirmMailFragment walletRepliedMailAddressConfirmMailFragment =
                new WalletRepliedMailAddressConfirmMailFragment();

        startFragment(this, walletRepliedMailAddressConfirmMailFragment, bundle);
    }
}
