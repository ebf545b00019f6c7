/*
 * Lets the user set the payment deadline of an EditSendBean either as a period or as a specific
 * date, chosen with two radio buttons kept mutually exclusive. onViewCreated loads
 * pay_limit_within_i and pay_limit_t into the inherited payLimitWithin and payLimit, sets up the
 * spinners and pre-selects a mode. decideProcess dispatches to the base class's period or date
 * handling for the checked mode. decideBackProcess records the chosen type and value in the bean,
 * clears the other value, and passes the bean to stopThisFragment under "editingSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.normelio.R
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.fragments.base.BasePayLimitFragment

class SellStockPayLimitFragment : BasePayLimitFragment() {

    // ========================================================================================
    // UI Setting
    // ========================================================================================
    private lateinit var dateOrderText: TextView
    /**
     * The listeners set in initView keep these two buttons so that at most one is checked.
     */
    private lateinit var periodOrderRadioBtn: RadioButton
    private lateinit var dateOrderRadioBtn: RadioButton


    // ========================================================================================
    // セッティング
    // ========================================================================================
    private lateinit var editSendBean: EditSendBean


    // ====================================================
    // Fragment common event
    // ====================================================

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sell_stock_pay_limit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            editSendBean = argumentsSerializable as EditSendBean
            payLimit = editSendBean!!.pay_limit_t
            payLimitWithin = editSendBean!!.pay_limit_within_i
        } else {
            // bundleが存在しない場合、画面を閉じる。
            stopThisFragment()
            return
        }
        initPeriodSpinerView()
        initPayDateLimit()

        // The period takes precedence: if both values are non-empty, only the period button is
        // checked. TextUtils.isEmpty treats null and "" alike. With neither set, no mode is
        // selected and the decision button is disabled with the btn_oblong_bg_c7 background until
        // a button is checked.
        if (!TextUtils.isEmpty(payLimitWithin)) {
            periodOrderRadioBtn.isChecked = true
        } else if (!TextUtils.isEmpty(payLimit)) {
            dateOrderRadioBtn.isChecked = true
        } else {
            decisionBtn.isEnabled = false
            decisionBtn.background = ContextCompat.getDrawable(context!!, R.drawable.btn_oblong_bg_c7)
        }
        // For example, a PAY_LIMIT_DATE of 30 gives the label "日付指定(最大30日)".
        dateOrderText.text = "日付指定(最大" + PAY_LIMIT_DATE + "日)"
    }

    override fun onActive() {
        super.onActive()
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_payment_limit_select")
        setTitle("お支払期限")
        setActionBarGuideButton()
        setActionBarBackButton()
    }

    // ====================================================
    // initialize
    // ====================================================

    override fun initView() {
        periodSpinner = findViewById(R.id.limit_period_spinner)
        dateOrderText = findViewById(R.id.date_order_text)
        yearSpinner = findViewById(R.id.year)
        monthSpinner = findViewById(R.id.month)
        daySpinner = findViewById(R.id.day)
        calendarButton = findViewById(R.id.calender_button)
        hourSpinner = findViewById(R.id.hour)
        minuteSpinner = findViewById(R.id.minute)
        clockButton = findViewById(R.id.clock_button)
        periodOrderRadioBtn = findViewById(R.id.period_order_radio_btn)
        dateOrderRadioBtn = findViewById(R.id.date_order_radio_btn)

        // Checking one button unchecks the other. Any change, including that uncheck, re-enables
        // the decision button that onViewCreated may have disabled and restores the
        // btn_oblong_bg_c12 background.
        periodOrderRadioBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                dateOrderRadioBtn.isChecked = false
            }
            decisionBtn.isEnabled = true
            decisionBtn.background = ContextCompat.getDrawable(context!!, R.drawable.btn_oblong_bg_c12)
        }

        dateOrderRadioBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                periodOrderRadioBtn.isChecked = false
            }
            decisionBtn.isEnabled = true
            decisionBtn.background = ContextCompat.getDrawable(context!!, R.drawable.btn_oblong_bg_c12)
        }
    }

    override fun decideProcess() {
        // If neither button is checked, nothing happens. The period branch is tested first,
        // matching the precedence used in onViewCreated.
        if (periodOrderRadioBtn.isChecked) {
            decidePeriodProcess()
        } else if (dateOrderRadioBtn.isChecked) {
            decideDateProcess()
        }
    }

    override fun decideBackProcess() {
        if (periodOrderRadioBtn.isChecked) {
            // "2" marks a period limit and "1" a date limit. The unused value is set to null so
            // the bean carries only the chosen kind. If neither button is checked, the bean keeps
            // its old values but is still returned.
            editSendBean.pay_limit_type = "2"
            editSendBean.pay_limit_within_i = payLimitWithin
            editSendBean.pay_limit_t = null
        } else if (dateOrderRadioBtn.isChecked) {
            editSendBean.pay_limit_type = "1"
            editSendBean.pay_limit_within_i = null
            editSendBean.pay_limit_t = payLimit
        }

        val bundle = Bundle().apply {
            putSerializable("editingSendBean", editSendBean)
        }
        stopThisFragment(bundle)
    }

    /**
     * The maximum number of days is read from the validation settings held by StaticObject, not
     * fixed in this class.
     */
    override fun payLimitDate(): Int {
        return StaticObject.getValidation_array().pay_limit_tpl_max_date
    }
}
