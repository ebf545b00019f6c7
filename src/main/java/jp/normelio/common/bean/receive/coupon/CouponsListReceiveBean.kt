/*
 * Coupon list response that passes return_code and return_message to ReceiveBean and carries the
 * CouponList entries plus coupon_count as a separate string.
 */
package jp.normelio.common.bean.receive.coupon

import jp.normelio.common.bean.receive.ReceiveBean

class CouponsListReceiveBean(
    return_code: String,
    return_message: String,
    val coupon_list: List<CouponList>,
    val coupon_count: String): ReceiveBean(return_code, return_message), java.io.Serializable
