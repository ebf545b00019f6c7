/*
 * Confirmation-mail screen that, after the base `onActive` work, stores the mail activation
 * destination flag "4" on every activation.
 */
package jp.normelio.fragments.settings

import jp.normelio.common.database.SaveAppData
import jp.normelio.fragments.base.BaseRepliedMailAddressConfirmMailFragment

class SettingRepliedInvoiceNumberConfirmMailFragment: BaseRepliedMailAddressConfirmMailFragment() {
    override fun onActive() {
        super.onActive()
        SaveAppData.setMailActivateDestinationFlag(requireContext(), "4")
    }
}
