/*
 * Lets a seller choose whether to use anonymous delivery for the item being edited. onViewCreated
 * runs the base setup first, then takes the EditSendBean from the arguments, seeds the delivery id
 * and seller position, calls init and relabels the two radio buttons; without a bean the fragment
 * closes at once. decideProcess turns the checked button into "0" or "1", stores it in the bean,
 * and returns the bean in the result bundle, together with shipping-method details when an invoice
 * has been chosen.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton

import jp.normelio.R
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.fragments.base.BaseDeliverySelectFragment

class SellStockDeliverySelectFragment : BaseDeliverySelectFragment() {

    private lateinit var editingSendBean : EditSendBean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getArgumentsSerializable()?.also { arguments ->
            if (getArguments() != null && (arguments is EditSendBean)) {
                this.editingSendBean = arguments

                // 編集中Beanから必要な値を取り出す
                anonymousDeliveryId = arguments.anonymous_delivery_id ?: "0"
                mPosition = TradePosition.SELLER

                // 画面の初期化
                init()
                // Overrides the shared button labels with seller-side wording after init() has
                // built the screen.
                initDeliverySelectText()
            } else {
                // 必須条件を満たしていないのでキャンセル
                stopThisFragment()
            }
        } ?: run {
            // 必須条件を満たしていないのでキャンセル
            stopThisFragment()
        }

    }

    override fun onActive() {
        super.onActive()
        setTitle("送料・配送")
    }

    private fun initDeliverySelectText() {
        // 送料・配送レイアウトのUIを出品者向けの情報に変える
        val doNotUseDelivery = findViewById<RadioButton>(R.id.do_not_use_delivery)
        val useDelivery = findViewById<RadioButton>(R.id.use_delivery)
        doNotUseDelivery.text = "送料を商品代金に含める"
        useDelivery.text = "匿名配送料をとる　※送料は買う人負担"
    }

    override fun decideProcess() {
        val anonymousDeliveryId : String
        // If no button is checked, the method returns without touching the bean or closing the
        // screen.
        when(selectIsDeliveryRadioGroup.checkedRadioButtonId) {
            R.id.do_not_use_delivery -> anonymousDeliveryId = "0"
            R.id.use_delivery -> anonymousDeliveryId = "1"
            else -> return
        }

        editingSendBean.anonymous_delivery_id = anonymousDeliveryId
        // An empty invoice id yields a fresh bundle that carries only the bean. Otherwise
        // shipMethodBundle is extended in place, and the bean also takes the invoice id and size.
        val bundle = if (TextUtils.isEmpty(anonymousInvoiceArrayRes.id)) {
            Bundle()
        } else {
            // 配送方法ページの結果で、出品画面向けに追加したい値を付与し、bundleとして受け取る
            val bundle = shipMethodBundle
            editingSendBean.invoice_id = anonymousInvoiceArrayRes.id
            editingSendBean.size = anonymousInvoiceArrayRes.size
            bundle.putSerializable("Anonymous_invoice_array", anonymousInvoiceArrayRes)
            bundle.putString("shipFrom", shipfromCity)
            bundle.putString("priceTxt", shipPriceTxt)
            bundle
        }
        bundle.putSerializable("editingSendBean", editingSendBean)
        stopThisFragment(bundle)
    }

}
