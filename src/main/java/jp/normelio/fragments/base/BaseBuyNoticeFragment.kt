/*
 * Edits a notice text for buyers, with a live character counter and a decide button that is
 * enabled only while the text is non-empty. init fills the field from noticeText and attaches a
 * watcher that updates the counter and the button state on every change. Decide copies the field
 * back into noticeText and calls decideProcess. Clear opens a confirmation dialog and calls
 * clearProcess.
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
import android.widget.TextView

import androidx.core.content.ContextCompat

import jp.normelio.R
import jp.normelio.common.utils.DialogUtils

/**
 * 購入者への通知
 */
abstract class BaseBuyNoticeFragment: BaseFragment() {

    private lateinit var noticeTextView: TextView
    private lateinit var decideBtn: Button
    private lateinit var clearBtn: Button

    /**
     * Holds the notice text going in and coming out: init reads it once to fill the field, and
     * only the decide button overwrites it; null shows as an empty field.
     */
    protected var noticeText: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sell_stock_buy_notice, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        val counter: TextView = findViewById(R.id.counter)
        decideBtn = findViewById(R.id.decisionBtn)
        clearBtn = findViewById(R.id.clearBtn)
        noticeTextView = findViewById<TextView>(R.id.notice_text).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    counter.text = "${s?.length ?: 0}/${maxTextCnt()}文字"
                    refreshDecideBtn()
                }
                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        noticeTextView.text = noticeText.orEmpty()
        refreshDecideBtn()
        decideBtn.setOnClickListener(::onDecideClick)
        clearBtn.setOnClickListener {

            DialogUtils.showCustomDialog(parentFragmentManager, getString(R.string.buy_notice_clear), {
                noticeTextView.text = ""
            }, null)
            clearProcess()
        }
    }

    private fun onDecideClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // 決定ボタン押下
        noticeText = noticeTextView.text.toString()
        decideProcess()
    }

    /**
     * Enabled uses drawable c12 and disabled uses c7; the button's background has to change
     * together with isEnabled, because this method is the only place that sets both from the text.
     */
    private fun refreshDecideBtn() {
        // テキストが空の場合は決定ボタン非活性
        val isEnable = !TextUtils.isEmpty(noticeTextView.text)
        decideBtn.isEnabled = isEnable
        decideBtn.background = if (isEnable) {
            ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
        } else {
            ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
        }
    }

    /**
     * 決定ボタン押下処理
     */
    abstract fun decideProcess()

    /**
     * クリアボタン押下処理
     */
    abstract fun clearProcess()

    /**
     * 最大入力文字数
     */
    abstract fun maxTextCnt(): Int
}
