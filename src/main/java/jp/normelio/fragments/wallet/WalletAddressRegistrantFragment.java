/*
 * Address step of the bank-account registration flow: if the bundle says the address is already
 * registered, it replaces itself with the mail-and-password step at once. Otherwise it sets up the
 * back and guide buttons, the title and the decision button label. Input is then left to the base
 * class, and transitionProcess starts the same mail-and-password step with the shared bundle.
 */
package jp.normelio.fragments.wallet;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseAddressFragment;

/**
 * Wallet | 銀行口座登録・住所
 */
public class WalletAddressRegistrantFragment extends BaseAddressFragment {

    @Override
    public void onActive() {
        super.onActive();

        //住所登録済なら次の画面に置き換える
        if (bundle.getBoolean("isAddressRegistered")) {
            TransitionUtils.replaceFragment(new WalletMailAndPasswordRegistrantFragment(), bundle);
        } else {
            FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_adress_setting");
            setActionBarBackButton();
            setActionBarGuideButton();
            setTitle("住所");
            decisionBtn.setText("つぎへ");
        }
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_adress_setting_decision";
    }

    /**
     * 次の画面へ遷移処理
     */
    @Override
    protected void transitionProcess() {
        startFragment(this, new WalletMailAndPasswordRegistrantFragment(), bundle);
    }
}
