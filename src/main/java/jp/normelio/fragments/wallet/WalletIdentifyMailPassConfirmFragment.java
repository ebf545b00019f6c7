/*
 * A confirm-mail screen built on the shared base; on each activation, after the base behaviour
 * runs, it stores "3" as the mail-activation destination flag.
 */
package jp.normelio.fragments.wallet;

import jp.normelio.common.database.SaveAppData;
import jp.normelio.fragments.base.BaseRepliedMailAddressConfirmMailFragment;

public class WalletIdentifyMailPassConfirmFragment extends BaseRepliedMailAddressConfirmMailFragment {
    @Override
    public void onActive() {
        super.onActive();

        SaveAppData.setMailActivateDestinationFlag(requireContext(), "3");
    }
}
