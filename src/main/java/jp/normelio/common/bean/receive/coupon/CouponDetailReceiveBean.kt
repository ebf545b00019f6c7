/*
 * Coupon detail response that passes return_code and return_message to ReceiveBean and carries one
 * non-null CouponDetail.
 */
package jp.normelio.common.bean.receive.coupon

import jp.normelio.common.bean.receive.ReceiveBean

class CouponDetailReceiveBean(
    return_code: String,
    return_message: String,
    val coupon_detail: CouponDetail): ReceiveBean(return_code, return_message), java.io.Serializable
