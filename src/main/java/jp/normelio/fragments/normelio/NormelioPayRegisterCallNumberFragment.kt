/*
 * Collects a phone number in three parts before a convenience-store payment, for the store chosen
 * by the position passed in the arguments. onViewCreated reads that position, looks up the store's
 * id and URL in StaticObject.getConv_array() and only then runs init, which needs those fields.
 * init adds an optional payment-info link, asks the profile API for the saved number to prefill
 * the fields, and enables the button only while the three lengths fit. Confirming the dialog joins
 * the parts and starts NormelioPayInfoFragment with the arguments bundle, which by then may hold
 * "buy_tel" and always holds "paymentTelNumber".
 */
package jp.normelio.fragments.normelio

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean
import jp.normelio.common.database.SaveAppData
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.utils.ViewUtils
import jp.normelio.common.view.AfterInputTextWatcher
import jp.normelio.common.view.MenuItemSingleLine
import jp.normelio.fragments.WebViewFragment
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.listener.OnResult

class NormelioPayRegisterCallNumberFragment : BaseFragment() {

    private lateinit var paymentDiver: View
    private lateinit var convLinkList: LinearLayout
    private lateinit var convType: String
    private lateinit var convUrl: String
    private lateinit var convenienceName: TextView
    /**
     * Index into StaticObject.getConv_array(); name, url, id and img of the chosen store are all
     * read at this index.
     */
    private var convPos: Int = 0
    private lateinit var areaCode1: EditText
    private lateinit var areaCode2: EditText
    private lateinit var individualNumber: EditText
    private lateinit var sendApi: SendApi
    private lateinit var showPaymentDetailBtn: Button

    /**
     * Raw join of the three fields; telNumber is that join passed through CommonUtils.superTrim.
     */
    private var telText = ""
    private var telNumber = ""
    private lateinit var profileListReceiveBean: ProfileListReceiveBean

    /**
     * Holds the same Bundle as arguments, so keys put here travel to the next fragment.
     */
    private var bundle: Bundle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The app's R has no layout of this screen's own; it shares the register information layout.
        return inflater.inflate(R.layout.normelio_pay_register_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the fragment closes itself, and init never runs, so convType and
        // convUrl stay unset.
        if (arguments != null) {
            bundle = arguments
            // Bundle.getInt returns 0 when the key is absent, so a missing "convPos" selects the
            // first store.
            convPos = arguments!!.getInt("convPos")
            convType = StaticObject.getConv_array()[convPos].id
            convUrl = StaticObject.getConv_array()[convPos].url
            init()
        } else {
            stopThisFragment()
        }
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("コンビニ")
    }

    private fun init() {
        convenienceName = findViewById(R.id.convenience_name)
        convenienceName.text = StaticObject.getConv_array()[convPos].name
        paymentDiver = findViewById(R.id.payment_diver)
        convLinkList = findViewById(R.id.conv_link_list)
        // Hidden by default; setPaymentView shows it again only when the store has a URL.
        paymentDiver.visibility = View.GONE
        setPaymentView()

        areaCode1 = findViewById(R.id.callNumber1)
        areaCode2 = findViewById(R.id.callNumber2)
        individualNumber = findViewById(R.id.callNumber3)

        sendApi = SendApi(context)

        // Asynchronous call; the three fields and the button listener are set up before any result
        // arrives.
        sendApi.profilesList(ProfilesListSendBean(context, SaveAppData.getUserId(context)), object : OnResult {
            override fun onSuccess(obj: Any?) {
                if (obj is ProfileListReceiveBean) {
                    profileListReceiveBean = obj
                    // bundle is the same object as arguments, so "buy_tel" is carried to
                    // NormelioPayInfoFragment when the button starts it. The key is set only after
                    // the profile call succeeds.
                    bundle!!.putString("buy_tel", profileListReceiveBean.tel_txt)
                    if (!TextUtils.isEmpty(profileListReceiveBean.tel_txt)) {
                        // The result callback touches views only through runOnUiThread.
                        runOnUiThread {
                            ViewUtils.telNumInputTo3Views(
                                    profileListReceiveBean.tel_txt,
                                    areaCode1,
                                    areaCode2,
                                    individualNumber
                            )
                        }
                    }
                }
            }

            // On failure only an error dialog is shown, and "buy_tel" is never put in the bundle.
            override fun onFailed(obj: Any?) {
                DialogUtils.showErrorDialog(activity, obj)
            }
        })

        showPaymentDetailBtn = findViewById(R.id.showPaymentDetailBtn)

        val editTexts = arrayOf<EditText?>(areaCode1, areaCode2, individualNumber)
        for (editText in editTexts) {
            editText?.addTextChangedListener(AfterInputTextWatcher {
                // restrictNum implies isNotEmptyNum. For example "090", "1234", "5678" enables the
                // button, while "03", "1234", "567" leaves it off because the first part has only
                // 2 digits.
                showPaymentDetailBtn.isEnabled = (isNotEmptyNum() && restrictNum())
                // move focus to the next part once the current one is filled
                if (!TextUtils.isEmpty(it)) {
                    when (editText.id) {
                        R.id.callNumber1 -> {
                            // These focus thresholds, 3 and 4, match the minimum lengths
                            // restrictNum requires; the last part has no auto-advance.
                            if (it!!.length >= 3) {
                                areaCode2.requestFocus()
                            }
                        }
                        R.id.callNumber2 -> {
                            if (it!!.length >= 4) {
                                individualNumber.requestFocus()
                            }
                        }
                    }
                }
            })
        }

        hideSoftInputMethod()

        // Starts disabled; only the text watchers turn it on, after a field's text changes.
        showPaymentDetailBtn.isEnabled = false

        showPaymentDetailBtn.setOnClickListener {
            DialogUtils.showCustomDialog(parentFragmentManager,
                "このコンビニで" + "\n" +
                        "お支払手続きをしますか？\n\n※受付番号を新規に発行する為、前回の受付番号はご利用いただけません。",
                {

                    // For "090", "1234" and "5678" this gives "09012345678" before superTrim.
                    telText = StringBuilder().append(areaCode1.text).append(areaCode2.text).append(individualNumber.text).toString()
                    telNumber = CommonUtils.superTrim(telText)
                    bundle!!.putString("paymentTelNumber", telNumber)
                    startFragment(this, NormelioPayInfoFragment(), bundle)
                },
                {
                    // Declining the dialog leaves this screen instead of only closing the dialog.
                    stopThisFragment()
                    stopThisFragment()
            })
        }
    }

    private fun setPaymentView() {
        // An empty or missing URL means no link row is added and the divider stays hidden.
        if (!TextUtils.isEmpty(convUrl)) {
            val title = StaticObject.getConv_array()[convPos].name + "での支払い方法"
            paymentDiver.visibility = View.VISIBLE
            convLinkList.addView(MenuItemSingleLine.Builder(layoutInflater, title)
                    .setMenuTextSizeSp(14)
                    .setIconUri(this, Uri.parse(StaticObject.getConv_array()[convPos].img))
                    .setOnClickListener {
                        FirebaseAnalyticsUtils.sendEvent("tap_convenience_store_payment_info")
                        val nextFragment = WebViewFragment()
                        // A new Bundle, which shadows the field, so the web view gets only the URL
                        // and "isModal" and never the payment keys.
                        val bundle = Bundle()
                        bundle.putString("url", convUrl)
                        bundle.putBoolean("isModal", false)
                        nextFragment.arguments = bundle
                        startFragment(this@NormelioPayRegisterCallNumberFragment, nextFragment)
                    }
                    .build())
        }
    }

    /**
     * Checks only that each part has some text; the lengths are checked by restrictNum.
     */
    private fun isNotEmptyNum(): Boolean {
        return ((areaCode1.length() != 0)
                && (areaCode2.length() != 0)
                && (individualNumber.length() != 0))
    }

    /**
     * Area codes need at least 3 and 4 characters with no upper limit, while the last part must be
     * exactly 3 or 4 characters, so "12345" there disables the button.
     */
    private fun restrictNum(): Boolean {
        return ((areaCode1.length() >= 3)
                && (areaCode2.length() >= 4)
                && (individualNumber.length() in 3..4))
    }
}
