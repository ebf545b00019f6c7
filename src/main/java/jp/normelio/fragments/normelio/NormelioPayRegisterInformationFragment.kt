/*
 * Collects a phone number, a name and its katakana reading for paying at the convenience store
 * chosen by position in the StaticObject store array, then passes them on with the incoming
 * arguments to NormelioPayInfoFragment. onViewCreated reads the store data from the arguments, and
 * this must happen before init, which binds the views, asks SendApi for the user's profile and
 * prefills the fields from the reply on the UI thread. Text watchers on all five fields recompute
 * whether the payment button is enabled. In the three phone fields, the watchers also move focus
 * forward once a part is long enough. Tapping the button checks the reading and asks for
 * confirmation before moving to the next screen.
 */
package jp.normelio.fragments.normelio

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
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean
import jp.normelio.common.database.SaveAppData
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.ViewUtils
import jp.normelio.common.view.AfterInputTextWatcher
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.listener.OnResult

/**
 * コンビニ選択後の、コンビニ支払い情報入力画面。
 */
class NormelioPayRegisterInformationFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.normelio_pay_register_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments there is no store position to read, so the screen closes instead of
        // building its views.
        if (arguments != null) {
            bundle = arguments
            convPos = requireArguments().getInt("convPos")
            convType = StaticObject.getConv_array()[convPos].id
            // convUrl has to be set before init runs, because setPaymentView inside init reads it.
            convUrl = StaticObject.getConv_array()[convPos].url
            init()
        } else {
            stopThisFragment()
        }
    }

    public override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("コンビニ")
    }

    private var bundle: Bundle? = null
    private lateinit var convenienceName: TextView
    private lateinit var paymentDiver: View
    private var convPos = 0
    private lateinit var convType: String
    private lateinit var convUrl: String
    private lateinit var name: EditText
    private lateinit var nameKana: EditText
    private lateinit var areaCode1: EditText
    private lateinit var areaCode2: EditText
    private lateinit var individualNumber: EditText
    private lateinit var sendApi: SendApi
    private var telNumber = ""
    private var telText = ""
    private var nameText = ""
    private var nameKanaText = ""
    private lateinit var profileListReceiveBean: ProfileListReceiveBean
    private lateinit var showPaymentDetailBtn: Button
    /**
     * This stays true until the name or reading field changes, and while it is true phone edits
     * never move focus. The phone prefill is posted before the name prefill, so filling the phone
     * fields does not jump focus between them.
     */
    private var firstInput = true

    private fun init() {
        convenienceName = findViewById(R.id.convenience_name) as TextView
        convenienceName.text = StaticObject.getConv_array()[convPos].name
        paymentDiver = findViewById(R.id.payment_diver)
        // The divider starts hidden, and setPaymentView shows it only when the store's URL is
        // non-empty.
        paymentDiver.visibility = View.GONE
        setPaymentView()
        name = findViewById(R.id.name) as EditText
        nameKana = findViewById(R.id.name_kana) as EditText
        areaCode1 = findViewById(R.id.callNumber1) as EditText
        areaCode2 = findViewById(R.id.callNumber2) as EditText
        individualNumber = findViewById(R.id.callNumber3) as EditText
        sendApi = SendApi(context)
        val profilesListSendBean =
            ProfilesListSendBean(context, SaveAppData.getUserId(context))
        // The profile arrives in a callback, and each view update inside it is posted with
        // runOnUiThread.
        sendApi.profilesList(profilesListSendBean, object : OnResult {
            override fun onSuccess(obj: Any?) {
                if (obj is ProfileListReceiveBean) {
                    // レスポンス
                    profileListReceiveBean = obj as ProfileListReceiveBean
                    // The profile phone number goes into the bundle even when it is empty, and the
                    // bundle is later handed to NormelioPayInfoFragment.
                    bundle!!.putString("buy_tel", obj.tel_txt)
                    // An empty profile number leaves the three phone fields blank. Otherwise
                    // ViewUtils spreads the number across the area, exchange and individual
                    // fields.
                    if (!TextUtils.isEmpty(profileListReceiveBean.tel_txt)) {
                        runOnUiThread {
                            ViewUtils.telNumInputTo3Views(
                                profileListReceiveBean.tel_txt,
                                areaCode1,
                                areaCode2,
                                individualNumber
                            )
                        }
                    }
                    // The name is prefilled only when both parts are non-empty, joined with no
                    // separator. For example, last "A" and first "B" give "AB". The reading below
                    // follows the same rule.
                    if (!TextUtils.isEmpty(profileListReceiveBean.last_txt)) {
                        if (!TextUtils.isEmpty(profileListReceiveBean.first_txt)) {
                            runOnUiThread {
                                name.setText(
                                    profileListReceiveBean.last_txt + profileListReceiveBean.first_txt
                                )
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(profileListReceiveBean.readlast_txt)) {
                        if (!TextUtils.isEmpty(profileListReceiveBean.readfirst_txt)) {
                            runOnUiThread {
                                nameKana.setText(
                                    profileListReceiveBean.readlast_txt + profileListReceiveBean.readfirst_txt
                                )
                            }
                        }
                    }
                }
            }

            override fun onFailed(obj: Any?) {
                // On failure only an error dialog appears; the fields stay empty and the button
                // stays disabled.
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
        showPaymentDetailBtn = findViewById(R.id.showPaymentDetailBtn) as Button
        for (editText in arrayOf(
            areaCode1,
            areaCode2,
            individualNumber
        )) {
            // Phone edits pass false, so they never clear firstInput themselves.
            editText?.addTextChangedListener(AfterInputTextWatcher { s ->
                // ボタンの有効状態を確認
                paymentDetailBtnCheck(false)
                // テキスト入力が終わったら次のEditTextへフォーカスを当てる
                if (!TextUtils.isEmpty(s) && !firstInput) {
                    // Focus moves on from the first field at 3 digits and from the second at 4,
                    // the same minimums restrictNum demands. The last field has no next target.
                    when (editText.id) {
                        R.id.callNumber1 -> {
                            if (s!!.length >= 3) {
                                areaCode2.requestFocus()
                            }
                        }

                        R.id.callNumber2 -> {
                            if (s!!.length >= 4) {
                                individualNumber.requestFocus()
                            }
                        }
                    }
                }
            })
        }
        // フォーカス取得
        name.requestFocus()
        name.addTextChangedListener(AfterInputTextWatcher { s ->
            // ボタンの有効状態を確認
            paymentDetailBtnCheck(true)
        })
        nameKana.addTextChangedListener(AfterInputTextWatcher { s ->
            // ボタンの有効状態を確認
            paymentDetailBtnCheck(true)
        })
        // 初めはキーボードを消す
        hideSoftInputMethod()
        // 初めはボタンを無効にする
        showPaymentDetailBtn.isEnabled = false
        showPaymentDetailBtn.setOnClickListener { // 情報処理
            processInfo()
        }
    }

    /**
     * 支払い詳細ボタンのenabled判定。
     */
    private fun paymentDetailBtnCheck(isFirst: Boolean) {
        // Only name and reading edits pass true, which turns on the automatic focus moves between
        // the phone fields from then on.
        if (isFirst) {
            firstInput = false
        }
        // Example: a name and reading filled in with phone parts "03", "1234", "5678" stays
        // disabled, because the first part is shorter than 3.
        showPaymentDetailBtn.isEnabled =
            isNotEmptyName() && isNotEmptyNum() && restrictNum()
    }

    /**
     * 入力内容を確認し、支払い手続きの確認ダイアログを表示する。
     */
    private fun processInfo() {
        telText =
            areaCode1.text.toString() + areaCode2.text.toString() + individualNumber.text.toString()
        // The three parts are joined before trimming, e.g. "090", "1234", "5678" become
        // "09012345678".
        telNumber = CommonUtils.superTrim(telText)
        nameText = name.text.toString()
        nameKanaText = nameKana.text.toString()
        // The katakana check runs only on tap. When it fails, nothing is stored and the user stays
        // on this screen to correct the reading.
        if (!CommonUtils.isKatakana(nameKanaText)) {
            DialogUtils.showErrorDialog(
                activity,
                "フリガナは全角カナで\n入力してください"
            )
            return
        }
        DialogUtils.showCustomDialog(
            parentFragmentManager,
            "このコンビニで\nお支払手続きをしますか？\n\n※受付番号を新規に発行する為、前回の受付番号はご利用いただけません。",
            { view: View? ->
                // OK
                bundle?.putString("paymentTelNumber", telNumber)
                bundle?.putString("paymentName", nameText)
                bundle?.putString("paymentNameKana", nameKanaText)
                startFragment(this, NormelioPayInfoFragment(), bundle)
            }) { view: View? ->
            // Cancel
            stopThisFragment()
            stopThisFragment()
        }
    }

    /**
     * コンビニ支払い説明がある場合、区切り線を表示させる。
     */
    private fun setPaymentView() {
        if (!TextUtils.isEmpty(convUrl)) {
            val ss = StaticObject.getConv_array()[convPos].name + "での支払い方法"
            paymentDiver.visibility = View.VISIBLE
        }
    }

    private fun isNotEmptyNum(): Boolean {
        return areaCode1.length() != 0 &&
                areaCode2.length() != 0 &&
                individualNumber.length() != 0
    }

    /**
     * 部位ごとの桁数チェック
     */
    private fun restrictNum(): Boolean {
        // The first two parts have only lower bounds, while the last must be 3 or 4 long. Lengths
        // 3/4/4 pass; 3/4/5 and 3/4/2 fail.
        return areaCode1.length() >= 3 &&
                areaCode2.length() >= 4 &&
                (3 <= individualNumber.length() && individualNumber.length() < 5)
    }

    /**
     * Only emptiness is checked here; the katakana rule for the reading is applied in processInfo.
     */
    private fun isNotEmptyName(): Boolean {
        return name.length() != 0 &&
                nameKana.length() != 0
    }
}
