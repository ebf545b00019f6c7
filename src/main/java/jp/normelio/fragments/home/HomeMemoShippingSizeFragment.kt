/*
 * Lets the user pick the parcel size for anonymous delivery and shows the matching shipping price
 * for the registered ship-from prefecture. The invoice object (Anonymous_invoice_array) arrives in
 * the arguments and is held in anonymousInvoiceArray. Each time the fragment becomes active,
 * refreshShipfromState loads the ship-from list and shows the first address's prefecture. If the
 * invoice has an id, it then requests the fee for that prefecture and writes name plus price into
 * shipfromMethodTxt. The size screen returns a new invoice through
 * onSendBackFragmentBundleListener, and the decision button sends the current invoice back to the
 * caller.
 */
package jp.normelio.fragments.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.receive.profiles.ShipfromAddressListReceiveBean
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.view.TransitionListsTypeLayoutMaker
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.settings.SettingsShipfromFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener

class HomeMemoShippingSizeFragment : BaseFragment() {
    /**
     * The arguments bundle itself, not a copy. Both click listeners write into this same object,
     * so a src_pref_id put for the size screen is still present in the bundle returned by the
     * decision button.
     */
    private var shipMethodBundle: Bundle? = null
    var anonymousInvoiceArray: Anonymous_invoice_array? = null
    lateinit var shipfromMethodTxt: TextView
    private var shipfromCity: String? = null
    /**
     * Keeps the last shown method text across refreshes; it is replaced only by a successful fee
     * search or by the placeholder when empty.
     */
    var shipPriceTxt: String? = null
    private lateinit var shipfromMethodLayout: FrameLayout
    private lateinit var shipfromLayout: FrameLayout
    private lateinit var shipfromPrefecture: TextView
    private lateinit var decisionBtn: Button
    private lateinit var deliveryHelpList: LinearLayout
    private var shipfromRegister = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.home_memo_shipping_size, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty bundle so the listeners below can always put values into it.
        shipMethodBundle = arguments ?: Bundle()

        // Invoice
        anonymousInvoiceArray = CommonUtils.getSerializable(arguments, "Anonymous_invoice_array",
            Anonymous_invoice_array::class.java)

        // 初始化控件
        init()
    }

    override fun onActive() {
        super.onActive()
        // Actionbar
        setActionBarGuideButton()
        setActionBarBackButton()
        setTitle("匿名配送の荷物サイズ")

        // 每次重新进入Fragment都需要更新
        refreshShipfromState()
    }

    /**
     * Binds the views and listeners; refreshShipfromState writes to shipfromPrefecture and
     * shipfromMethodTxt, so these bindings must exist before it runs.
     */
    private fun init() {
        shipfromMethodLayout = findViewById(R.id.shipfrom_method_layout) as FrameLayout
        shipfromMethodTxt = findViewById(R.id.shipfrom_method_txt) as TextView
        deliveryHelpList = findViewById(R.id.delivery_help_list) as LinearLayout
        decisionBtn = findViewById(R.id.decisionBtn) as Button
        shipfromLayout = findViewById(R.id.shipfrom_layout) as FrameLayout
        shipfromPrefecture = findViewById(R.id.shipfrom_prefecture) as TextView
        decisionBtn.setOnClickListener {
            // Returns the original arguments plus the current invoice, under the same key the
            // invoice was read from in onViewCreated.
            val bundle = shipMethodBundle ?: Bundle()
            bundle.putSerializable("Anonymous_invoice_array", anonymousInvoiceArray)
            stopThisFragment(bundle)
        }

        val transitionListsTypeLayoutMaker = TransitionListsTypeLayoutMaker()
        transitionListsTypeLayoutMaker.showWithdrawHelpPageTitles(deliveryHelpList, this,
            TransitionListsTypeLayoutMaker.ListButtonTitleEnum.DELIVERY_GUIDE,
            TransitionListsTypeLayoutMaker.ListButtonTitleEnum.DELIVERY_PAY_LIST)

        shipfromMethodLayout.setOnClickListener {
            val bundle = shipMethodBundle ?: Bundle()
            // The prefecture code comes from shipfromCity, which is set only after a successful
            // address list load with a valid first entry.
            bundle.putString("src_pref_id",
                CommonUtils.searchPrefIndexCode(shipfromCity))
            startFragment(this, HomeSelectShippingSizeFragment(), bundle)
        }

        // 添加发货来源
        shipfromLayout.setOnClickListener {
            startFragment(this, SettingsShipfromFragment(), Bundle())
        }

        // Replaces the invoice only when the returned bundle carries the key; otherwise the
        // current selection stays. The listener does not touch the text, which changes only when
        // refreshShipfromState runs again.
        onSendBackFragmentBundleListener = OnSendBackFragmentBundleListener { bundle: Bundle ->
            if (bundle.containsKey("Anonymous_invoice_array")) {
                anonymousInvoiceArray = CommonUtils.getSerializable(bundle, "Anonymous_invoice_array",
                    Anonymous_invoice_array::class.java)
            }
        }
    }

    private fun refreshShipfromState() {
        // The progress dialog is hidden in both outcomes of the address request; the nested fee
        // request shows none of its own.
        DialogUtils.showProgressDialog(context)
        val api = SendApi(context)
        // 先查看是否有添加默认的ShipFrom
        api.profilesShipfromAddressList(object : OnResult {
            override fun onSuccess(baseReceiveBean: Any?) {
                // Any other result type is routed to onFailed, so the progress dialog is still
                // hidden.
                if (baseReceiveBean is ShipfromAddressListReceiveBean) {
                    val shipfromArray = baseReceiveBean.shipfrom_array
                    // View updates and dialogs are posted to the UI thread.
                    runOnUiThread {
                        DialogUtils.hideProgressDialog()
                        var shipfromPrefectureStr= "発送元：未登録"
                        // Only the first ship-from entry is used, and only when
                        // isProfilesShipfrom_arrayExists accepts it; an empty or null list goes to
                        // the caution branch.
                        if (shipfromArray != null && shipfromArray.isNotEmpty() &&
                            CommonUtils.isProfilesShipfrom_arrayExists(shipfromArray[0])
                        ) {
                            shipfromCity = shipfromArray[0].addr_prefectures_txt
                            shipfromPrefectureStr ="発送元："+shipfromCity
                            shipfromRegister = true
                            // 匿名配送
                            if (!TextUtils.isEmpty(anonymousInvoiceArray?.id)) {
                                api.mytradesDeliveryfeesearch(
                                    DeliveryfeesearchSendBean(
                                        context,
                                        anonymousInvoiceArray?.id,
                                        anonymousInvoiceArray?.size,
                                        CommonUtils.searchPrefIndexCode(shipfromCity),
                                        "",
                                        "1"
                                    ),
                                    object : OnResult {
                                        override fun onSuccess(baseReceiveBean: Any?) {
                                            if (baseReceiveBean is DeliveryfeesearchReceiveBean) {
                                                // For invoice id "1" the price text is built from
                                                // the response's amount_array. Any other id ignores
                                                // the response and uses the invoice's own price_txt;
                                                // for example, name "A" and price_txt "B" give "A
                                                // B".
                                                shipPriceTxt = if (TextUtils.equals(
                                                        anonymousInvoiceArray?.id,
                                                        "1"
                                                    )
                                                ) {
                                                    val amountArray = baseReceiveBean.amount_array
                                                    val sizePriceTxt = CommonUtils.generateShipSizePriceText(
                                                        anonymousInvoiceArray, amountArray)
                                                    anonymousInvoiceArray?.name + ' ' +
                                                            sizePriceTxt
                                                } else {
                                                    (anonymousInvoiceArray?.name + ' ' +
                                                            anonymousInvoiceArray?.price_txt)
                                                }
                                                // This reply can arrive after the outer block has
                                                // already written the placeholder, and writing here
                                                // replaces it.
                                                runOnUiThread {
                                                    shipfromMethodTxt.text = shipPriceTxt
                                                }
                                            }
                                        }

                                        override fun onFailed(errorBean: Any?) {
                                            runOnUiThread {
                                                DialogUtils.showErrorDialog(activity, errorBean)
                                            }
                                        }
                                    })
                            }
                        } else {
                            // With no usable ship-from address, a caution dialog asks the user to
                            // register one; pressing OK closes this fragment without passing a
                            // result bundle.
                            shipfromRegister = false
                            DialogUtils.showCustomOKDialog(parentFragmentManager,
                                BaseCustomAlertDialogFragment.IconType.CAUTION,
                                "発送元の登録後、\n荷物サイズの設定をお願いします。"
                            ) { stopThisFragment() }
                        }
                        shipfromPrefecture.text = shipfromPrefectureStr

                        // The placeholder is applied only when no price text exists yet, so a
                        // previously shown price survives a refresh whose fee search does not
                        // succeed.
                        if (TextUtils.isEmpty(shipPriceTxt)) {
                            shipPriceTxt = getString(R.string.plz_select)
                        }
                        shipfromMethodTxt.text = shipPriceTxt
                    }
                } else onFailed(baseReceiveBean)
            }

            // Also reached for unexpected result types from onSuccess; it hides the progress
            // dialog and shows the error.
            override fun onFailed(errorBean: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, errorBean)
            }
        })
    }
}
