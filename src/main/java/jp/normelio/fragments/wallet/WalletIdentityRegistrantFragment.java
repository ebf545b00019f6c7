/*
 * Chooses on each activation which step of the withdrawal identity flow to show, based on boolean
 * arguments. A registered identity replaces this screen with WalletSelectWithdrawMethodFragment
 * and passes the same bundle. A pending verification returns to the root and shows a waiting
 * dialog. Otherwise this screen shows its own form with action bar buttons and a title.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;

import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseIdentificationFragment;

public class WalletIdentityRegistrantFragment extends BaseIdentificationFragment {

    private Bundle bundle;

    @Override
    public void onActive() {
        super.onActive();

        // Without arguments only the base onActive runs, so no title or buttons are set here.
        if (getArguments() != null) {
            bundle = getArguments();

            boolean isUserIdentificationRegistered = bundle.getBoolean("isUserIdentificationRegistered");

            if (isUserIdentificationRegistered) {
                WalletSelectWithdrawMethodFragment walletSelectWithdrawMethodFragment
                        = new WalletSelectWithdrawMethodFragment();

                TransitionUtils.replaceFragment(walletSelectWithdrawMethodFragment, bundle);

            } else {

                boolean isApplyingIdentification = bundle.getBoolean("isApplyingIdentification");

                if (isApplyingIdentification) {
                    returnRootFragment();

                    DialogUtils.showCustomOKDialog(getParentFragmentManager(),"現在、本人確認中です。しばらくお待ちください。", null);

                } else {
                    setActionBarBackButton();
                    setActionBarGuideButton();
                    setTitle("本人確認手続き");
                }

            }

        }
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_identification_setting_decision";
    }

    @Override
    protected void transitionProcess() {
        // After the form is submitted, the flow goes back to the root screen.
        returnRootFragment();

    }
}
