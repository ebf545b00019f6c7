/*
 * Base screen that collects a mail address and a password entered twice, then registers them
 * through two chained API calls. init, called from onActive, binds the views, installs input
 * filters, text watchers and focus listeners, and sets the decision button's enabled state. Each
 * edit recomputes that state through isDecisionBtnEnable. Tapping the button trims and validates
 * the inputs and, if they pass, sends the password edit request. After it succeeds and the
 * confirmation dialog's callback fires, the mail send request goes out. When that also succeeds,
 * the password is saved locally and the subclass's transitionProcess runs.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.send.auths.MailSendSendBean
import jp.normelio.common.bean.send.profiles.PasseditSendBean
import jp.normelio.common.database.LocalToDoRead
import jp.normelio.common.database.LocalTodoType
import jp.normelio.common.database.SaveAppData
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.view.AfterInputTextWatcher
import jp.normelio.common.view.Indicator3PointsView
import jp.normelio.common.view.SwitchableTextButton
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnResult

abstract class BaseMailPasswdRegistrantFragment : BaseFragment() {

    private lateinit var necessaryText: LinearLayout
    /**
     * The watchers are lazy vals, so repeated init calls reuse the same instances and the
     * remove-then-add step in init can detach the earlier registration.
     */
    private val mailWatcher by lazy { afterInputTextWatcher(InpuType.MAIL) }
    private val passWatcher by lazy { afterInputTextWatcher(InpuType.PASS) }
    private val confPassWatcher by lazy { afterInputTextWatcher(InpuType.CONF_PASS) }
    private lateinit var loginMail: LinearLayout
    private lateinit var loginPass: LinearLayout
    private lateinit var confirmPass: LinearLayout
    private lateinit var settingMailPass: LinearLayout
    private lateinit var newRegisterMailAddress: EditText
    private lateinit var newRegisterPassword: EditText
    private lateinit var confirmPassword: EditText

    private lateinit var newRegisterPasswordCounter: TextView
    private lateinit var confirmPasswordCounter: TextView
    private lateinit var loginProcessLayout: FrameLayout
    private lateinit var decisionBtn: SwitchableTextButton
    /**
     * Only checked at tap time in validateRegisterMailAddress, so a longer address still enables
     * the decision button.
     */
    private val MAIL_ADDRESS_LENGTH = 512
    /**
     * Used by the button-enable rule, both counters and tap-time validation; the minimum below is
     * checked only at tap time, so a 3-character password can still enable the button.
     */
    private val PASS_MAX_LENGTH = 20
    private val PASS_MIN_LENGTH = 8

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.settings_maill_passwd_register, container, false)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()

        // init may run each time onActive fires, so every step in it must tolerate being repeated
        // on the same views.
        init()
    }

    private fun init() {
        loginProcessLayout = findViewById(R.id.setting_login_process_layout) as FrameLayout
        necessaryText = findViewById(R.id.necessary_layout) as LinearLayout
        loginMail = findViewById(R.id.setting_login_mail_layout) as LinearLayout
        loginPass = findViewById(R.id.setting_login_pass_layout) as LinearLayout
        confirmPass = findViewById(R.id.confirm_pass_layout) as LinearLayout
        settingMailPass = findViewById(R.id.first_setting_mail_pass_layout) as LinearLayout
        newRegisterMailAddress = findViewById(R.id.register_login_mail_address) as EditText
        newRegisterPassword = findViewById(R.id.register_login_password) as EditText
        confirmPassword = findViewById(R.id.register_login_confirm_password) as EditText
        newRegisterPasswordCounter = findViewById(R.id.register_login_password_counter) as TextView
        confirmPasswordCounter = findViewById(R.id.register_login_confirm_password_counter) as TextView

        loginProcessLayout.visibility = View.VISIBLE

        // The indicator is set to its first point, marking this screen as the first of three
        // steps.
        val mIndicator = Indicator3PointsView(loginProcessLayout)
        mIndicator.indicatorSetting(
                Indicator3PointsView.LineReached.FIRST,
                Indicator3PointsView.PointType.BLUE_CIRCLE
        )
        mIndicator.indicatorTextSetting(
                getString(R.string.mail_confirm_process_bar_select),
                getString(R.string.mail_confirm_process_bar_receiving),
                getString(R.string.mail_confirm_process_bar_complete)
        )

        // The half-width filter applies only to the two password fields; the mail field has no
        // filter.
        val inputFilterHalf = CommonUtils.inputFilterHalf()
        newRegisterPassword.filters = arrayOf(inputFilterHalf)
        confirmPassword.filters = arrayOf(inputFilterHalf)

        // Removing before adding keeps exactly one copy of each watcher attached; without it, each
        // repeated init would add another copy that runs on every keystroke.
        newRegisterMailAddress.removeTextChangedListener(mailWatcher)
        newRegisterPassword.removeTextChangedListener(passWatcher)
        confirmPassword.removeTextChangedListener(confPassWatcher)
        newRegisterMailAddress.addTextChangedListener(mailWatcher)
        newRegisterPassword.addTextChangedListener(passWatcher)
        confirmPassword.addTextChangedListener(confPassWatcher)

        // Each field's hint is cleared while it has focus and restored when focus leaves.
        newRegisterMailAddress.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                newRegisterMailAddress.hint = ""
            } else {
                newRegisterMailAddress.hint = "例）ai.yamada@example.com"
            }
        }
        newRegisterPassword.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                newRegisterPassword.hint = ""
            } else {
                newRegisterPassword.hint = "パスワードの入力"
            }
        }
        confirmPassword.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                confirmPassword.hint = ""
            } else {
                confirmPassword.hint = "もう１度入力してください"
            }
        }

        decisionBtn = findViewById(R.id.decisionBtn) as SwitchableTextButton
        decisionBtn.setOnClickListener {
            FirebaseAnalyticsUtils.sendEvent("tap_take_over_setting_decision")
            decideProcess()
        }
        // Watchers fire only on text changes, so the initial state has to be computed here from
        // whatever text the fields already hold.
        decisionBtn.isEnabled = isDecisionBtnEnable()
    }

    /**
     * 初回設定のメール設定お決まりボタンタップ時・結果表示
     */
    private fun decideProcess() {
        // Validation and the API use trimmed values, but isDecisionBtnEnable reads the raw text,
        // so whitespace-only input can enable the button and then fail the format check here.
        val inputMailAddr: String = CommonUtils.superTrim(newRegisterMailAddress.text.toString())
        val inputNewPass: String = CommonUtils.superTrim(newRegisterPassword.text.toString())
        val inputConfirmPass: String = CommonUtils.superTrim(confirmPassword.text.toString())

        // The && short-circuits: the passwords are validated only if the mail passes, so at most
        // one error is shown per tap.
        if (validateRegisterMailAddress(inputMailAddr) &&
                validateRegisterPassword(inputNewPass, inputConfirmPass)
        ) {
            callAuthMailPwSendApi(inputMailAddr, inputNewPass)
        }
    }

    /**
     * Called on the UI thread only after both API calls succeed; the subclass decides what
     * follows.
     */
    protected abstract fun transitionProcess()

    /**
     * Example: mail "a", password "abc", confirmation "abd" returns true, because mismatch, format
     * and minimum length are left to the tap-time checks; a 21-character password returns false.
     */
    private fun isDecisionBtnEnable(): Boolean {
        val newRegisterMailAddress = newRegisterMailAddress.text.toString()
        if (TextUtils.isEmpty(newRegisterMailAddress)) {
            return false
        }
        val newRegisterPassword = newRegisterPassword.text.toString()
        if (TextUtils.isEmpty(newRegisterPassword)) {
            return false
        }
        val confirmPassword = confirmPassword.text.toString()
        if (TextUtils.isEmpty(confirmPassword)) {
            return false
        }
        if (newRegisterPassword.length > PASS_MAX_LENGTH) {
            return false
        }
        return if (confirmPassword.length > PASS_MAX_LENGTH) {
            false
        } else true
    }

    /**
     * メール承認依頼送信API
     */
    private fun callAuthMailPwSendApi(inputMailAddr: String, inputNewPass: String) {
        val sendApi = SendApi(context)
        // The progress dialog stays up through both requests and is hidden on each failure path or
        // on final success.
        DialogUtils.showProgressDialog(requireContext())

        // プロフィール設定
        val passeditSendBean = PasseditSendBean(context, null,
                inputNewPass, "0", "1")
        // The password edit is sent first; the mail send is issued only from the success callback
        // below.
        sendApi.profilesPassedit(passeditSendBean, object : OnResult {
            override fun onSuccess(`object`: Any?) {
                // The mail send request lives inside the custom dialog's callback, so it is sent
                // only when that callback fires.
                DialogUtils.showCustomDialog(parentFragmentManager, getString(R.string.mail_send_chk, inputMailAddr), { _ ->
                    val authsMailSendSendBean = MailSendSendBean(context, inputMailAddr)

                    sendApi.authsMailSend(authsMailSendSendBean, object : OnResult {
                        override fun onSuccess(`object`: Any?) {
                            SaveAppData.saveTmpInputPassword(context, "", inputNewPass)
                            LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true)
                            FirebaseAnalyticsUtils.sendEvent("tap_mail_address_setting_back")

                            // Hiding the dialog and running the subclass transition are wrapped in
                            // runOnUiThread so this view work happens on the main thread whatever
                            // thread delivers onSuccess.
                            runOnUiThread {
                                DialogUtils.hideProgressDialog()
                                transitionProcess()
                            }
                        }
                        // On failure the flow stops and nothing is saved; the user sees the error
                        // and can tap again.
                        override fun onFailed(errorMessage: Any?) {
                            DialogUtils.hideProgressDialog()
                            DialogUtils.showErrorDialog(activity, errorMessage)
                        }
                    })
                }, null)
            }
            // A failed password edit means no confirmation dialog and no mail send request.
            override fun onFailed(errorMessage: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, errorMessage)
            }
        })
    }

    /**
     * Tells a shared watcher which counter, if any, to update.
     */
    private enum class InpuType {
        MAIL,
        PASS,
        CONF_PASS
    }

    private fun afterInputTextWatcher(inputType: InpuType): AfterInputTextWatcher {
        return AfterInputTextWatcher { editable ->
            val signUpCounter = editable!!.length.toString() + "/%d文字"
            when (inputType) {
                // The mail field has no counter, but it still reaches the button refresh below.
                InpuType.MAIL -> {
                }
                InpuType.PASS -> {
                    val limitedPass =
                            String.format(signUpCounter, PASS_MAX_LENGTH)
                    newRegisterPasswordCounter.text = limitedPass
                }
                InpuType.CONF_PASS -> {
                    val limitedConfPass =
                            String.format(signUpCounter, PASS_MAX_LENGTH)
                    confirmPasswordCounter.text = limitedConfPass
                }
            }
            // Any edit in any of the three fields re-runs the full enable rule, because it reads
            // all three fields.
            decisionBtn.isEnabled = isDecisionBtnEnable()
        }
    }

    /**
     * メールアドレスバリデーションチェック
     *
     * @param registerMailAddressStr 新規登録メールアドレス
     * @return 入力チェックの結果
     */
    private fun validateRegisterMailAddress(registerMailAddressStr: String): Boolean {
        // アドレス形式チェック
        return if (!Patterns.EMAIL_ADDRESS.matcher(registerMailAddressStr).matches()) {
            // Checks run in order, and the first failure shows its toast and returns false. A
            // 600-character address in valid form passes the format check and then fails the
            // length check, with 512 in the message.
            showToast(getString(R.string.mail_format_error))
            false
        } else if (registerMailAddressStr.length > MAIL_ADDRESS_LENGTH) {
            showToast(getString(R.string.mail_length_error, MAIL_ADDRESS_LENGTH))
            false
        } else if (CommonUtils.isMatchProhibitedCharacters(registerMailAddressStr)) {
            // Prohibited characters are checked only after format and length have passed.
            showToast(getString(R.string.prohibited_char_error))
            false
        } else true
    }

    /**
     * パスワードバリデーションチェック
     *
     * @return 入力チェックの結果
     */
    private fun validateRegisterPassword(newPassStr: String, confirmPassStr: String): Boolean {
        // 新規パスワード・確認用パスワードの一致確認
        return if (!TextUtils.equals(newPassStr, confirmPassStr)) {
            // A mismatch is checked first and shown as a caution dialog rather than a toast, so
            // "abc" against "abd" reports the mismatch, not the length.
            DialogUtils.showCustomOKDialog(
                    parentFragmentManager,
                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                    getString(R.string.pass_double_chk_error), null
            )
            false
        } else if ((newPassStr.length > PASS_MAX_LENGTH ||
                        newPassStr.length < PASS_MIN_LENGTH) ||
                (confirmPassStr.length > PASS_MAX_LENGTH ||
                        confirmPassStr.length < PASS_MIN_LENGTH)
        ) {
            // By this point the two strings are equal, so the confirmation checks repeat the
            // new-password ones. For example, "abc" twice fails here with 8 and 20 in the message.
            showToast(getString(R.string.pass_length_error, PASS_MIN_LENGTH, PASS_MAX_LENGTH))
            false
        } else if (CommonUtils.isMatchProhibitedCharacters(newPassStr) ||
                CommonUtils.isMatchProhibitedCharacters(confirmPassStr)
        ) {
            // Passwords must pass the prohibited-character check as well; only then does
            // validation return true and the API call proceed.
            showToast(getString(R.string.prohibited_char_error))
            false
        } else {
            true
        }
    }
}
