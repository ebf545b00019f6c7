/*
 * Bank-account step of the wallet withdrawal flow. After the base class collects the account,
 * transitionProcess marks bank info as registered and writes the holder name and account number
 * into the profile bean in the shared bundle. It then routes by the fragment one below the top of
 * the stack. Coming from the withdraw-method screen, it replaces itself with the withdrawal
 * screen. Coming from the withdrawal screen, it closes and hands the bundle back.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;

import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseBankAccountFragment;
import jp.normelio.fragments.base.BaseFragment;

/**
 * Wallet | 銀行口座登録
 */
public class WalletBankAccountRegistrantFragment extends BaseBankAccountFragment {

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_bank_info_setting");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("銀行口座");
    }


    /**
     * Left empty, so this screen adds no name-and-address check of its own.
     */
    @Override
    protected void checkNameAndAddress(Bundle bundle) {

    }

    /**
     * 次の画面へ遷移処理
     */
    @Override
    protected void transitionProcess() {
        // Index count minus two is the entry under this one, the screen that opened it; if that is
        // neither expected screen, no transition happens.
        BaseFragment fragment = getFragManager().getFragment(getFragmentCount() - 2);
        ProfileListReceiveBean profileListReceiveBean = (ProfileListReceiveBean) bundle.getSerializable("profileListReceiveBean");

        //bundleの該当profileListReceiveBeanを書き換え
        if (profileListReceiveBean != null) {
            //銀行口座登録済にする
            bundle.putBoolean("isBankInfoRegistered", true);

            // Holder name is last name, a full-width space, then first name; if either text is
            // null the name becomes an empty string.
            String kouzaname_txt = (lastNameET.getText() == null || firstNameET.getText() == null) ? "" : (lastNameET.getText().toString() + "　" + firstNameET.getText().toString());
            profileListReceiveBean.kouzaname_txt = kouzaname_txt;
            profileListReceiveBean.kouzabangou_txt = accountNumberET.getText().toString();
        }
        bundle.putSerializable("profileListReceiveBean", profileListReceiveBean);

        //出金方法選択画面から遷移してきた場合
        if (fragment instanceof WalletSelectWithdrawMethodFragment) {
            TransitionUtils.replaceFragment(new WalletWithdrawalFragment(), bundle);
            //出金申請画面から遷移してきた場合
        } else if (fragment instanceof WalletWithdrawalFragment) {
            stopThisFragment(bundle);
        }
    }
}
