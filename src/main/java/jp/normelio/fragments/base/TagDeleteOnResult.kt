/*
 * Handles the result of deleting a sticky-note tag: on success it reloads the trade detail through
 * myTradesOnResult, and on failure it shows an error.
 */
package jp.normelio.fragments.base

import jp.normelio.common.bean.receive.mytrades.StickynotesDeleteReceiveBean
import jp.normelio.common.bean.send.mytrades.DetailSendBean
import jp.normelio.common.utils.DialogUtils
import jp.normelio.listener.OnResult

/**
 * タグ削除処理後の処理を行う。
 */
class TagDeleteOnResult(
        private val fragment: BaseNormelioMemoFragment
) : OnResult {
    override fun onSuccess(any: Any?) {
        DialogUtils.hideProgressDialog()
        // Only a StickynotesDeleteReceiveBean counts as success; any other payload, including
        // null, is treated as a failure.
        if (any is StickynotesDeleteReceiveBean) {
            fragment.runOnUiThread {
                // 情報の再取得
                fragment.sendApi.mytradesDetail(
                        DetailSendBean(fragment.context, fragment.tradeId),
                        fragment.myTradesOnResult()
                )
            }
        } else {
            onFailed(any)
        }
    }

    override fun onFailed(any: Any?) {
        DialogUtils.hideProgressDialog()
        DialogUtils.showErrorDialog(fragment.activity, any)
    }
}
