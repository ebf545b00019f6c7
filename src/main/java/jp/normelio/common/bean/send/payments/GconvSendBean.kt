/*
 * Carries a trade ID, conv_type, name, name_kana and phone number as a mutable SendBean subclass.
 */
package jp.normelio.common.bean.send.payments

import android.content.Context

import jp.normelio.common.bean.send.SendBean

class GconvSendBean(
    context: Context?,
    var trade_id: String,
    var conv_type: String,
    var name: String,
    var name_kana: String,
    var tel: String
)
    : SendBean(context) {
}
