/*
 * Request bean pairing a coupon id with a trade id; the nullable context goes to SendBean.
 */
package jp.normelio.common.bean.send.coupon

import android.content.Context

import java.io.Serializable

import jp.normelio.common.bean.send.SendBean

class CouponAttachSendBean(
    context: Context?, coupon_id: String, trade_id: String
) : SendBean(context), Serializable {
    val coupon_id = coupon_id
    val trade_id = trade_id
}
