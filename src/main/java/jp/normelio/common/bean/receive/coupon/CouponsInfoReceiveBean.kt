/*
 * Coupon count response that passes return_code and return_message to ReceiveBean and carries a
 * CouponInformationList holding usable_count.
 */
package jp.normelio.common.bean.receive.coupon

import jp.normelio.common.bean.receive.ReceiveBean

class CouponsInfoReceiveBean(
    return_code: String,
    return_message: String,
    val information: CouponInformationList): ReceiveBean(return_code, return_message), java.io.Serializable
