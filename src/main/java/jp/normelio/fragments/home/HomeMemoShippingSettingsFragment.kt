/*
 * Drives a settings screen with two checklist rows, a ship-from address row and a delivery type
 * row, plus a button whose click listener passes shipMethodBundle to stopThisFragment only when
 * both rows are set. onViewCreated binds the views and seeds shipMethodBundle and
 * anonymousInvoiceArray from the fragment arguments, and the handler from onSendBundle replaces
 * them when a bundle is sent back. Each onActive call fetches the ship-from address list, keeps
 * the first entry's prefecture text in shipfromCity and sets shipfromRegister. When an
 * Anonymous_invoice_array with an id is held, it also requests delivery fees and writes the price
 * text into shipMethodBundle. shipDataDispRefresh then turns the two flags into icon states,
 * button styling and the button label.
 */
package jp.normelio.fragments.home

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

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
import jp.normelio.fragments.settings.SettingsShipfromFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener

class HomeMemoShippingSettingsFragment : BaseFragment() {
    private lateinit var deliveryCaution: TextView
    private lateinit var deliveryFromLayout: LinearLayout
    private lateinit var deliveryFromIcon: ImageView
    private lateinit var deliveryTypeLayout: LinearLayout
    private lateinit var deliveryTypeIcon: ImageView
    private lateinit var agreementTransitionBtn: Button
    private lateinit var deliveryHelpList: LinearLayout
    /**
     * Captured in init before any restyling, so shipDataDispRefresh can restore the layout's own
     * look once the screen is incomplete again after having been complete.
     */
    private var agreementBtnDefaultBackground: Drawable? = null
    private var agreementBtnDefaultTextColors: ColorStateList? = null
    /**
     * True only when the first ship-from entry has a prefecture text and
     * CommonUtils.isProfilesShipfrom_arrayExists accepts that entry; it drives the ship-from check
     * icon.
     */
    private var shipfromRegister: Boolean = false
    /**
     * Recomputed in shipDataDispRefresh as anonymousInvoiceArray != null, so it never outlives a
     * cleared array.
     */
    private var shipSizeRegister: Boolean = false
    /**
     * Prefecture text of the first ship-from entry, or null for an empty list; converted with
     * searchPrefIndexCode for the fee search and for src_pref_id.
     */
    private var shipfromCity: String? = null
    var shipPriceTxt: String? = null
    var anonymousInvoiceArray: Anonymous_invoice_array? = null
    var shipMethodBundle: Bundle? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_memo_shipping_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init only wires listeners that read shipMethodBundle and anonymousInvoiceArray at click
        // time, so assigning them after it is fine.
        init()
        // The empty-Bundle fallback keeps shipMethodBundle non-null from here on, because the
        // send-back handler only replaces it with a non-null bundle.
        shipMethodBundle = arguments ?: Bundle()
        anonymousInvoiceArray = CommonUtils.getSerializable(
                arguments,
                "Anonymous_invoice_array",
                Anonymous_invoice_array::class.java
        )

        onSendBackFragmentBundleListener = onSendBundle()
    }

    override fun onActive() {
        super.onActive()
        // Runs on every activation, so the address list is fetched and the checklist redrawn each
        // time the screen becomes active.
        chkShipfromRegisterState()

        setActionBarGuideButton()
        setActionBarBackButton()

        setTitle("\u533f\u540d\u914d\u9001\u306e\u5229\u7528\u8a2d\u5b9a")
    }

    /**
     * A null bundle keeps the previous shipMethodBundle, yet anonymousInvoiceArray is re-read from
     * the incoming bundle every time, so the delivery type state follows whatever that bundle
     * carries.
     */
    fun onSendBundle(): OnSendBackFragmentBundleListener {
        return OnSendBackFragmentBundleListener { bundle ->
            if (bundle != null) {
                shipMethodBundle = bundle
            }
            anonymousInvoiceArray = CommonUtils.getSerializable(
                    bundle,
                    "Anonymous_invoice_array",
                    Anonymous_invoice_array::class.java
            )
        }
    }

    private fun init() {
        deliveryCaution = findViewById(R.id.delivery_caution) as TextView
        deliveryFromLayout = findViewById(R.id.delivery_from_layout) as LinearLayout
        deliveryFromIcon = findViewById(R.id.delivery_from_icon) as ImageView
        deliveryTypeLayout = findViewById(R.id.delivery_type_layout) as LinearLayout
        deliveryTypeIcon = findViewById(R.id.delivery_type_icon) as ImageView
        agreementTransitionBtn = findViewById(R.id.agreement_transition_btn) as Button
        agreementBtnDefaultBackground = agreementTransitionBtn.background
        agreementBtnDefaultTextColors = agreementTransitionBtn.textColors
        deliveryHelpList = findViewById(R.id.delivery_help_list) as LinearLayout

        val deliveryCautionStr = getString(R.string.about_memo_shipping_settings_explain)
        val spanned = HtmlCompat.fromHtml(deliveryCautionStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
        deliveryCaution.setText(spanned)

        TransitionListsTypeLayoutMaker().showWithdrawHelpPageTitles(deliveryHelpList, this, TransitionListsTypeLayoutMaker.ListButtonTitleEnum.DELIVERY_GUIDE)

        deliveryFromLayout.setOnClickListener {
            // Nothing is passed to the ship-from screen; the ship-from state is read back from the
            // server by chkShipfromRegisterState.
            startFragment(this, SettingsShipfromFragment(), Bundle())
        }
        deliveryTypeLayout.setOnClickListener {
            // Reuses the same shipMethodBundle instance, so the entries put here stay in the
            // bundle later handed to stopThisFragment.
            val bundle = if (shipMethodBundle != null) shipMethodBundle!! else Bundle()
            bundle.putSerializable("Anonymous_invoice_array", anonymousInvoiceArray)
            bundle.putString(
                    "src_pref_id",
                    CommonUtils.searchPrefIndexCode(shipfromCity)
            )
            startFragment(this, HomeMemoShippingSizeFragment(), bundle)
        }
    }

    private fun chkShipfromRegisterState() {
        // Hidden again on the failure path and, on success, inside the UI-thread block and in
        // shipDataDispRefresh.
        DialogUtils.showProgressDialog(context)

        val sendApi = SendApi(context)
        sendApi.profilesShipfromAddressList(object : OnResult {
            override fun onSuccess(`object`: Any?) {
                if (`object` is ShipfromAddressListReceiveBean) {
                    // Only the first entry counts; an empty list gives null, handled the same as
                    // an empty prefecture text below.
                    shipfromCity = if (`object`.shipfrom_array.isEmpty()) null else `object`.shipfrom_array[0].addr_prefectures_txt

                    if (TextUtils.isEmpty(shipfromCity)) {
                        // At the next refresh this also unchecks the delivery type row and
                        // disables the button.
                        anonymousInvoiceArray = null // 発送元住所が未設定の時は発送設定が無効
                        shipfromRegister = false
                    } else {
                        // 発送者住所・発送者様口座情報あり
                        shipfromRegister = if (`object`.shipfrom_array != null && `object`.shipfrom_array.isNotEmpty() && `object`.shipfrom_array[0] != null) {
                            // Even with a prefecture present, the row counts as registered only if
                            // this helper accepts the first entry.
                            CommonUtils.isProfilesShipfrom_arrayExists(`object`.shipfrom_array[0])
                        } else {
                            false
                        }

                        // Local copy so the null check smart-casts; the property itself is a var
                        // that the send-back handler can reassign.
                        val anonymousInvoiceArray = anonymousInvoiceArray
                        if (anonymousInvoiceArray != null) {
                            if (!TextUtils.isEmpty(anonymousInvoiceArray.id)) {
                                // Sends the id, the size and the prefecture code derived from
                                // shipfromCity, with the last two arguments passed as given.
                                val sendBean = DeliveryfeesearchSendBean(
                                        context,
                                        anonymousInvoiceArray.id,
                                        anonymousInvoiceArray.size,
                                        CommonUtils.searchPrefIndexCode(shipfromCity),
                                        "",
                                        "1"
                                )

                                sendApi.mytradesDeliveryfeesearch(sendBean, object : OnResult {
                                    override fun onSuccess(`object`: Any?) {
                                        if (`object` is DeliveryfeesearchReceiveBean) {
                                            // For id "1" the text is the name plus the price built
                                            // by generateShipSizePriceText from the returned
                                            // amount_array; any other id joins the name and its
                                            // own price_txt, e.g. name "A" with price_txt "500"
                                            // gives "A 500". The property is read again because it
                                            // may have changed before this callback runs.
                                            shipPriceTxt =
                                                    if (TextUtils.equals(this@HomeMemoShippingSettingsFragment.anonymousInvoiceArray?.id, "1")) {
                                                        this@HomeMemoShippingSettingsFragment.anonymousInvoiceArray?.name + " " + CommonUtils.generateShipSizePriceText(this@HomeMemoShippingSettingsFragment.anonymousInvoiceArray, `object`.amount_array)
                                                    } else {
                                                        this@HomeMemoShippingSettingsFragment.anonymousInvoiceArray?.name + " " + this@HomeMemoShippingSettingsFragment.anonymousInvoiceArray?.price_txt
                                                    }
                                            // Stored under priceTxt so the bundle passed to
                                            // stopThisFragment carries the label.
                                            shipMethodBundle?.putString("priceTxt", shipPriceTxt)
                                        }
                                    }

                                    override fun onFailed(`object`: Any?) {
                                        runOnUiThread { DialogUtils.showErrorDialog(activity, `object`) }
                                    }
                                })
                            }
                        }
                    }

                    // Runs without waiting for the fee search; the refresh needs only the two
                    // flags, not shipPriceTxt.
                    runOnUiThread {
                        DialogUtils.hideProgressDialog()
                        shipDataDispRefresh()
                    }
                } else {
                    // A success result of an unexpected type takes the same path as a failure.
                    onFailed(`object`)
                }
            }

            override fun onFailed(`object`: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, `object`)
                // On failure shipfromRegister keeps its previous value and the screen is still
                // redrawn from the current flags.
                runOnUiThread { shipDataDispRefresh() }
            }
        })
    }

    private fun shipDataDispRefresh() {
        // Derived here so a null array always shows the delivery type row unchecked.
        shipSizeRegister = anonymousInvoiceArray != null
        val deliveryTypeIconResId = if (shipSizeRegister) R.drawable.check_icon_on else R.drawable.check_icon_off
        deliveryTypeIcon.setImageDrawable(ContextCompat.getDrawable(context, deliveryTypeIconResId))
        val deliveryFromIconResId = if (shipfromRegister) R.drawable.check_icon_on else R.drawable.check_icon_off
        deliveryFromIcon.setImageDrawable(ContextCompat.getDrawable(context, deliveryFromIconResId))

        DialogUtils.hideProgressDialog()
        var str: String

        // Both rows set: applies the C12 frame style and lets a click finish through
        // stopThisFragment with shipMethodBundle.
        if (shipSizeRegister && shipfromRegister) {
            agreementTransitionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_white_frame_c12)
            agreementTransitionBtn.setTextColor(ContextCompat.getColor(context, R.color.C12))
            agreementTransitionBtn.setOnClickListener { stopThisFragment(shipMethodBundle) }
            str = "\u540c\u610f\u753b\u9762\u3078"
        } else {
            // Restores the captured default look and removes the click listener, so the button
            // does nothing until both rows are set.
            agreementTransitionBtn.background = agreementBtnDefaultBackground
            agreementBtnDefaultTextColors?.let { agreementTransitionBtn.setTextColor(it) }
            agreementTransitionBtn.setOnClickListener(null)
            // The first label is used when exactly one flag is true, e.g. shipSizeRegister true
            // and shipfromRegister false; the second when neither is.
            str = if ((shipSizeRegister && !shipfromRegister) || (!shipSizeRegister && shipfromRegister)) {
                "\u6b8b\u308a1\u9805\u76ee"
            } else {
                "\u6b8b\u308a2\u9805\u76ee"
            }
        }
        agreementTransitionBtn.text = str
    }
}
