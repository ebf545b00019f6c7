/*
 * Confirm-mail screen reached after an address change; after the base onActive runs, each
 * activation stores "2" as the mail-activation destination flag.
 */
package jp.normelio.fragments.wallet;

import jp.normelio.common.database.SaveAppData;
import jp.normelio.fragments.base.BaseRepliedMailAddressConfirmMailFragment;

public class WalletRepliedMailAddressConfirmMailFragment extends BaseRepliedMailAddressConfirmMailFragment {

    @Override
    public void onActive() {
        super.onActive();

        SaveAppData.setMailActivateDestinationFlag(requireContext(), "2");
    }
}
