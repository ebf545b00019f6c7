/*
 * Hands a Bundle back; WalletWithdrawalFragment stores it and reruns init.
 */
package jp.normelio.listener;

import android.os.Bundle;

public interface OnSendBackFragmentBundleListener {
    void onSendBundle(Bundle bundle);
}
