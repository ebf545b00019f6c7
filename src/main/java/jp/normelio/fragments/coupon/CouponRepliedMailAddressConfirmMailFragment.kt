/*
 * Shows the coupon flow's mail confirmation screen; after the base onActive, it saves "5" as the
 * mail activation destination flag through SaveAppData.
 */
package jp.normelio.fragments.coupon

import jp.normelio.common.database.SaveAppData
import jp.normelio.fragments.base.BaseRepliedMailAddressConfirmMailFragment

class CouponRepliedMailAddressConfirmMailFragment : BaseRepliedMailAddressConfirmMailFragment() {
    override fun onActive() {
        super.onActive()
        SaveAppData.setMailActivateDestinationFlag(requireContext(),"5");
    }
}
