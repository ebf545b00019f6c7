/*
 * Base fragment for choosing whether a trade uses anonymous delivery: it shows a seller ship-from
 * panel or a buyer explanation panel, and it enables a decision button that hands off to the
 * subclass's decideProcess. Subclasses must set mPosition and anonymousDeliveryId and then call
 * init() after the view exists; init() binds the views, wires the listeners and preselects the
 * radio choice. For sellers, each onActive fetches the ship-from address list, updates the labels
 * and, once a shipping method is known, queries the delivery fee to build the price text. Child
 * screens return data through onSendBackFragmentBundleListener, which stores the chosen method and
 * a registration flag for the next refresh to act on.
 */
package jp.normelio.fragments.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.receive.profiles.ShipfromAddressListReceiveBean
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.view.TransitionListsTypeLayoutMaker
import jp.normelio.fragments.home.HomeSelectShippingSizeFragment
import jp.normelio.fragments.sell.SellSettingsShipfromFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener

abstract class BaseDeliverySelectFragment : BaseFragment() {

    /**
     * Radio id the seller tried to check, saved when the choice was reverted because no ship-from
     * was registered; re-checked after registration and then cleared.
     */
    private var shipfromSelectPos: Int? = null
    /**
     * Set only from a send-back bundle whose "ShipfromRegistered" is true; consumed and reset by
     * refreshShipfromState.
     */
    private var shipfromAfterRegistered: Boolean = false
    private val DELIVERY_GUID_WEBVIEW_URL: String = StaticObject.getYamato_page()
    private var deliveryCooperationGuide: LinearLayout? = null
    /**
     * Currently chosen shipping method, or null until the arguments or a send-back bundle supply
     * one; a seller's decision button stays disabled while it is null.
     */
    internal var anonymousInvoiceArray: Anonymous_invoice_array? = null
    protected lateinit var anonymousDeliveryId: String
    /**
     * Assigned only in the decision click handler, right before decideProcess, so subclasses can
     * read it there.
     */
    protected lateinit var anonymousInvoiceArrayRes: Anonymous_invoice_array
    protected lateinit var shipPriceTxt: String
    private lateinit var shipfromLayout: FrameLayout
    protected lateinit var shipfromCity: String
    /**
     * Stays false until the first successful address-list response, so checking use_delivery
     * before then shows no registration prompt.
     */
    private var isProcessedProfilesShipfromAddressListApi: Boolean = false
    /**
     * True only when the first address-list entry passes
     * CommonUtils.isProfilesShipfrom_arrayExists.
     */
    private var shipfromRegister = false
    private lateinit var shipfromPrefecture: TextView
    protected lateinit var shipPriceNameTxt: String
    protected lateinit var shipMethodBundle: Bundle
    private lateinit var decisionBtn: Button
    private lateinit var buyerShipfromSettings: LinearLayout
    private lateinit var sellerShipfromSettings: LinearLayout
    private lateinit var deliveryHelpList: LinearLayout
    private lateinit var useDelivery: RadioButton
    internal lateinit var shipfromMethodTxt: TextView
    private lateinit var shipfromMethodLayout: FrameLayout
    protected lateinit var selectIsDeliveryRadioGroup: RadioGroup
    private lateinit var buyerDeliveryExplain: TextView

    enum class TradePosition {
        BUYER,
        SELLER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_select_delivery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initial shipping method comes from the fragment arguments under the same key the
        // send-back bundle uses.
        anonymousInvoiceArray = CommonUtils.getSerializable(this.arguments, "Anonymous_invoice_array", Anonymous_invoice_array::class.java)
    }

    override fun onActive() {
        super.onActive()

        setActionBarBackButton()
        setActionBarGuideButton()

        // Refreshed every time the fragment becomes active, so returning from the registration or
        // size screens updates the labels and the button.
        if (mPosition == TradePosition.SELLER) {
            refreshShipfromState()
        }

    }

    protected lateinit var mPosition: TradePosition

    fun init() {

        selectIsDeliveryRadioGroup = findViewById(R.id.is_delivery_select) as RadioGroup
        decisionBtn = findViewById(R.id.decisionBtn) as Button
        sellerShipfromSettings = findViewById(R.id.seller_shipfrom_settings) as LinearLayout
        buyerShipfromSettings = findViewById(R.id.buyer_shipfrom_settings) as LinearLayout
        shipfromMethodTxt = findViewById(R.id.shipfrom_method_txt) as TextView
        shipfromMethodLayout = findViewById(R.id.shipfrom_method_layout) as FrameLayout
        shipfromLayout = findViewById(R.id.shipfrom_layout) as FrameLayout
        shipfromPrefecture = findViewById(R.id.shipfrom_prefecture) as TextView
        deliveryHelpList = findViewById(R.id.delivery_help_list) as LinearLayout
        buyerDeliveryExplain = findViewById(R.id.buyer_delivery_explain) as TextView

        // -1 means no preselection, which is the same value RadioGroup reports when nothing is
        // checked.
        var hasCheckedIdInAnonymousInvoice: Int = -1
        useDelivery = findViewById(R.id.use_delivery) as RadioButton

        shipPriceNameTxt = ""
        shipMethodBundle = Bundle()

        setDecisionBtnEnable(false)

        decisionBtn.setOnClickListener {

            // Falls back to an all-empty method so decideProcess never reads an uninitialized
            // lateinit.
            anonymousInvoiceArrayRes =
                    anonymousInvoiceArray
                            ?: Anonymous_invoice_array("", "", "", "")//NPE defence

            decideProcess()
        }

        selectIsDeliveryRadioGroup.setOnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
            if (checkedId == R.id.use_delivery) {
                if (mPosition == TradePosition.SELLER) {
                    buyerShipfromSettings.visibility = View.GONE
                    // A seller can decide only with both a registered ship-from and a chosen
                    // method.
                    setDecisionBtnEnable(shipfromRegister && anonymousInvoiceArray != null)
                    if (!shipfromRegister && isProcessedProfilesShipfromAddressListApi) {
                        // Confirming the dialog opens the ship-from registration screen.
                        DialogUtils.showCustomDialog(parentFragmentManager, "<BIG>発送元の登録をしますか？</BIG><br><br>※匿名配送のご利用には発送元の登録が必要です", { v: View? ->
                            startFragment(this@BaseDeliverySelectFragment, SellSettingsShipfromFragment(), Bundle())
                        }, null, true)
                        // Reverting re-enters this listener through the else branch, which hides
                        // both panels and enables the button. The attempted id is stored so that a
                        // later refresh can restore it.
                        selectIsDeliveryRadioGroup.check(R.id.do_not_use_delivery)
                        shipfromSelectPos = R.id.use_delivery
                    } else {
                        // Also reached while the address list is still unloaded, so the panel
                        // shows before the registration state is known.
                        sellerShipfromSettings.visibility = View.VISIBLE

                    }
                } else if (mPosition == TradePosition.BUYER) {
                    sellerShipfromSettings.visibility = View.GONE
                    buyerShipfromSettings.visibility = View.VISIBLE

                    val result = HtmlCompat.fromHtml(getString(R.string.about_delivery_pay_explain), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    buyerDeliveryExplain.text = result

                    setDecisionBtnEnable(true)
                }
            } else {
                sellerShipfromSettings.visibility = View.GONE
                buyerShipfromSettings.visibility = View.GONE
                setDecisionBtnEnable(true)
            }
        }

        // "0" preselects not using delivery and "1" preselects using it; any other value leaves
        // nothing checked. check() fires the listener above, so mPosition must already be set.
        if (TextUtils.equals(anonymousDeliveryId, "0")) {
            hasCheckedIdInAnonymousInvoice = R.id.do_not_use_delivery
        } else if (TextUtils.equals(anonymousDeliveryId, "1")) {
            hasCheckedIdInAnonymousInvoice = R.id.use_delivery
        }
        if (hasCheckedIdInAnonymousInvoice != -1)
            selectIsDeliveryRadioGroup.check(hasCheckedIdInAnonymousInvoice)

        shipfromMethodLayout.setOnClickListener {
            // Size selection opens only after ship-from registration, passing the prefecture code
            // derived from shipfromCity along with the current method.
            if (!shipfromRegister) return@setOnClickListener
            val data = Bundle()
            data.putString("src_pref_id", CommonUtils.searchPrefIndexCode(shipfromCity))
            data.putSerializable("Anonymous_invoice_array", anonymousInvoiceArray)
            startFragment(this, HomeSelectShippingSizeFragment(), data)
        }

        shipfromLayout.setOnClickListener {
            startFragment(this, SellSettingsShipfromFragment(), Bundle())
        }

        val builder = TransitionListsTypeLayoutMaker()
        builder.showWithdrawHelpPageTitles(deliveryHelpList, this, TransitionListsTypeLayoutMaker.ListButtonTitleEnum.DELIVERY_GUIDE
                , TransitionListsTypeLayoutMaker.ListButtonTitleEnum.DELIVERY_PAY_LIST)

        // With no preselection, the button stays disabled until the user picks a choice.
        if (selectIsDeliveryRadioGroup.checkedRadioButtonId == -1) setDecisionBtnEnable(false)

        onSendBackFragmentBundleListener = OnSendBackFragmentBundleListener { it: Bundle ->
            if (it.containsKey("shipMethodTxt")) {
                // Only the stored method changes here; the visible label is rebuilt by the next
                // refreshShipfromState.
                shipMethodBundle = it
                anonymousInvoiceArray = CommonUtils.getSerializable(shipMethodBundle, "Anonymous_invoice_array", Anonymous_invoice_array::class.java)
            }

            if (it.containsKey("ShipfromRegistered")) {
                if (it.getBoolean("ShipfromRegistered")) {
                    shipfromAfterRegistered = true
                }
            }
        }

    }

    /**
     * Shows progress, loads the address list and, on the UI thread, sets the registration state
     * and labels. When a method with price text is already chosen, it chains a delivery-fee
     * search.
     */
    private fun refreshShipfromState() {
        DialogUtils.showProgressDialog(context)
        val api = SendApi(context)
        api.profilesShipfromAddressList(object : OnResult {
            override fun onSuccess(obj: Any?) {
                if (obj is ShipfromAddressListReceiveBean) {
                    val list = obj.shipfrom_array

                    runOnUiThread {
                        DialogUtils.hideProgressDialog()
                        // Only the first entry of the list is considered; an empty or null list
                        // counts as unregistered.
                        val shipfromLabel = if (list != null && list.size > 0 && CommonUtils.isProfilesShipfrom_arrayExists(list[0])) {
                            // Throws if the first entry passes the existence check but has no
                            // prefecture text.
                            shipfromCity = list[0].addr_prefectures_txt!!
                            shipfromRegister = true
                            if (anonymousInvoiceArray != null && !TextUtils.isEmpty(anonymousInvoiceArray?.price_txt)) {
                                // The fee search runs only for a method with non-empty price_txt,
                                // sending its size and the ship-from prefecture code.
                                val sendBean = DeliveryfeesearchSendBean(context, "1", anonymousInvoiceArray?.size, CommonUtils.searchPrefIndexCode(shipfromCity), "", "1")
                                api.mytradesDeliveryfeesearch(sendBean, object : OnResult {
                                    override fun onSuccess(obj: Any?) {
                                        if (obj is DeliveryfeesearchReceiveBean) {
                                            // For method id "1", the text is generated from the
                                            // size and the returned amount_array; otherwise the
                                            // method's own price_txt is kept, or "" if it is
                                            // absent.
                                            shipPriceTxt = if (TextUtils.equals(anonymousInvoiceArray?.id, "1"))
                                                CommonUtils.generateShipSizePriceText(anonymousInvoiceArray, obj.amount_array)
                                            else
                                                anonymousInvoiceArray?.price_txt ?: ""
                                            // For example, name X with price text Y gives "X Y".
                                            shipPriceNameTxt = anonymousInvoiceArray?.name + " " + shipPriceTxt
                                            // This fee result arrives after the outer block has
                                            // already written the label, so it overwrites the
                                            // placeholder or the older text.
                                            runOnUiThread {
                                                shipfromMethodTxt.text = shipPriceNameTxt
                                            }
                                        }
                                    }

                                    // The progress dialog was already hidden by the outer
                                    // callback, so only the error is shown.
                                    override fun onFailed(obj: Any?) {
                                        DialogUtils.showErrorDialog(activity, obj!!)
                                    }
                                })
                            }
                            "発送元：$shipfromCity"
                        } else {
                            shipfromRegister = false
                            "発送元：未登録"
                        }
                        shipfromPrefecture.text = shipfromLabel
                        // The button is touched only when use_delivery is checked; otherwise the
                        // state set by the radio listener stays as it is.
                        if (useDelivery.isChecked)
                            setDecisionBtnEnable(shipfromRegister && anonymousInvoiceArray != null)
                        // A placeholder is shown until a method's price text exists.
                        if (TextUtils.isEmpty(shipPriceNameTxt))
                            shipPriceNameTxt = getString(R.string.plz_select)
                        shipfromMethodTxt.text = shipPriceNameTxt
                        isProcessedProfilesShipfromAddressListApi = true
                        // Restores the reverted choice only after registration, while not-using is
                        // still checked and an id was saved. The check re-runs the listener with
                        // shipfromRegister now true, so the seller panel appears.
                        if (shipfromAfterRegistered && selectIsDeliveryRadioGroup.checkedRadioButtonId == R.id.do_not_use_delivery && shipfromSelectPos != null) {
                            selectIsDeliveryRadioGroup.check(shipfromSelectPos!!)
                            shipfromAfterRegistered = false
                            shipfromSelectPos = null
                        }
                    }
                } else {
                    // A response of any other type is handled as a failure.
                    onFailed(obj)
                }
            }

            override fun onFailed(obj: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    /**
     * The background drawable is swapped alongside the enabled state so the button looks inactive
     * when disabled.
     */
    fun setDecisionBtnEnable(isEnable: Boolean) {
        decisionBtn.isEnabled = isEnable
        decisionBtn.isEnabled = isEnable

        if (isEnable) {
            decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
        } else {
            decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
        }
    }

    /**
     * Called from the decision button after anonymousInvoiceArrayRes has been set.
     */
    abstract fun decideProcess()
}
