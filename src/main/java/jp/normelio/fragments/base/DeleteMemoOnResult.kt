/*
 * Handles the API result of deleting a trade memo for a BaseNormelioMemoFragment. On success it
 * hides the progress dialog and shows an OK dialog; pressing OK marks the SHARE to-do as done,
 * clears the edit-memo flag and returns to the root fragment. On the same pass, it starts an
 * anonymous-delivery delete when the first trade has that flag set.
 */
package jp.normelio.fragments.base

import android.text.TextUtils

import jp.normelio.R
import jp.normelio.common.bean.send.mytrades.DeliveryDeleteSendBean
import jp.normelio.common.database.LocalToDoRead
import jp.normelio.common.database.LocalTodoType
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnResult

/**
 * メモ削除処理後の処理を行う。
 */
class DeleteMemoOnResult(
        private val fragment: BaseNormelioMemoFragment
) : OnResult {
    override fun onSuccess(any: Any?) {
        fragment.runOnUiThread {
            DialogUtils.hideProgressDialog()
            fragment.runOnUiThread {
                DialogUtils.hideProgressDialog()
                DialogUtils.showCustomOKDialog(
                        fragment.parentFragmentManager,
                        BaseCustomAlertDialogFragment.IconType.INFO,
                        "約束メモを削除しました",
                        fragment.getString(R.string.push_dialog_btn_negative)
                ) {
                    LocalToDoRead().setActionDoneFlag(LocalTodoType.SHARE, true)
                    StaticObject.setEditMemo(false)
                    fragment.returnRootFragment()
                }
            }
            // 匿名配送情報の削除
            val isAnonymousDelivery =
                    TextUtils.equals(fragment.tradeArrayList[0].anonymous_delivery_id, "1")
            if (isAnonymousDelivery) {
                DialogUtils.showProgressDialog(fragment.context)
                fragment.sendApi.mytradesDeliveryDelete(
                        DeliveryDeleteSendBean(fragment.context, fragment.tradeId),
                        fragment.onYamatoDeleteResult()
                )
            }
        }
    }

    /**
     * Hides the progress dialog and shows the error built from the failure payload.
     */
    override fun onFailed(any: Any?) {
        DialogUtils.hideProgressDialog()
        DialogUtils.showErrorDialog(fragment.activity, any)
    }
}
