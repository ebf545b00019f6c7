/*
 * Wraps one read-only invitation_code in a SendBean that is also Serializable.
 */
package jp.normelio.common.bean.send.profiles

import android.content.Context

import java.io.Serializable

import jp.normelio.common.bean.send.SendBean

class InvitationCodeSendBean(
    context: Context?,
    val invitation_code: String
): SendBean(context), Serializable {

}
