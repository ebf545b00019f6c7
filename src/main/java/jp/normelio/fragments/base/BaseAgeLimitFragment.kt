/*
 * Shows an age-limit picker with three radio choices and stores the choice as a string code in
 * ageLimitType. After the view is built, init preselects the radio that matches the current code.
 * Pressing the decide button maps the checked radio back to a code, writes it to ageLimitType,
 * then hands control to the subclass's decideProcess.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioGroup

import androidx.core.content.ContextCompat

import jp.normelio.R

/**
 * 年齢制限画面
 */
abstract class BaseAgeLimitFragment : BaseFragment() {

    private lateinit var decideBtn: Button
    private lateinit var ageLimitRadioGroup: RadioGroup

    /**
     * Code for the age limit: "2" for the 18 option and "3" for the 20 option, with anything else
     * shown and saved as "1". Subclasses should set it before the view is created so that init can
     * preselect it.
     */
    protected var ageLimitType: String = "1"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sell_stock_age_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // 画面初期化
        decideBtn = findViewById(R.id.decisionBtn)
        decideBtn.isEnabled = true
        decideBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
        decideBtn.setOnClickListener(::onDecideClick)

        ageLimitRadioGroup = findViewById(R.id.age_limit_radio_group)
        // Unknown codes fall into the else branch, so a value of "5" preselects no limit, and
        // pressing decide then stores "1".
        when (ageLimitType) {
            "2" -> {
                ageLimitRadioGroup.check(R.id.age_r_18)
            }
            "3" -> {
                ageLimitRadioGroup.check(R.id.age_r_20)
            }
            else -> {
                ageLimitRadioGroup.check(R.id.age_no_limit)
            }
        }
    }

    private fun onDecideClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // 決定ボタン押下
        ageLimitType = when (ageLimitRadioGroup.checkedRadioButtonId) {
            R.id.age_r_18 -> {
                "2"
            }
            R.id.age_r_20 -> {
                "3"
            }
            else -> {
                "1"
            }
        }
        decideProcess()
    }

    /**
     * 決定ボタン押下処理
     */
    abstract fun decideProcess()
}
