/*
 * Shows a text field for a passphrase plus a switch for hiding contents, and hands the confirmed
 * values to the subclass through decideProcess. Subclasses must assign pass and privacyCd before
 * onViewCreated, because init reads both to prefill the field and the switch. The decision button
 * writes the field and switch back into those properties, validates them, and calls decideProcess
 * only if validation passes. A text watcher keeps the switch usable only while the field has text.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import jp.normelio.R
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.view.AfterInputTextWatcher
import jp.normelio.common.view.CustomOnOffSwitch

abstract class BasePassEditFragment : BaseFragment() {

    private lateinit var inputPass: EditText
    private lateinit var hideContentsBtn: CustomOnOffSwitch
    private lateinit var decisionBtn: Button
    /**
     * Read once, when the fragment is constructed, from the shared validation settings.
     */
    private val TRADE_PASS_LENGTH = StaticObject.getValidation_array().trade_pass_length
    protected lateinit var pass: String
    protected lateinit var privacyCd: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.home_pass_input, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        inputPass = findViewById(R.id.input_pass)
        inputPass.setText(pass)
        inputPass.addTextChangedListener(textInputWatcher())
        hideContentsBtn = CustomOnOffSwitch(findViewById(R.id.hide_trade_contents_sw))
        // An empty pass leaves the switch disabled and unchecked, whatever privacyCd holds.
        hideContentsBtn.switch.isEnabled = !TextUtils.isEmpty(pass)
        hideContentsBtn.switch.isChecked = !TextUtils.isEmpty(pass) && TextUtils.equals(privacyCd, "1")
        decisionBtn = findViewById(R.id.decisionBtn)
        decisionBtn.setOnClickListener {
            // pass and privacyCd are overwritten before validation, so they keep the rejected
            // input even when a toast stops the flow.
            pass = inputPass.text.toString()
            privacyCd = if (TextUtils.equals(hideContentsBtn.switch.isChecked.toString(), "true")) {
                "1"
            } else {
                "0"
            }
            // Prohibited characters are checked first, then the length limit, and only one toast
            // is shown. For example, with a limit of 8, a valid 9-character input gets the length
            // toast.
            if (CommonUtils.isMatchProhibitedCharacters(pass)) {
                showToast(getString(R.string.prohibited_char_error))
                return@setOnClickListener
            } else if (pass.length > TRADE_PASS_LENGTH) {
                showToast("あいことばは${TRADE_PASS_LENGTH}文字以内で入力してください")
                return@setOnClickListener
            }
            decideProcess()
        }
    }

    private fun textInputWatcher(): AfterInputTextWatcher {
        return AfterInputTextWatcher {
            if (it!!.isNotEmpty()) {
                hideContentsBtn.switch.isEnabled = true
            } else {
                // Clearing the field also unchecks the switch, so hiding contents cannot stay on
                // without a passphrase.
                hideContentsBtn.switch.isChecked = false
                hideContentsBtn.switch.isEnabled = false
            }
        }
    }

    abstract fun decideProcess()
}
