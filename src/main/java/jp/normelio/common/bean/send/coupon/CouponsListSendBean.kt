/*
 * Request bean holding status, use and sort strings; the nullable context goes to SendBean.
 */
package jp.normelio.common.bean.send.coupon

import android.content.Context

import java.io.Serializable

import jp.normelio.common.bean.send.SendBean

class CouponsListSendBean(context: Context?, status: String, use: String, sort: String):
    SendBean(context), Serializable {
    val status = status
    val use = use
    val sort = sort
}
