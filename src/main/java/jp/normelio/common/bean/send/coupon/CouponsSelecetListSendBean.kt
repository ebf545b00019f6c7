/*
 * Request bean holding a trade id with use and sort strings; the nullable context goes to
 * SendBean.
 */
package jp.normelio.common.bean.send.coupon

import android.content.Context

import java.io.Serializable

import jp.normelio.common.bean.send.SendBean

class CouponsSelecetListSendBean(context: Context?, trade_id: String, use: String, sort: String):
    SendBean(context), Serializable {
    val trade_id = trade_id
    val use = use
    val sort = sort
}
