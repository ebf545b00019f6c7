/*
 * Shows a screen for choosing the maximum order count for an item, offering counts from 1 up to
 * the smaller of the stock and the number of units whose total stays within a ceiling that the
 * subclass supplies. After the view is inflated, init reads stock and price, which the subclass
 * must set first because -1 means unset. It then either fills the spinner and enables the decide
 * button, or greys the screen out and shows a caution dialog that leaves the screen when closed.
 * When decide is pressed, the chosen count is stored in selectedItemNumStr before decideProcess
 * runs, and init uses that same field to restore the selection when the view is rebuilt.
 */
package jp.normelio.fragments.base

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.normelio.R
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment

/**
 * 注文上限数設定
 */
abstract class BaseStockOrderLimitEditFragment : BaseFragment() {

    private lateinit var stockLimitSpinner: Spinner
    private lateinit var cautionTxt2: TextView

    /**
     * Both default to -1 as the "not set" marker, and init treats either one at -1 as not
     * editable, so subclasses must assign both before onViewCreated.
     */
    protected var stock = -1
    protected var price = -1
    /**
     * Holds the chosen count as the spinner's text; it lives on the fragment, so it survives view
     * recreation and init can reselect it.
     */
    protected var selectedItemNumStr: String? = null
    protected var caution1Txt: CharSequence? = null
    protected var caution2Txt: CharSequence? = null

    // region -------------------------------------------------------- View

    /**
     * Android View関連
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sell_stock_order_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    // endregion

    // region -------------------------------------------------------- 初期化

    private fun init() {
        val baseLayout = findViewById<RelativeLayout>(R.id.base_layout)
        val decideBtn = findViewById<Button>(R.id.decisionBtn)
        // 在庫と商品代金が設定されている場合のみtrueになります
        val canEdit = stock != -1 && price != -1
        cautionTxt2 = findViewById(R.id.caution_txt_2)
        cautionTxt2.text = CommonUtils.stringToHtml(
            "※1取引あたりの商品代金(商品単価×注文数の金額)の上限は"
                    + StaticObject.getValidation_array().item_price_max_view
                    + "です。上限を超える注文数は設定できません。"
        )
        decideBtn.isEnabled = canEdit
        if (canEdit) {
            decideBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
        } else {
            decideBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
        }
        stockLimitSpinner = findViewById(R.id.stock_limit_spinner)
        if (canEdit) {
            baseLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            stockLimitSpinner.isEnabled = true
            // Integer division gives how many units fit within the ceiling, e.g. a ceiling of
            // 300000 at price 7000 gives 42, and a stock of 10 then caps it to 10. A result below
            // 1 leaves the spinner empty.
            var maxNum = maxTotalPrice() / price
            if (maxNum >= stock) {
                maxNum = stock
            }
            val stringList: MutableList<String?> = ArrayList()
            // The entries are "1" to "maxNum", so the entry at index i is the count i+1, which the
            // setSelection call below relies on.
            for (i in 1..maxNum) {
                stringList.add(i.toString() + "")
            }
            val adapter = ArrayAdapter(
                this.context,
                R.layout.spinner_text_20sp,
                stringList
            )
            stockLimitSpinner.adapter = adapter
            decideBtn.setOnClickListener {
                selectedItemNumStr = stockLimitSpinner.selectedItem as String?
                decideProcess()
            }

            // 再描画時に選択していた数量を保持する
            var num = 1
            if (selectedItemNumStr != null) {
                num = selectedItemNumStr!!.toInt()
            }
            // A stored count that no longer fits the list, e.g. after the price was raised, falls
            // back to 1.
            if (stringList.size < num) {
                num = 1
            }
            val setNumber = num
            // Posting waits until the spinner has taken in its new adapter before selecting; false
            // skips the selection animation.
            stockLimitSpinner.post {
                stockLimitSpinner.setSelection(
                    setNumber - 1,
                    false
                )
            }
        } else {
            stockLimitSpinner.isEnabled = false
            baseLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.C6))
            DialogUtils.showCustomOKDialog(
                parentFragmentManager,
                BaseCustomAlertDialogFragment.IconType.CAUTION,
                "「商品代金」と「在庫」の設定後、\n注文上限数の設定ができます",
                "閉じる"
            ) {
                // The close handler leaves the screen only when the context is an Activity;
                // otherwise the greyed screen stays.
                if (context is Activity) {
                    (context as Activity).onBackPressed()
                }
            }
        }
    }

    // endregion

    // region -------------------------------------------------------- データ処理

    /**
     * 決定ボタン押下時の処理
     */
    abstract fun decideProcess()

    /**
     * 商品代金の最大値
     */
    abstract fun maxTotalPrice(): Int

    // endregion

}
