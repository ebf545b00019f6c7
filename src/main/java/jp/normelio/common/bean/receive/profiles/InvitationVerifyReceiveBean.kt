package jp.normelio.common.bean.receive.profiles

import jp.normelio.common.bean.receive.ReceiveBean

/**
 * 招待コード判定レスポンス
 */
class InvitationVerifyReceiveBean(
    return_code: String?,
    return_message: String?,
    result: String
): ReceiveBean(return_code, return_message)
{

    /** 判定結果 */
    val result = result

}
