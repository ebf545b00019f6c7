/*
 * Collects a shipping number, or a flag saying it must be discussed, for a shipping estimate. init
 * fills the number field from currentNum and restores the checkbox from needToDiscuss. It then
 * keeps both fields in sync through a text watcher and a checked-change listener. The decide
 * button is always enabled; pressing it re-reads the checkbox and calls the subclass's
 * decideProcess.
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
import android.widget.CheckBox
import android.widget.EditText

import androidx.core.content.ContextCompat

import jp.normelio.R

/**
 * 届け方の見積
 */
abstract class BaseEstimateShippingFragment : BaseFragment() {

    private lateinit var decideBtn: Button

    /**
     * The entered number, or null when the field is empty, holds a non-digit, or is too large for
     * Int; toIntOrNull returns null for "99999999999".
     */
    protected var currentNum: Int? = 0
    protected var needToDiscuss = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sell_stock_estimate_shipping, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // 画面初期化
        val textBox = findViewById<EditText>(R.id.estimate_shipping_num_edit)
        val chkBox = findViewById<CheckBox>(R.id.estimate_shipping_chkbox)
        decideBtn = findViewById(R.id.decisionBtn)

        // A null currentNum shows as an empty field rather than the text "null".
        textBox.setText(currentNum?.toString().orEmpty())
        textBox.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                currentNum = if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                    null
                } else {
                    s?.toString()?.toIntOrNull()
                }
                refreshDecideBtn()
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Checking the box disables the number field but leaves currentNum as it was, so a number
        // typed earlier stays stored.
        chkBox.setOnCheckedChangeListener { _, needToDiscuss ->
            textBox.isEnabled = !needToDiscuss
            this.needToDiscuss = needToDiscuss
            refreshDecideBtn()
        }
        // The listener is registered first, so restoring a true flag here runs it and disables the
        // text box.
        chkBox.isChecked = needToDiscuss
        refreshDecideBtn()

        decideBtn.setOnClickListener {
            needToDiscuss = chkBox.isChecked
            decideProcess()
        }
    }

    /**
     * Unlike the buy-notice screen, this ignores the input, so decide can be pressed even while
     * currentNum is null.
     */
    private fun refreshDecideBtn() {
        // 常にボタン活性
        decideBtn.isEnabled = true
        decideBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
    }

    /**
     * 決定ボタン押下時の処理
     */
    abstract fun decideProcess()
}
