/*
 * Lets the user enter, register or clear a 13-character invoice registration number. When the
 * fragment becomes active, it reads its arguments, fills in any passed "invoice" string and
 * attaches a text watcher. The watcher keeps the character counter and the register button's state
 * in step with the input. Register and clear each ask for confirmation in a dialog before calling
 * SendApi. A successful registration marks the local INVOICE to-do as done and closes the
 * fragment, while a successful clear empties the field and hides the clear button.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.send.profiles.InvoiceEditSendBean
import jp.normelio.common.database.LocalToDoRead
import jp.normelio.common.database.LocalTodoType
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.view.AfterInputTextWatcher
import jp.normelio.listener.OnResult

class BaseInvoiceRegistrantFragment : BaseFragment() {
    private lateinit var inputInvoiceNumber: EditText
    private lateinit var invoiceNumberCounter: TextView
    private lateinit var registerBtn: Button
    private lateinit var clearBtn: Button
    private var sendApi: SendApi? = null
    private var inputInvoice: String? = null
    private var bundle: Bundle? = null
    /**
     * Created once on first use and then reused, so init can remove and re-add this same instance
     * each time onActive runs without stacking duplicate watchers.
     */
    private val invoiceNumberWatcher by lazy { afterInputTextWatcher() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_invoice_registrant, container, false)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("インボイス登録番号")
        // requireArguments throws if no arguments were set, and init relies on bundle being
        // non-null through its !! accesses.
        bundle = requireArguments();
        init()
    }

    private fun init() {
        inputInvoiceNumber = findViewById(R.id.input_invoice_number) as EditText
        // Detached before the prefill below so that setText does not fire the counter update, then
        // attached again at the end of init.
        inputInvoiceNumber.removeTextChangedListener(invoiceNumberWatcher)
        invoiceNumberCounter = findViewById(R.id.invoice_number_counter) as TextView
        invoiceNumberCounter.text = "0/13文字"
        registerBtn = findViewById(R.id.registerBtn) as Button
        clearBtn = findViewById(R.id.clear_invoice_number_Btn) as Button
        if(!bundle!!.isEmpty){
            inputInvoiceNumber.setText(bundle!!.getString("invoice"),TextView.BufferType.NORMAL)
            setRegisterBtnEnable()
            if(!TextUtils.isEmpty(inputInvoiceNumber.text)){
                clearBtn.visibility =View.VISIBLE
                // The counter is written directly as 13/13 here rather than computed from the
                // length of the prefilled text.
                invoiceNumberCounter.text = "13/13文字"
            }
        }
        inputInvoiceNumber.addTextChangedListener(invoiceNumberWatcher)
        registerBtn.setOnClickListener { registerProcess() }
        clearBtn.setOnClickListener { clearProcess() }
        // The returned Boolean sets the enabled state because setRegisterBtnEnable only ever
        // enables the button and never disables it.
        registerBtn.setEnabled(setRegisterBtnEnable())
    }

    private fun afterInputTextWatcher(): AfterInputTextWatcher {

        return AfterInputTextWatcher { sequence ->
            invoiceNumberCounter.text = "${sequence!!.length}/13文字"
            registerBtn.setEnabled(setRegisterBtnEnable())
        }
    }

    private fun clearProcess() {
        inputInvoice = inputInvoiceNumber.text.toString()
        DialogUtils.showCustomDialog(parentFragmentManager,"インボイス登録番号をクリアしますか？",{
            clearInvoice()
        },null)
    }

    private fun registerProcess() {
        // The text is captured when the button is clicked, so the value sent is whatever the field
        // held when the dialog opened.
        inputInvoice = inputInvoiceNumber.text.toString()
        DialogUtils.showCustomDialog(parentFragmentManager,"インボイス登録番号を登録しますか？",{
            registerInvoice(inputInvoice!!)
        },null)
    }

    private fun registerInvoice(inputInvoice: String) {
        sendApi = SendApi(context)
        sendApi!!.profilesInvoiceIssuerEdit(InvoiceEditSendBean(context,inputInvoice),object : OnResult{
            override fun onSuccess(result: Any?) {
                DialogUtils.showCustomOKDialog(parentFragmentManager,"インボイス登録番号を登録しました") {
                    // Runs only after the user dismisses the success dialog, and marks the INVOICE
                    // to-do as done before the fragment stops.
                    LocalToDoRead().setActionDoneFlag(LocalTodoType.INVOICE, true)
                    stopThisFragment()
                }
            }

            override fun onFailed(result: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, result)
            }

        })
    }
    private fun clearInvoice() {
        sendApi = SendApi(context)
        sendApi!!.profilesInvoiceIssuerClear(object : OnResult{
            override fun onSuccess(result: Any?) {
                runOnUiThread {
                    // Clearing the text fires the watcher, which resets the counter to 0/13文字 and
                    // passes false to setEnabled on the register button.
                    inputInvoiceNumber.text.clear()
                    setRegisterBtnEnable()
                    clearBtn.visibility =View.GONE
                }
            }

            override fun onFailed(result: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, result)
            }

        })
    }

    // The register button is only usable once all 13 characters are entered
    private fun setRegisterBtnEnable(): Boolean {
        if (inputInvoiceNumber.text.length > 12) {
            registerBtn.setEnabled(true)
            registerBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c12)
            return true
        } else {
            registerBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c7)
            return false
        }
    }
}
