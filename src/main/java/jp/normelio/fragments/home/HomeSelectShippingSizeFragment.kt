/*
 * Shows the shipping size options as a radio list with prices, pre-checks the option passed in,
 * and returns the checked option when the user goes back. onViewCreated reads the previously
 * chosen entry and the source and destination prefecture ids from the arguments, then init builds
 * the RadioGroupGenerator and sends a delivery fee search. On success, each entry of the
 * StaticObject list becomes one radio item whose bundle carries the label, price text and the
 * entry itself. The generator fills the group on the UI thread, and onBackPressed later reads the
 * checked item back from that same generator.
 */
package jp.normelio.fragments.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.property.RadioButtonItemProperty
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.view.RadioGroupGenerator
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.listener.OnResult

class HomeSelectShippingSizeFragment : BaseFragment() {
    /**
     * Lazy, so the list is first read inside the fee search success callback, when the radio items
     * are built.
     */
    private val anonymousInvoiceList: List<Anonymous_invoice_array> by lazy {
        StaticObject.getAnonymous_invoice_array()
    }
    private lateinit var shipSizeRadioGroup: RadioGroup
    /**
     * The previously chosen entry. If the argument is missing it stays null, so invoiceId and size
     * in init are null as well.
     */
    private var anonymousInvoiceArray: Anonymous_invoice_array? = null
    private var srcPrefId: String? = null
    private var dstPrefId: String? = null
    private var radioGroupGenerator: RadioGroupGenerator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_select_ship_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        anonymousInvoiceArray = CommonUtils.getSerializable(
            arguments,
            "Anonymous_invoice_array",
            Anonymous_invoice_array::class.java
        )
        srcPrefId = arguments?.getString("src_pref_id")
        dstPrefId = arguments?.getString("dst_pref_id")
        init()
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("荷物サイズ(配送サービス)")
    }

    private fun init() {
        // The id and size are read once, before the request, and each list entry is compared with
        // them to decide which radio item starts checked.
        val invoiceId = anonymousInvoiceArray?.id
        val size = anonymousInvoiceArray?.size

        // init runs from onViewCreated, after onCreateView has inflated the layout, so the radio
        // group can be found here.
        shipSizeRadioGroup = findViewById(R.id.ship_type_radio_group) as RadioGroup
        radioGroupGenerator = RadioGroupGenerator(layoutInflater, shipSizeRadioGroup)
        val deliveryfeesearchSendBean = DeliveryfeesearchSendBean(
            context,
            "1",
            null,
            srcPrefId,
            dstPrefId,
            "1"
        )
        // The dialog is hidden on the UI thread once the list is rendered, or in onFailed.
        DialogUtils.showProgressDialog(context)
        SendApi(context).mytradesDeliveryfeesearch(deliveryfeesearchSendBean, object : OnResult {
            override fun onSuccess(result: Any?) {
                if (result is DeliveryfeesearchReceiveBean) {
                    val radioButtonItemPropertyArray = ArrayList<RadioButtonItemProperty>()
                    var amount_txt: String?
                    var radioButtonName: String?

                    for (anonymousInvoice in anonymousInvoiceList) {
                        // Only the entry with id "1" gets its price text built from the fee
                        // search's amount_array; every other entry uses its own fixed price_txt.
                        // The label is the entry name, a space, then that price text.
                        if (TextUtils.equals(
                                anonymousInvoice.id,
                                "1"
                            )
                        ) {
                            amount_txt = CommonUtils.generateShipSizePriceText(
                                anonymousInvoice,
                                result.amount_array
                            )
                            radioButtonName = anonymousInvoice.name + " " + amount_txt
                        } else {
                            amount_txt = anonymousInvoice.price_txt
                            radioButtonName =
                                anonymousInvoice.name + " " + anonymousInvoice.price_txt
                        }
                        // An item starts checked only when both id and size match the passed
                        // entry. TextUtils.equals treats two nulls as equal, so with no passed
                        // entry only an entry whose id and size are both null would match.
                        val selectIdCondition =
                            TextUtils.equals(invoiceId, anonymousInvoice.id)
                                    && TextUtils.equals(size, anonymousInvoice.size)
                        // This bundle is the selectItemData that onBackPressed hands to
                        // stopThisFragment for the checked item.
                        val bundle = Bundle().apply {
                            putString("shipMethodTxt", radioButtonName)
                            putString("priceTxt", amount_txt)
                            putSerializable("Anonymous_invoice_array", anonymousInvoice)
                        }
                        radioButtonItemPropertyArray.add(
                            RadioButtonItemProperty(
                                radioButtonName,
                                selectIdCondition,
                                bundle
                            )
                        )
                    }
                    // runOnUiThread keeps the RadioGroup changes on the UI thread, whichever
                    // thread delivers the callback.
                    runOnUiThread {
                        radioGroupGenerator?.generate(radioButtonItemPropertyArray)
                        DialogUtils.hideProgressDialog()
                    }
                }
            }

            override fun onFailed(result: Any?) {
                DialogUtils.showErrorDialog(activity, result)
                DialogUtils.hideProgressDialog()
            }
        })
    }

    override fun onBackPressed(): Boolean {
        // Null when the generator was never created or nothing is checked, and then
        // stopThisFragment receives null.
        val radioButtonPos = radioGroupGenerator?.getCheckedItem()
        stopThisFragment(radioButtonPos?.selectItemData)
        return false
    }
}
