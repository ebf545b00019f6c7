package jp.normelio.fragments.base

import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import java.util.concurrent.TimeUnit

import jp.normelio.R
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.bean.send.tpltrades.DetailSendBean
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.listener.OnResult

abstract class BaseNormelioMemoFragment : BaseFragment() {
    protected lateinit var name: TextView
    protected lateinit var isDeliveryLayoutMemoCard: LinearLayout
    protected lateinit var isDeliveryText: TextView
    protected lateinit var isTplDeliveryLayoutMemoCard: LinearLayout
    protected lateinit var isTplDeliveryText: TextView

    /**
     * The progress dialog is hidden for every result, and types other than DetailReceiveBean are
     * ignored.
     */
    protected fun commonMyTradesOnResult(any: Any) {
        DialogUtils.hideProgressDialog()
        if (any is DetailReceiveBean) {
            detailReceiveBean = any
            if (!TextUtils.isEmpty(detailReceiveBean.trade_array[0].tpl_id)) {
                sendApi.tpltradesDetail(
                    DetailSendBean(context, detailReceiveBean.trade_array[0].tpl_id),
                    tplTradesOnResult()
                )
            }
            tradeArrayList = detailReceiveBean.trade_array
            anonymousArrayList = detailReceiveBean.anonymous_array
            myTradeAddinfoArray = detailReceiveBean.addinfo_array
            paymentArray = detailReceiveBean.payment_array
            // couponArray is never null after a DetailReceiveBean has been handled.
            if (detailReceiveBean.coupon_array != null) {
                couponArray = detailReceiveBean.coupon_array
            } else {
                couponArray = emptyList()
            }
            // On an empty trade list the layout and share fields keep their previous values.
            if (tradeArrayList == null || tradeArrayList.isEmpty()) {
                return  // guard clause
            }

            changeToServiceLayout(tradeArrayList[0])

            snsMsg = detailReceiveBean.share_txt
            shareTitle = detailReceiveBean.share_title
            // A null or empty share_url is stored as "".
            shareUrl =
                if (TextUtils.isEmpty(detailReceiveBean.share_url)) "" else detailReceiveBean.share_url
        }
    }

    protected fun commonMyTradesOnUiThread() {
        displayTradeId.text = tradeArrayList[0].display_trade_id
        statusId = tradeArrayList[0].status_id
        productTitleText.text = tradeArrayList[0].item_name_txt
        priceText.text = CommonUtils.priceConversion(tradeArrayList[0].price_i)
        categoryName.text = getCategoryNameStr(tradeArrayList[0])

        val anonymousDeliveryId = tradeArrayList[0].anonymous_delivery_id

        // 匿名配送を利用するかどうか
        if (Integer.parseInt(anonymousDeliveryId) == 1) {
            isDeliveryText.text = "利用する"

            // Payer type "0" selects the seller-pays text and any other value the buyer-pays text.
            // This branch needs anonymousArrayList to be non-empty.
            deliveryWarning.text = if (TextUtils.equals(
                    anonymousArrayList[0].payment_user_type_id,
                    "0"
                )
            ) context.getString(R.string.seller_delivery_pay) else context.getString(
                R.string.buyer_delivery_pay
            )
        } else {
            isDeliveryText.text = "利用しない"
            deliveryWarning.visibility = View.GONE
        }

        descriptionText.text = tradeArrayList[0].item_description_txt
        // The description view is only ever shown here and never hidden, so an empty text keeps
        // its earlier visibility.
        if (!TextUtils.isEmpty(tradeArrayList[0].item_description_txt)) {
            descriptionText.visibility = View.VISIBLE
        }

        ageLimitLayout.visibility = View.VISIBLE

        when (tradeArrayList[0].age_limit_type) {
            "2" -> ageLimit.text = getString(R.string.R_18)
            "3" -> ageLimit.text = getString(R.string.R_20)

            else -> ageLimitLayout.visibility = View.GONE
        }

        passText.text = tradeArrayList[0].item_pass_txt

        val date = CommonUtils.dateHyphenToSlash(tradeArrayList[0].paylimit_t)
        payLimit.text = date
    }

    protected fun commonTplTradesOnResult(any: Any) {
        tplTradesDetailReceiveBean =
            any as jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
        tplArray = tplTradesDetailReceiveBean.tpl_array
        tplTradeAddinfoArray = tplTradesDetailReceiveBean.addinfo_array
    }

    /**
     * Expects both result handlers to have run: it reads detailReceiveBean, and the pay-limit
     * fallback reads tradeArrayList.
     */
    protected fun commonTplTradesOnUiThread() {
        categoryNameLayout.visibility = View.GONE
        tplAgreeCategoryLayout.visibility = View.VISIBLE
        tplAgreeCategoryName.text = getCategoryNameStr(tplArray[0])

        tplAfterAgreeUnitPriceQuantityLayout.visibility = View.VISIBLE
        tplAfterAgreeUnitPrice.text = CommonUtils.priceConversion(tplArray[0].price)
        // order_i comes from the trade detail and stock_unit from the template, with no space
        // between them: order_i "3" and stock_unit "個" give " 3個".
        tplAfterAgreeQuantity.text = " " + detailReceiveBean.trade_array[0].order_i + tplArray[0].stock_unit

        isDeliveryLayoutMemoCard.visibility = View.GONE

        if (TextUtils.equals(tplArray[0].trade_type_i, "1")) {
            isTplDeliveryLayoutMemoCard.visibility = View.VISIBLE

            if (Integer.parseInt(tplArray[0].anonymous_id) == 1) {
                isTplDeliveryText.text = "匿名配送"
                tplDeliveryWarning.text = "※送料は買う人負担"
            } else {
                isTplDeliveryText.text = "利用しない"
                tplDeliveryWarning.text = "※配送は売る人ご自身で手配"
            }
        }

        if (!TextUtils.isEmpty(tplArray[0].limit_order_i)) {
            maximumOrderQuantityLayout.visibility = View.VISIBLE

            maximumOrderQuantity.text =
                tplArray[0].limit_order_i + " " + tplArray[0].stock_unit
        }

        if (!TextUtils.isEmpty(tplArray[0].delivery_schedule_type)) {
            shipScheduleLayout.visibility = View.VISIBLE
            if (TextUtils.equals(tplArray[0].delivery_schedule_type, "1")) {
                shipSchedule.text = "要相談"
            } else {
                shipSchedule.text =
                    "お支払日から" + tplArray[0].delivery_i + "日後"
            }
        }

        // Here "1" leaves the age row as it was, and other unknown values show it with its
        // previous text. In commonMyTradesOnUiThread every value besides "2" and "3" hides it.
        if (!TextUtils.equals(tplArray[0].age_limit_type, "1")) {
            ageLimitLayout.visibility = View.VISIBLE
            when (tplArray[0].age_limit_type) {
                "2" -> ageLimit.text = "R-18"
                "3" -> ageLimit.text = "R-20"

                else -> {}
            }
        }

        if (!TextUtils.isEmpty(tplArray[0].notice)) {
            importantNoticeLayout.visibility = View.VISIBLE
            importantNotice.text = tplArray[0].notice
        }

        val limit: String = when (tplArray[0].pay_limit_type) {
            "1" -> CommonUtils.dateHyphenToSlash(tplArray[0].pay_limit_t)

            "2" -> "注文(同意)後" +
                    TimeUnit.MINUTES.toDays(tplArray[0].pay_limit_within_i.toLong()) +
                    "日以内"

            else -> {
                Log.e(
                    "StockTradeListAdapter",
                    "pay_limit_typeの値が不正です。 pay_limit_type -> " + tplArray[0].pay_limit_type
                )
                // An unknown pay_limit_type falls back to the trade's own pay limit date.
                CommonUtils.dateHyphenToSlash(tradeArrayList[0].paylimit_t)
            }
        }

        payLimit.text = limit
    }

    protected fun deliveryLayoutSetting() {
        val invoiceId: String?

        // 匿名配送を利用 & 送料は出品者負担
        if (TextUtils.equals(tradeArrayList[0].anonymous_delivery_id, "1") &&
            TextUtils.equals(anonymousArrayList[0].payment_user_type_id, "0")
        ) {
            invoiceId = "13"
        } else {
            invoiceId =
                if (anonymousArrayList.isNotEmpty()) anonymousArrayList[0].invoice_id else null
        }

        // With no anonymous entry or no invoice id, the delivery type row is hidden.
        if (anonymousArrayList.isEmpty() || TextUtils.isEmpty(invoiceId)) {
            deliveryTypeLayout.visibility = View.GONE
            return
        }

        if (TextUtils.equals(invoiceId, "1")) {
            sendDeliveryPriceApi(
                DeliveryfeesearchSendBean(
                    context, invoiceId,
                    anonymousArrayList[0].size_txt,
                    CommonUtils.searchPrefIndexCode(anonymousArrayList[0].seller_addr_prefectures_txt),
                    CommonUtils.searchPrefIndexCode(anonymousArrayList[0].buyer_addr_prefectures_txt),
                    "0"
                )
            )
            return
        }

        val selectedItem = CommonUtils.searchAnonymousInvoiceArray(
            invoiceId, anonymousArrayList[0].size_txt
        )
        // An unknown invoice and size pair leaves the delivery rows unchanged.
        if (selectedItem == null) return

        deliveryTypeLayout.visibility = View.VISIBLE
        deliveryType.setTextColor(context.getColor(R.color.C1))
        deliveryType.text = selectedItem.name

        deliveryPriceText = selectedItem.price_txt
        deliveryPrice.text = deliveryPriceText
    }

    protected open fun sendDeliveryPriceApi(
        deliveryfeesearchSendBean: DeliveryfeesearchSendBean
    ) {
        // The dialog is hidden in showDeliveryPrice and in showDeliveryFailure.
        DialogUtils.showProgressDialog(context)
        val sendApi = sendApi
        sendApi.mytradesDeliveryfeesearch(
            deliveryfeesearchSendBean,
            object : OnResult {
                override fun onSuccess(t: Any) {
                    if (t is DeliveryfeesearchReceiveBean) {
                        // Views are changed only inside runOnUiThread.
                        runOnUiThread { showDeliveryPrice(t) }
                    }
                }

                override fun onFailed(t: Any) {
                    runOnUiThread { showDeliveryFailure(t) }
                }

                private fun showDeliveryPrice(t: Any) {
                    // When reached from deliveryLayoutSetting, invoiceId came from invoice_id and
                    // equals "1", so this lookup uses the same key as the fee request.
                    val invoiceArray = CommonUtils.searchAnonymousInvoiceArray(
                        anonymousArrayList[0].invoice_id, anonymousArrayList[0].size_txt
                    )
                    if (invoiceArray != null) {
                        deliveryTypeLayout.visibility = View.VISIBLE
                        deliveryType.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.C1)
                        )
                        deliveryType.text = invoiceArray.name

                        // Here the price text comes from the fee response, while the other invoice
                        // types take price_txt from the local invoice table.
                        deliveryPriceText =
                            CommonUtils.generateShipSizePriceText(t as DeliveryfeesearchReceiveBean)
                        deliveryPrice.text = deliveryPriceText
                    }
                    DialogUtils.hideProgressDialog()
                }

                private fun showDeliveryFailure(t: Any) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(activity, t)
                }
            })
    }

    protected fun tagLayoutSetting() {
        // Empty or "0" shows the add button, "1" shows the note, and any other value leaves both
        // views unchanged.
        if ((TextUtils.isEmpty(tradeArrayList[0].stickynotes_active_id)
                  || TextUtils.equals(tradeArrayList[0].stickynotes_active_id, "0"))
        ) {
            tagLayout.visibility = View.GONE
            addTagBtn.visibility = View.VISIBLE
        } else if (TextUtils.equals(tradeArrayList[0].stickynotes_active_id, "1")) {
            if (TextUtils.isEmpty(tradeArrayList[0].stickynotes_body_txt)) {
                tagText.text = "ふせんが入力されていません"
                tagText.setTextColor(ContextCompat.getColor(context, R.color.dark_gray))
            } else {
                tagText.text = tradeArrayList[0].stickynotes_body_txt
                tagText.setTextColor(ContextCompat.getColor(context, R.color.C1))
            }
            tagColor.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    CommonUtils.getTagColor(tradeArrayList[0].stickynotes_color)
                )
            )
            addedTagList.visibility = View.VISIBLE
            tagLayout.visibility = View.VISIBLE
            addTagBtn.visibility = View.GONE
        }
    }

    protected fun onMenuClick(): View.OnClickListener {
        return View.OnClickListener { view: View -> showPopupMenu(this@BaseNormelioMemoFragment, view) }
    }

    private fun showPopupMenu(fragment: BaseNormelioMemoFragment, view: View) {
        val popupMenu = PopupMenu(fragment.context, view)
        // Status 100 selects the before-agreement menu. parseInt throws if statusId is not
        // numeric.
        if (Integer.parseInt(fragment.statusId) == 100) {
            popupMenu.menuInflater.inflate(
                R.menu.popup_before_agree,
                popupMenu.menu
            )
        } else popupMenu.menuInflater.inflate(
            R.menu.popup_after_agree,
            popupMenu.menu
        )
        popupMenu.show()

        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            onMenuItemClicked(fragment, item)
        }
    }
}
