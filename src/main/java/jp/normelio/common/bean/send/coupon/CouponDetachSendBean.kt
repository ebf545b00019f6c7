/*
 * Request bean carrying just a trade id, with no coupon id; context goes to SendBean.
 */
package jp.normelio.common.bean.send.coupon

import android.content.Context

import java.io.Serializable

import jp.normelio.common.bean.send.SendBean

class CouponDetachSendBean (
    context: Context?, trade_id: String
) : SendBean(context), Serializable {
    val trade_id = trade_id
}
