/*
 * Login setup step of the wallet flow. If the arguments mark mail and password as registered, it
 * replaces itself with WalletIdentityRegistrantFragment and forwards the bundle. Otherwise it sets
 * its title, and completing the base form opens WalletIdentifyMailPassConfirmFragment with the
 * same bundle.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;

import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BaseMailPasswdRegistrantFragment;

public class WalletMailAndPasswordRegistrantFragment extends BaseMailPasswdRegistrantFragment {

    private Bundle bundle;

    @Override
    public void onActive() {
        super.onActive();

        // Read again on each activation; when it is null the flag counts as false and
        // transitionProcess passes a null bundle on.
        bundle = getArguments();

        boolean isMailAndPassWordRegistered = bundle != null && bundle.getBoolean("isMailAndPassWordRegistered");

        if (isMailAndPassWordRegistered) {
            WalletIdentityRegistrantFragment walletIdentityRegistrantFragment = new WalletIdentityRegistrantFragment();

            TransitionUtils.replaceFragment(walletIdentityRegistrantFragment, bundle);

        } else {
            setTitle("ログイン設定");
        }

    }

    @Override
    protected void transitionProcess() {
        WalletIdentifyMailPassConfirmFragment walletIdentifyMailPassConfirmFragment =
                new WalletIdentifyMailPassConfirmFragment();

        startFragment(this, walletIdentifyMailPassConfirmFragment, bundle);
    }
}
