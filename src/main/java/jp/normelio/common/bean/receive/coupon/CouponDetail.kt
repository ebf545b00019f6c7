package jp.normelio.common.bean.receive.coupon

// クーポン詳細情報一覧
data class CouponDetail(
    val coupon_id: String?,
    val user_id: String?,
    val trade_id: String?,
    val status_cd: String?,
    val name_txt: String?,
    val use_cd: String?,
    val amount: String?,
    val used_amount: String?,
    val condition_txt: String?,
    val notice_txt: String?,
    val setup_date: String?,
    val start_date: String?,
    val end_date: String?,
    val acquire_date: String?,
    val used_date: String?,
    val use_txt: String?
) : java.io.Serializable
