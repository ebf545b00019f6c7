package jp.normelio.common.bean.receive.coupon

// クーポン数
data class CouponInformationList(
    val usable_count: String
): java.io.Serializable
