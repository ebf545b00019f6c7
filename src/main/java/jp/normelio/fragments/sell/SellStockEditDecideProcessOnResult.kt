/*
 * Handles the server's reply to a template register or edit request sent from
 * SellStockEditFragment. A success whose payload is an EditReceiveBean or RegistReceiveBean builds
 * a completion message, hides the progress dialog on the UI thread and shows an OK dialog. Its
 * close action depends on the bean's open_type: it either flags the top tab for reload and returns
 * to the root fragment, or opens SellStockProductPageFragment. Any other payload goes through
 * onFailed, which shows the error and resets decideBtnClickCnt so the decide flow can start over.
 */
package jp.normelio.fragments.sell

import android.os.Bundle

import jp.normelio.R
import jp.normelio.common.bean.receive.tpltrades.EditReceiveBean
import jp.normelio.common.bean.receive.tpltrades.RegistReceiveBean
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnResult

/**
 * Receives the result of the register or edit request. tplId is the template id the request was
 * sent with.
 */
internal class SellStockEditDecideProcessOnResult
    (private val tplId: String?,
     private val fragment: SellStockEditFragment) :
    OnResult {

    // ========================================
    // コンストラクタ
    // ========================================
    // tplId -> 送信時のテンプレートID
    // fragment -> 呼び出し元のフラグメント参照

    override fun onSuccess(receiveBean: Any?) {
        // 登録or編集の判定
        if (!(receiveBean is EditReceiveBean || receiveBean is RegistReceiveBean)) {
            // A payload of any other type, null included, is handled as a failure.
            onFailed(receiveBean)
            return
        }

        // tpl_id
        val tpl_id: String = if (receiveBean is RegistReceiveBean) receiveBean.tpl_id else tplId!!

        // The id shown comes from the register reply for a new template, or else from the
        // constructor's tplId, whose !! throws if it is null on an edit reply.
        val message = fragment.editingSendBean.item_name + "\n(" + tpl_id + ")の情報を\n登録・更新しました"
        val bundle = Bundle()
        // The product page receives the template id under the key "tpl_id".
        bundle.putString("tpl_id", tpl_id)

        fragment.runOnUiThread {
            DialogUtils.hideProgressDialog()

            val open_type = fragment.editingSendBean.open_type
            // An open_type other than "0" or "1", null included, shows no dialog, so the progress
            // dialog is hidden and the screen stays as it is.
            when (open_type) {
                // 公開に設定しない
                "0" -> DialogUtils.showCustomOKDialog(fragment.parentFragmentManager, BaseCustomAlertDialogFragment.IconType.INFO, message, "閉じる") {
                    // 出品のトップTABの方でリロードさせる
                    StaticObject.setNormelioTopTabReset(true)
                    fragment.returnRootFragment(R.anim.left_enter, R.anim.right_exit)
                }

                // 公開に設定する
                "1" -> DialogUtils.showCustomOKDialog(fragment.parentFragmentManager, BaseCustomAlertDialogFragment.IconType.INFO, message, "閉じる") {
                    // The product page is started with the bundle holding tpl_id.
                    fragment.startFragment(fragment, SellStockProductPageFragment(), bundle)
                }
            }
        }
    }

    // Hides the progress dialog, shows the error object through DialogUtils and sets the tap
    // counter back to 0.
    override fun onFailed(obj: Any?) {
        // ダイアログを閉じる
        DialogUtils.hideProgressDialog()

        // エラーメッセージをアラートダイアログで表示
        DialogUtils.showErrorDialog(fragment.activity, obj)

        // 決定ボタンをタップする度に呼ばれるカウンタを初期化
        fragment.decideBtnClickCnt = 0
    }
}
