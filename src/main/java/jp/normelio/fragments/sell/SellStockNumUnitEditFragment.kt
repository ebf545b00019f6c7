/*
 * Stock screen for a listing being edited. It seeds the stock count, unit name and display flag
 * from the EditSendBean in the arguments, or closes itself when no such bean was passed. It also
 * gives the base class fixed limits: stock 0 and 999, and a unit name of 5 characters. On decide,
 * the base class chkProcess runs first. Success writes the three values back into the bean and
 * returns it under "editingSendBean". Failure with a String message shows that message in a
 * caution dialog.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.base.BaseStockNumUnitEditFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnResult

class SellStockNumUnitEditFragment: BaseStockNumUnitEditFragment() {

    // 親フラグメントから送られた情報をストックしておく
    private lateinit var editingSendBean: EditSendBean

    // ========================================
    // ライフサイクル
    // ========================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 親のnullチェック
        if (argumentsSerializable is EditSendBean) {
            // 親から送られてきた情報
            editingSendBean = argumentsSerializable as EditSendBean

            // 在庫数が数字であればセット
            val stockNumStr = editingSendBean.stock_i
            // Only a non-empty, all-digit string is parsed, so "12" gives 12. "-1", "1.5" or null
            // leave stockNum at the base class value.
            if (!TextUtils.isEmpty(stockNumStr) && TextUtils.isDigitsOnly(stockNumStr)) {
                stockNum = stockNumStr!!.toInt()
            }

            // 在庫単位名
            stockUnitName = editingSendBean.stock_unit

            // 数量名の表示・非表示を設定
            val stockDispStr = editingSendBean.stock_display
            // A missing stock_display falls back to "0".
            stockDisplay = if (stockDispStr == null ) "0" else stockDispStr

            super.onViewCreated(view, savedInstanceState)

        // EditSendBeanでない時は画面を終了
        } else {
            super.onViewCreated(view, savedInstanceState)
            // The base view setup still runs before the screen is closed straight away.
            stopThisFragment()
        }
    }

    // ========================================
    // フラグメントが対象化になった時
    // ========================================

    override fun onActive() {
        super.onActive()

        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("在庫")
    }

    // ========================================
    // 決定処理 (ヘッダーのgoButton)
    // ========================================
    override fun decideProcess() {
        // チェック処理を実行=>OKが出たら 値を戻して自分の画面を閉じる
        chkProcess(object: OnResult {
            // The values go into the bean only after the check passes. A failed check leaves the
            // bean unchanged.
            override fun onSuccess(result: Any?) {
                // 在庫数と在庫単位名をセット
                editingSendBean.stock_i = stockNum.toString()
                editingSendBean.stock_unit = stockUnitName
                // 数量名の表示・非表示のステータスをセット
                editingSendBean.stock_display = stockDisplay

                // 自分を終了
                val bundle = Bundle()
                bundle.putSerializable("editingSendBean", editingSendBean)
                stopThisFragment(bundle)
            }

            override fun onFailed(errorMsg: Any?) {
                // A failure whose payload is not a String is dropped, and no dialog is shown.
                if (errorMsg !is String) return

                // アラートダイアログを表示
                DialogUtils.showCustomOKDialog(parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION, errorMsg, "閉じる", null)
            }
        })
    }

    // ========================================
    // 在庫数の最大値
    // ========================================
    override fun maxStockSize(): Int {
        // Upper stock bound handed to the base class, with the lower bound 0 and the unit-name
        // length of 5 below.
        return 999
    }

    // ========================================
    // 在庫数の最小値
    // ========================================
    override fun minStockSize(): Int {
        return 0
    }

    // ========================================
    // 在庫単位名の最大文字数
    // ========================================
    override fun maxStockUnitNameLength(): Int {
        return 5
    }

}
