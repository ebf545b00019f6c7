/*
 * Edits a stock count, a unit name and a show-count flag, and passes them to the subclass through
 * decideProcess. Subclasses may preset stockNum, stockUnitName and stockDisplay before the view is
 * created to prefill the form. Each text watcher writes its field back into those properties and
 * calls refreshDecideBtn. That method enables the decision button and the switch only while both
 * fields hold usable values. chkProcess then applies the subclass's limits and reports the result
 * through OnResult.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.normelio.R
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.view.CustomOnOffSwitch
import jp.normelio.listener.OnResult

abstract class BaseStockNumUnitEditFragment : BaseFragment() {

    private lateinit var decideBtn: Button
    protected lateinit var sellStockNumShowBtnLayout: FrameLayout
    protected lateinit var sellStockNumShowSw: CustomOnOffSwitch
    private lateinit var numEditTextView: TextView
    private lateinit var unitEditTextView: TextView
    /**
     * -1 means no usable number has been entered.
     */
    protected var stockNum = -1
    protected var stockUnitName: String? = null
    protected var stockDisplay: String = "0"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.sell_stock_num_unit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        decideBtn = findViewById(R.id.decisionBtn)
        sellStockNumShowBtnLayout = findViewById(R.id.sell_stock_num_show_btn_layout)
        sellStockNumShowSw = CustomOnOffSwitch(findViewById(R.id.sell_stock_num_show_sw))

        // Runs after sellStockNumShowSw is assigned, because refreshDecideBtn reads it.
        refreshDecideBtn()
        decideBtn.setOnClickListener {
            decideProcess()
        }

        numEditTextView = findViewById(R.id.sell_stock_num_edit)
        numEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // isDigitsOnly rejects signs and letters, so "12a" or "-3" gives -1. toIntOrNull
                // also yields -1 for a digit string that overflows Int, while "042" parses to 42.
                stockNum = if (s.toString().isEmpty() || !TextUtils.isDigitsOnly(s.toString())) {
                    -1
                } else {
                    s.toString().toIntOrNull() ?: -1
                }
                refreshDecideBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Set after the watcher is attached, so assigning the text runs the watcher and re-derives
        // stockNum.
        if (stockNum != -1) numEditTextView.text = stockNum.toString()
        unitEditTextView = findViewById(R.id.sell_stock_unit_edit)
        unitEditTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                stockUnitName = s.toString()
                refreshDecideBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Also placed after the watcher is attached, so the watcher re-reads the displayed text
        // back into stockUnitName.
        unitEditTextView.text = stockUnitName

        sellStockNumShowBtnLayout.setOnClickListener {
            sellStockNumShowSw.toggle()
        }
        // Only "1" counts as checked. Any other stockDisplay leaves the switch off, and later
        // toggles store "1" or "0".
        sellStockNumShowSw.switch.isChecked = TextUtils.equals(stockDisplay, "1")
        sellStockNumShowSw.setOnCheckedChangeListener { _, isChecked ->
            stockDisplay = if (isChecked) "1" else "0"
        }
    }

    private fun refreshDecideBtn() {
        // Requires a parsed number and a non-empty unit. The button state is shown through its
        // enabled flag and by swapping between two background drawables.
        val isAble = stockNum != -1 && !TextUtils.isEmpty(stockUnitName)
        sellStockNumShowBtnLayout.isEnabled = isAble
        sellStockNumShowSw.switch.isEnabled = isAble
        decideBtn.isEnabled = isAble
        if (isAble) {
            decideBtn.background =
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
        } else {
            decideBtn.background =
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
        }
    }

    protected fun chkProcess(onResult: OnResult) {
        // Bounds are checked before the unit checks, and the first failing check decides the
        // message. For example, with a max of 9999, a stockNum of 10000 fails here with the max
        // formatted by commaConversion.
        if (stockNum > maxStockSize() || stockNum < minStockSize()) {
            onResult.onFailed("在庫数は${CommonUtils.commaConversion(maxStockSize())}以内で入力してください。")
        } else if (TextUtils.isEmpty(stockUnitName)) {
            onResult.onFailed("単位を設定してください")
        } else if (stockUnitName!!.length > maxStockUnitNameLength()) {
            onResult.onFailed("単位は${CommonUtils.commaConversion(maxStockUnitNameLength())}文字以内で設定してください")
        } else {
            onResult.onSuccess(null)
        }
    }

    /**
     * The subclass supplies the inclusive count bounds and the unit-length limit that chkProcess
     * uses.
     */
    abstract fun maxStockSize(): Int
    abstract fun minStockSize(): Int
    abstract fun maxStockUnitNameLength(): Int
    abstract fun decideProcess()
}
