/*
 * Holds an invitation code with a share header and body; the non-null return code and message are
 * handed to ReceiveBean.
 */
package jp.normelio.common.bean.receive.profiles

import jp.normelio.common.bean.receive.ReceiveBean

class InvitationCodeReceiveBean(
    return_code: String,
    return_message: String,
    invitation_code: String,
    share_title: String,
    share_txt: String,
): ReceiveBean(return_code, return_message)
{

    /** 招待コード */
    val invitation_code = invitation_code

    /** 共有ヘッダー */
    val share_title = share_title

    /** 共有本文 */
    val share_txt = share_txt

}
