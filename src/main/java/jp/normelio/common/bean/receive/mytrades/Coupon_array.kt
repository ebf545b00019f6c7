package jp.normelio.common.bean.receive.mytrades

import java.io.Serializable

/**
 * Every field is a nullable String, amounts included, so callers must handle null or non-numeric
 * text before doing any arithmetic.
 */
data class  Coupon_array(
    val coupon_id: String?,
    val name_txt: String?,
    val amount: String?,
    val used_amount: String?,
    val used_date: String?,
    val use_txt: String?) : Serializable


/*
		"coupon_id": "8888", -> クーポンID
		"name_txt": "オンライン クーポン", -> クーポン名
		"amount": "1000", -> 発行金額
		"used_amount": "100", -> 使用済み金額
		"used_date": "今年内1回" -> 使用状況など
 */
