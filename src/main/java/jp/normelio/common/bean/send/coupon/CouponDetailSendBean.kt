/*
 * Request bean carrying one coupon id; the nullable context is passed to SendBean.
 */
package jp.normelio.common.bean.send.coupon

import android.content.Context

import java.io.Serializable

import jp.normelio.common.bean.send.SendBean

class CouponDetailSendBean(
    context: Context?
    ,coupon_id: String
    ): SendBean(context), Serializable {
    val coupon_id = coupon_id
}
