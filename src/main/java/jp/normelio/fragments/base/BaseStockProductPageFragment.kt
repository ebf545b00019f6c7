/*
 * Renders one stored product listing, the first entry of tplArray, into the shared
 * sell_stock_product_page layout, and offers edit, copy and delete actions on it to subclasses.
 * onViewCreated binds every view once. A subclass then fills tplArray and calls
 * viewSetAllProductPageInfo, which sets currentTradeType through productPageInitView before the
 * per-section setters run, because the category, service and delivery setters branch on it.
 * viewSetDeliveryText may fetch a shipping fee through sendApi and keeps the matched invoice entry
 * in anonymousInvoiceArray, which editProductPage later hands to SellStockEditFragment. Copy and
 * delete first ask for confirmation, then call the server and report the result in a dialog.
 */
package jp.normelio.fragments.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import java.util.concurrent.TimeUnit

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.receive.tpltrades.Addinfo_array
import jp.normelio.common.bean.receive.tpltrades.CopyReceiveBean
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.bean.send.tpltrades.CopySendBean
import jp.normelio.common.bean.send.tpltrades.DeleteSendBean
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.database.SaveAppData
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.dialog.GalleryDialogFragment
import jp.normelio.fragments.sell.SellStockEditFragment
import jp.normelio.listener.OnItemClickListener
import jp.normelio.listener.OnResult

/**
 * Subclasses must assign tplArray before calling the protected render and action methods. The
 * views these methods touch exist only after onViewCreated has run baseInitView.
 */
abstract class BaseStockProductPageFragment : BaseFragment(){
    // base
    protected lateinit var  productPageInfo  : LinearLayout
    protected lateinit var detailReceiveBean: DetailReceiveBean
    /**
     * Listing data from the server. Every render and action method here reads only index 0, so an
     * empty list throws IndexOutOfBoundsException and an unassigned one throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var  tplArray: List<Tpl_array>
    /**
     * Shipping entry found by viewSetDeliveryText for buyer-paid items; it stays null otherwise.
     * editProductPage passes it to the edit screen whether or not it is null.
     */
    protected var anonymousInvoiceArray : Anonymous_invoice_array? = null
    protected lateinit var addinfoArray: List<Addinfo_array>
    /**
     * Set only by productPageInitView. viewSetCategory and viewSetDeliveryText read it, so calling
     * them before productPageInitView throws UninitializedPropertyAccessException.
     */
    protected lateinit var currentTradeType : TRADE_TYPE
    /**
     * Created on first use, after the fragment has a context, and then reused by the fee search,
     * copy and delete calls.
     */
    protected val sendApi : SendApi by lazy {
        SendApi(context)
    }

    private lateinit var  displayTradeId : TextView
    private lateinit var  productStatus : TextView
    private lateinit var  productTitleText : TextView
    private lateinit var  priceText : TextView
    private lateinit var  stockText : TextView
    private lateinit var  categoryTitle : TextView
    private lateinit var  categoryText : TextView
    private lateinit var  payLimitTitle : TextView
    private lateinit var  payLimitText : TextView

    // 時間・場所
    private lateinit var  serviceDayTimeText : TextView
    private lateinit var  serviceWayText : TextView
    private lateinit var  servicePlaceTitle : TextView
    private lateinit var  servicePlaceText : TextView

    private lateinit var descriptionImg1 : ImageView
    private lateinit var descriptionImg2 : ImageView
    private lateinit var descriptionImg3 : ImageView
    private lateinit var descriptionImg4 : ImageView
    private lateinit var descriptionText : TextView

    private lateinit var deliverySellerLayout : LinearLayout
    private lateinit var deliverySellerText : TextView

    private lateinit var deliveryBuyerLayout : LinearLayout
    private lateinit var deliveryTypeText : TextView
    private lateinit var deliveryPriceText : TextView

    private lateinit var orederLimitText : TextView
    private lateinit var estimateShippingTitle : TextView
    private lateinit var estimateShippingText : TextView
    private lateinit var serviceLayout: LinearLayout

    // 18禁
    private lateinit var ageLimitTitle : TextView
    private lateinit var ageLimitText : TextView

    // パスレイアウト
    private lateinit var passLayout : LinearLayout
    private lateinit var passText : TextView
    // 購入時注意事項レイアウト
    private lateinit var buyNoticeLayout : LinearLayout
    private lateinit var buyNoticeText : TextView


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.sell_stock_product_page, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the shared edit-memo flag each time the page is shown; deleteProductPage clears
        // it again before leaving.
        StaticObject.setEditMemo(false)
        // Must run here, after the view exists, because findViewById resolves against it; every
        // setter below relies on these lateinit views.
        baseInitView()
    }

    private fun baseInitView(){
        productPageInfo = findViewById(R.id.product_page)
        displayTradeId = findViewById(R.id.display_trade_id)
        productTitleText = findViewById(R.id.product_title_text)
        productStatus = findViewById(R.id.product_status)
        priceText = findViewById(R.id.price_text)
        stockText = findViewById(R.id.stock_text)
        categoryTitle = findViewById(R.id.category_text_title)
        categoryText = findViewById(R.id.category_text)
        payLimitTitle = findViewById(R.id.pay_limit_title)
        payLimitText = findViewById(R.id.pay_limit)

        serviceLayout = findViewById(R.id.service_layout)
        serviceDayTimeText = findViewById(R.id.service_day_and_time_memo_card)
        serviceWayText = findViewById(R.id.service_way_memo_card)
        servicePlaceTitle = findViewById(R.id.service_place_title_memo_card)
        servicePlaceText = findViewById(R.id.service_place_memo_card)

        descriptionImg1 = findViewById(R.id.description_img1)
        descriptionImg2 = findViewById(R.id.description_img2)
        descriptionImg3 = findViewById(R.id.description_img3)
        descriptionImg4 = findViewById(R.id.description_img4)
        descriptionText = findViewById(R.id.description_text)

        deliverySellerLayout = findViewById(R.id.delivery_seller_layout)
        deliverySellerText = findViewById(R.id.delivery_sell_text)
        deliveryBuyerLayout = findViewById(R.id.delivery_buyer_layout)
        deliveryTypeText = findViewById(R.id.delivery_type)
        deliveryPriceText = findViewById(R.id.delivery_price)

        orederLimitText = findViewById(R.id.oreder_limit_txt)
        estimateShippingTitle = findViewById(R.id.estimate_shipping_title)
        estimateShippingText = findViewById(R.id.estimate_shipping_text)

        ageLimitTitle = findViewById(R.id.age_limit_title)
        ageLimitText = findViewById(R.id.age_limit_text)

        passLayout = findViewById(R.id.pass_layout)
        passText = findViewById(R.id.pass_text)

        buyNoticeLayout = findViewById(R.id.buy_notice_layout)
        buyNoticeText = findViewById(R.id.buy_notice_text)
    }

    /**
     * 商品詳細画面の全ての情報(荷物送り)
     */
    protected fun viewSetAllProductPageInfo(){
        // Only the first listing is shown; see tplArray for what happens when it is empty.
        val tpl_array = tplArray[0]

        // Runs first because it sets currentTradeType, which the service block, viewSetCategory
        // and viewSetDeliveryText below all read.
        productPageInitView(tpl_array.trade_type_i)

        viewSetProductStatus(productStatus, tpl_array.open_type, tpl_array.cs_approval_id)
        displayTradeId.text = tpl_array.tpl_id
        productTitleText.text = tpl_array.item_name
        priceText.text = (CommonUtils.priceConversion(tpl_array.price))
        viewSetStockNum(tpl_array.stock_i,tpl_array.stock_unit )
        viewSetPayLimit(tpl_array.pay_limit_type , tpl_array.pay_limit_t, tpl_array.pay_limit_within_i)
        viewSetCategory(tpl_array.item_category_id , tpl_array.skill_category_id)

        // Service listings also show when, how and where the service is given. For items,
        // serviceLayout is already hidden by productPageInitView.
        if(currentTradeType == TRADE_TYPE.SERVICE_TAB) {
            serviceDayTimeText.text = CommonUtils.dateHyphenToSlash(tpl_array.skill_provide_date)

            // Keeps the name of the last entry whose id matches. With no match, the text is left
            // as the layout or an earlier call set it.
            for (i in StaticObject.getSkill_delivery_arrays()) {
                if(TextUtils.equals(i.id, tpl_array.skill_provide_type)) {
                    serviceWayText.text = (i.name)
                }
            }

            // A null or empty place hides both title and value. Otherwise both are made visible
            // again, so the row comes back when the page shows another listing.
            if(TextUtils.isEmpty(tpl_array.skill_provide_place)) {
                servicePlaceTitle.visibility = View.GONE
                servicePlaceText.visibility = View.GONE
            } else {
                servicePlaceTitle.visibility = View.VISIBLE
                servicePlaceText.visibility = View.VISIBLE

                servicePlaceText.text = tpl_array.skill_provide_place
            }
        }

        // Images appear only when both the full-size and the thumbnail path lists are non-empty.
        viewSetDescriptionImg(tpl_array.item_img_pass_t, tpl_array.thum_img_pass_t)
        descriptionText.text = tpl_array.description



        viewSetDeliveryText(tpl_array.anonymous_id, tpl_array.invoice_id, tpl_array.size, tpl_array.src_pref_txt)
        viewSetLimitOrder(tpl_array.limit_order_i, tpl_array.stock_unit)
        // Passes the raw trade type string, so a value other than "1" or "2" still shows the
        // shipping estimate, even though the page renders it as an item.
        viewSetDeliverySchedule(tpl_array.delivery_schedule_type, tpl_array.delivery_i, tpl_array.trade_type_i)
        viewSetAgeLimitType(tpl_array.age_limit_type)

        // The password and the buyer notice are shown only to the seller; see viewSetPassText.
        viewSetPassText(tpl_array.sell_user_id, tpl_array.item_pass_txt)
        viewSetBuyNotice(tpl_array.sell_user_id, tpl_array.notice)
    }

    /**
     * Maps the API trade type to currentTradeType: "1" is item, "2" is service, and anything else,
     * including an empty string, falls back to item with a debug log.
     */
    protected fun productPageInitView(tradeType : String){
        // 下記2項目は共通で処理
        currentTradeType = when (tradeType) {
            "1" -> {
                TRADE_TYPE.ITEM_TAB
            }
            "2" -> {
                TRADE_TYPE.SERVICE_TAB
            }
            else -> {
                logDebug("BaseStockProductPage#productPageInitView", "tradeTypeが範囲外です。 取引種別を商品カテゴリとして扱います。")
                TRADE_TYPE.ITEM_TAB
            }
        }

        // No else branch is needed because this when covers both TRADE_TYPE constants. Items hide
        // the service section and services show it.
        val serviceVisibility = when(currentTradeType) {
            TRADE_TYPE.ITEM_TAB -> {
                View.GONE
            }
            TRADE_TYPE.SERVICE_TAB -> {
                View.VISIBLE
            }
        }
        serviceLayout.visibility = serviceVisibility
    }

    /**
     * Builds the sale-status badge. The defaults equal the OFF style, so an unknown openType logs
     * a message and still shows OFF.
     */
    protected  fun viewSetProductStatus(textView : TextView, openType : String, csApprovalId : String) {

        var backGroundDraw : Int = R.drawable.round_corner_c8_2
        var statusText : String = "販売OFF"
        var textIroId = R.color.C2

        // OFF wins whenever csApprovalId is "2", even with openType "1". For example, openType "1"
        // with csApprovalId "2" shows 販売OFF, while openType "1" with any other csApprovalId shows
        // 販売ON.
        if(TextUtils.equals(openType, "0") || TextUtils.equals(csApprovalId, "2") ){
            // 販売ステータス判別
            backGroundDraw = R.drawable.round_corner_c8_2
            statusText = "販売OFF"
            textIroId = R.color.C2
        } else if (TextUtils.equals(openType, "1")) {
            // 販売ON
            backGroundDraw = R.drawable.round_corner_c12
            statusText = "販売ON"
            textIroId = R.color.white
        } else {
            logDebug("BaseStockProductPage#viewSetProductStatus","openType, csApprovalIdが不正です。 >> " +
                    "openType: ${openType} / statusId : ${csApprovalId} ")
        }
        // テキストを設定.
        textView.text = statusText
        // The colour and the drawable are resolved through ContextCompat against the fragment
        // context, so the fragment must be attached.
        textView.setTextColor(ContextCompat.getColor(context, textIroId))
        textView.background = ContextCompat.getDrawable(context, backGroundDraw)
    }

    /**
     * stockNum is parsed with toInt, so a non-numeric or out-of-range string throws
     * NumberFormatException. The formatted number is followed by a space and the unit.
     */
    protected fun viewSetStockNum(stockNum : String, stockUnit : String) {

        // 在庫数を設定
        val stockText = CommonUtils.commaConversion(stockNum.toInt()) + " " + stockUnit
        // Qualified with this because the local val of the same name shadows the field.
        this.stockText.text = (stockText)
    }

    /**
     * Type "1" shows a fixed date with hyphens turned into slashes. Type "2" shows a relative
     * limit from a minute count. Any other type, or an empty result, hides the title and the
     * value.
     */
    protected fun viewSetPayLimit(payLimitType : String, payLimitTime: String?, payLimitWithin: String?) {
        // Local text for the pay-limit row; it shadows the stockText field.
        var stockText : String? = null

        when(payLimitType){
            "1" -> {
                // 有効にする場合　＞ 支払い期限表示関連を有効に変更。
                stockText = CommonUtils.dateHyphenToSlash(payLimitTime)
            }
            "2" -> {
                // 日付指定無しの場合の対応のみ。
                if(payLimitWithin != null) {
                    val mm_time = java.lang.Long.parseLong(payLimitWithin)
                    // toDays truncates: "4320" minutes gives 3 and the text 注文(同意)後3日以内, while
                    // "2000" minutes gives 1. A non-numeric value throws NumberFormatException
                    // from parseLong.
                    val day = TimeUnit.MINUTES.toDays(mm_time)
                    stockText = "注文(同意)後" + day + "日以内"
                }

            }
        }

        if(TextUtils.isEmpty(stockText)){
            // 支払い期限表示関連を無効に変更。
            payLimitTitle.visibility = View.GONE
            payLimitText.visibility = View.GONE
        } else {
            // Only the text is set here; the row's visibility is left as it is.
            payLimitText.text = stockText
        }

    }

    /**
     * Looks up the display name in the master list that matches currentTradeType, taking the first
     * entry whose id equals the given id.
     */
    protected  fun viewSetCategory(itemCategoryId : String?, skillCategoryId : String?) {

        val name = when (currentTradeType) {
            TRADE_TYPE.SERVICE_TAB -> {
                StaticObject.getSkill_category_arrays().firstOrNull { TextUtils.equals(it.id, skillCategoryId) }?.name
            }
            TRADE_TYPE.ITEM_TAB -> {
                StaticObject.getCategory_array().firstOrNull { TextUtils.equals(it.id, itemCategoryId) }?.name
            }
        }

        // A null id, no matching entry or an empty name hides both the title and the value.
        if(TextUtils.isEmpty(name)){
            categoryTitle.visibility = View.GONE
            categoryText.visibility = View.GONE
        } else {
            categoryText.text = name
        }
    }

    /**
     * Both arguments are comma-separated path lists. The full-size list feeds the gallery dialog,
     * and the thumbnail list fills the four image views.
     */
    protected fun viewSetDescriptionImg(picImgPass : String?, thumImgPass : String?){

        if(!TextUtils.isEmpty(picImgPass) &&
                !TextUtils.isEmpty(thumImgPass)){
            var picImgPassArray : Array<String>? = null
            var imagesURLList = ArrayList<Uri>()
            val serverPicArray = java.util.ArrayList<Boolean>()

            if (picImgPass != null) {
                // Each entry keeps its position, so an image's gallery index equals its position
                // in picImgPass. An empty entry still gets a slot, with a false flag in
                // serverPicArray.
                picImgPassArray = picImgPass.split(",").toTypedArray()
                for (i in picImgPassArray)  {
                    serverPicArray.add(!TextUtils.isEmpty(i))
                    imagesURLList.add(i.toUri())
                }
            }

            var thumImgPassArray : Array<String>? = null
            // Five slots with slot 0 left empty: thumbnails go into slots 1 to 4, which leaves
            // room for four of them.
            val thumImgArray : Array<Uri?> = arrayOfNulls(5)
            for (i in 0..4) {
                thumImgArray[i] = null
            }

            // サムネイルは添字1から格納する
            if (thumImgPass != null) {
                thumImgPassArray = thumImgPass.split(",").toTypedArray()
                var a = 1
                for(i in thumImgPassArray){
                    thumImgArray[a] = i.toUri()
                    a++
                }
            }

            // Shared click handler: opens the gallery at the given position, passing the full-size
            // URIs and their flags.
            val onItemClickListener = OnItemClickListener { position ->
                val bundle1 = Bundle()
                // 画像一覧
                bundle1.putParcelableArray("screenshots", imagesURLList.toTypedArray())
                bundle1.putBooleanArray("serverPicArray", serverPicArray.toBooleanArray())
                bundle1.putInt("startPosition", position)
                GalleryDialogFragment().apply {
                    arguments = bundle1
                }.show(sysFragmentManager, "screenshots_dialog")
            }

            // number advances with i, so slot n goes to descriptionImgn and its click opens
            // gallery position n-1. For thumbnails "a,b", slots 1 and 2 fill descriptionImg1 and
            // descriptionImg2, with clicks at positions 0 and 1; the other two views are not
            // touched.
            var number = 0
            for (i in 0..4) {
                if(thumImgArray[i] != null) {
                    when(number) {
                        1 -> {
                            CommonUtils.showPicture(this, thumImgArray[i], descriptionImg1, false)
                            descriptionImg1.setOnClickListener {
                                onItemClickListener.onClick(0)
                            }
                        }
                        2 -> {
                            CommonUtils.showPicture(this, thumImgArray[i], descriptionImg2, false)
                            descriptionImg2.setOnClickListener {
                                onItemClickListener.onClick(1)
                            }
                        }
                        3 -> {
                            CommonUtils.showPicture(this, thumImgArray[i], descriptionImg3, false)
                            descriptionImg3.setOnClickListener {
                                onItemClickListener.onClick(2)
                            }
                        }
                        4 -> {
                            CommonUtils.showPicture(this, thumImgArray[i], descriptionImg4, false)
                            descriptionImg4.setOnClickListener {
                                onItemClickListener.onClick(3)
                            }
                        }
                    }
                }
                number ++
            }

        }
    }

    // 荷物の配送に関するセクションのテキスト・レイツ構成定義.
    protected fun viewSetDeliveryText(anonymousDeliveryId : String, invoiceId : String?,
                                      size : String?, srcPrefTxt : String?){

        // 取引種別で切り分け.
        when(currentTradeType) {
            // 商品: 処理をする.
            TRADE_TYPE.ITEM_TAB -> {
                // anonymousDeliveryId "0" shows the seller-pays block and "1" shows the buyer-pays
                // block; any other value leaves both layouts as they were.
                if (anonymousDeliveryId == "0") {
                    // 売り手負担処理.
                    // レイアウト構成を切替
                    deliverySellerLayout.visibility = View.VISIBLE
                    deliveryBuyerLayout.visibility = View.GONE
                } else if (anonymousDeliveryId == "1") {
                    // 受け取り手方負担.
                    deliverySellerLayout.visibility = View.GONE
                    deliveryBuyerLayout.visibility = View.VISIBLE

                    if (!TextUtils.isEmpty(invoiceId)) {
                        // Looked up by invoice id and size, and stored in the field so
                        // editProductPage can pass it on.
                        anonymousInvoiceArray = CommonUtils.searchAnonymousInvoiceArray(invoiceId, size)

                        // Only invoice type "1" asks the server for a fee based on the origin
                        // prefecture. Other types show the name and the price_txt of the matched
                        // entry directly.
                        if (invoiceId == "1") {
                            val bean = DeliveryfeesearchSendBean(
                                context,
                                invoiceId, size, CommonUtils.searchPrefIndexCode(srcPrefTxt), "", "1"
                            )
                            sendApi.mytradesDeliveryfeesearch(
                                    bean,
                                    object : OnResult {
                                        override fun onSuccess(obj: Any?) {

                                            if (obj is DeliveryfeesearchReceiveBean) {
                                                // View updates are posted through runOnUiThread, so
                                                // they reach the views on the main thread whatever
                                                // thread the callback runs on.
                                                runOnUiThread {
                                                    deliveryTypeText.text = anonymousInvoiceArray?.name

                                                    // The generated text is written back into
                                                    // anonymousInvoiceArray, so the entry later sent to
                                                    // the edit screen carries the fetched price. If no
                                                    // entry was matched, both texts become null.
                                                    anonymousInvoiceArray?.price_txt =
                                                        CommonUtils.generateShipSizePriceText(
                                                            anonymousInvoiceArray,
                                                            obj.amount_array
                                                        )

                                                    deliveryPriceText.text = anonymousInvoiceArray?.price_txt
                                                }
                                            } else {
                                                // A result of any other type is treated as a failure
                                                // and shown as an error dialog.
                                                onFailed(obj)
                                            }
                                        }

                                        override fun onFailed(obj: Any?) {
                                            runOnUiThread {
                                                DialogUtils.showErrorDialog(getActivity(), obj)
                                            }
                                        }
                                    })

                        } else {
                            deliveryTypeText.text = anonymousInvoiceArray?.name

                            deliveryPriceText.text = anonymousInvoiceArray?.price_txt
                        }
                    } else {
                        // Buyer-paid items need an invoiceId. Without one, only a debug log is
                        // written and the delivery texts stay unset.
                        logDebug(
                            "BaseStockProductPage#viewSetDeliveryText",
                            "invoiceIdに値がありません。(anonymousDeliveryIdが\"1\"の時は必須)"
                        )

                    }
                }
            }
            TRADE_TYPE.SERVICE_TAB -> {
                deliverySellerLayout.visibility = View.GONE
                deliveryBuyerLayout.visibility = View.GONE
            }
        }

    }

    /**
     * Same parsing rule as viewSetStockNum: limitOrderNum must be an Int string, or toInt throws
     * NumberFormatException.
     */
    protected fun viewSetLimitOrder(limitOrderNum : String, stockUnit : String) {

        // 注文上限数を設定
        val limitOrderNumText = CommonUtils.commaConversion(limitOrderNum.toInt()) + " " + stockUnit
        orederLimitText.text = (limitOrderNumText)
    }

    /**
     * Type "1" gives 要相談. Type "2" gives a day count after payment; for example, deliveryDay "3"
     * gives お支払日から3日後. Other types leave the text null.
     */
    protected fun viewSetDeliverySchedule(deliveryScheduleType :  String?, deliveryDay : String?, tradeType : String){
        var deliveryScheduleText : String? = null
        when(deliveryScheduleType){
            "1" -> {
                deliveryScheduleText = "要相談"
            }
            "2" -> {
                // 数値指定の場合
                deliveryScheduleText = "お支払日から" + deliveryDay + "日後"
            }
        }
        // サービス 表示しないからタイトルをGONEにして線を消す
        if(TextUtils.isEmpty(deliveryScheduleText) || TextUtils.equals(tradeType, "2")){
            // 発送目安表示関連を無効に変更。
            estimateShippingTitle.visibility = View.GONE

            estimateShippingText.visibility = View.GONE
        } else {
            // The row is hidden when the text is empty or tradeType is "2". This branch only sets
            // the text and leaves visibility as it is.
            estimateShippingText.text = deliveryScheduleText
        }
    }

    /**
     * Types "2" and "3" map to the R_18 and R_20 string resources, and any other value hides the
     * row. Both branches set visibility, so the row can reappear on a later call.
     */
    protected fun viewSetAgeLimitType(ageLimitType : String) {
        var ageLimitText : String? = null

        when(ageLimitType){
            "2" -> {
                ageLimitText = getString(R.string.R_18)
            }
            "3" -> {
                ageLimitText = getString(R.string.R_20)
            }
        }

        if(TextUtils.isEmpty(ageLimitText)){
            ageLimitTitle.visibility = View.GONE
            // this. picks the TextView field; the bare name refers to the local String.
            this.ageLimitText.visibility = View.GONE
        } else {
            ageLimitTitle.visibility = View.VISIBLE
            this.ageLimitText.visibility = View.VISIBLE

            this.ageLimitText.text = ageLimitText
        }

    }



    /**
     * The password row shows only when the logged-in user id from SaveAppData equals the seller id
     * and the password is non-empty; any other viewer never sees it.
     */
    protected fun viewSetPassText(sellUserId : String, pass : String?) {

        if(TextUtils.equals(SaveAppData.getUserId(context), sellUserId)){
            if (!TextUtils.isEmpty(pass)) {
                passLayout.visibility = View.VISIBLE
                passText.text = (pass)
            } else {
                passLayout.visibility = View.GONE
            }
        } else {
            passLayout.visibility = View.GONE

        }
    }

    /**
     * Same rule as viewSetPassText, applied to the buyer notice.
     */
    protected fun viewSetBuyNotice(sellUserId: String, notice: String?) {
        if(TextUtils.equals(SaveAppData.getUserId(context), sellUserId)) {
            if (!TextUtils.isEmpty(notice)) {
                buyNoticeLayout.visibility = View.VISIBLE
                buyNoticeText.text = (notice)
            } else {
                buyNoticeLayout.visibility = View.GONE
            }
        } else {
            buyNoticeLayout.visibility = View.GONE

        }
    }

    /**
     * Builds an edit request from a listing and opens SellStockEditFragment with it. Dates are
     * converted from hyphens to slashes, and both pre_stock_i and stock_i are set from the
     * listing's current stock_i.
     */
    protected fun editProductPage(tplData: Tpl_array, imgPathArray: Array<String>?, csApprovalMode: Boolean, sellStop: Boolean) {
        val editingSendBean = EditSendBean(context)
        editingSendBean.tpl_id = (tplData.tpl_id)
        editingSendBean.pre_stock_i = (tplData.stock_i)
        editingSendBean.open_type = (tplData.open_type)
        editingSendBean.pay_limit_type = (tplData.pay_limit_type)
        editingSendBean.pay_limit_t = (CommonUtils.dateHyphenToSlash(tplData.pay_limit_t))
        editingSendBean.pay_limit_within_i = (tplData.pay_limit_within_i)
        editingSendBean.age_limit_type = (tplData.age_limit_type)
        editingSendBean.pass = (tplData.item_pass_txt)
        editingSendBean.item_name = (tplData.item_name)
        editingSendBean.trade_type_i = (tplData.trade_type_i)
        editingSendBean.item_category_id = (tplData.item_category_id)
        editingSendBean.skill_category_id = (tplData.skill_category_id)
        editingSendBean.skill_provide_date = (CommonUtils.dateHyphenToSlash(tplData.skill_provide_date))
        editingSendBean.skill_provide_type = (tplData.skill_provide_type)
        editingSendBean.skill_provide_place = (tplData.skill_provide_place)
        editingSendBean.description = (tplData.description)
        editingSendBean.notice = (tplData.notice)
        editingSendBean.price = (tplData.price)
        editingSendBean.stock_i = (tplData.stock_i)
        editingSendBean.stock_unit = (tplData.stock_unit)
        editingSendBean.limit_order_i = (tplData.limit_order_i)
        editingSendBean.anonymous_delivery_id = (tplData.anonymous_id)
        editingSendBean.invoice_id = (tplData.invoice_id)
        editingSendBean.size = (tplData.size)
        editingSendBean.delivery_schedule_type = (tplData.delivery_schedule_type)
        editingSendBean.delivery_i = (tplData.delivery_i)
        editingSendBean.privacy_cd = (tplData.privacy_cd)
        editingSendBean.stock_display = (tplData.stock_display)

        // Image slots follow the thumbnail layout: five entries with slot 0 empty and paths placed
        // from slot 1, so at most four paths fit.
        val imageArrays: Array<Uri?> = arrayOfNulls(5)
        var serverPicArray = BooleanArray(5)

        for (i in 0..4) {
            imageArrays[i] = null
        }

        if (imgPathArray != null) {
            var a = 1
            for(i in imgPathArray){
                imageArrays[a] = i.toUri()
                // A flag is true only for a non-empty path. Unused slots stay null with a false
                // flag.
                serverPicArray[a] = !TextUtils.isEmpty(i)
                a++
            }
        }

        val bundle = Bundle()
        // The editing bean is stored as a Serializable, and so is anonymousInvoiceArray, which is
        // null unless viewSetDeliveryText matched an entry.
        bundle.putSerializable("editingSendBean", editingSendBean)
        bundle.putBooleanArray("serverPicArray", serverPicArray)
        bundle.putParcelableArray("screenshots", imageArrays)
        bundle.putSerializable("Anonymous_invoice_array", anonymousInvoiceArray)
        bundle.putBoolean("cs_approval", csApprovalMode)
        bundle.putBoolean("sell_stop", sellStop)

        // 編集画面に遷移
        startFragment(this, SellStockEditFragment(), bundle)
    }

    /**
     * Asks for confirmation, then asks the server to copy tplArray[0], and opens the edit screen
     * with the returned data and a null tpl_id.
     */
    protected fun copyProductPage() {
        DialogUtils.showCustomDialog(
            parentFragmentManager,
            "この商品情報をコピーしますか？",
            {
                // progress
                DialogUtils.showProgressDialog(context)

                val bean = CopySendBean(context,
                    tplArray[0].tpl_id)
                sendApi.tpltradesCopy(
                    bean,
                    object : OnResult {
                        override fun onSuccess(obj: Any?) {
                            if (obj is CopyReceiveBean) {
                                // Only the first returned entry is used; an empty tpl_data throws
                                // IndexOutOfBoundsException.
                                val tplData = obj.tpl_data[0]

                                val temp = Tpl_array()

                                // tpl_id is null, so the edit screen receives no existing listing
                                // id.
                                temp.tpl_id = (null)
                                temp.open_type = (tplData.open_type)
                                temp.pay_limit_type = (tplData.pay_limit_type)
                                temp.pay_limit_t = (tplData.pay_limit_t)
                                temp.pay_limit_within_i = (tplData.pay_limit_within_i)
                                temp.age_limit_type = (tplData.age_limit_type)
                                temp.trade_type_i = (tplData.trade_type_i)
                                temp.item_name = (tplData.item_name)
                                temp.item_category_id = (tplData.item_category_id)
                                temp.description = (tplData.description)
                                // The image path list is copied into temp, but editProductPage is
                                // called below with a null image array, so the edit screen gets no
                                // images, as the dialog text says.
                                temp.item_img_pass_t = (tplData.item_img_path_t)
                                temp.skill_category_id = (tplData.skill_category_id)
                                temp.skill_provide_date = (tplData.skill_provide_date)
                                temp.skill_provide_type = (tplData.skill_provide_type)
                                temp.skill_provide_place = (tplData.skill_provide_place)
                                temp.notice = (tplData.notice)
                                temp.item_pass_txt = (tplData.item_pass_txt)
                                temp.privacy_cd = (tplData.privacy_cd)
                                temp.price = (tplData.price)
                                temp.delivery_schedule_type = (tplData.delivery_schedule_type)
                                temp.delivery_i = (tplData.delivery_i)
                                temp.limit_order_i = (tplData.limit_order_i)
                                temp.stock_i = (tplData.stock_i)
                                temp.stock_unit = (tplData.stock_unit)
                                temp.anonymous_id = (tplData.anonymous_id)
                                temp.invoice_id = (tplData.invoice_id)
                                temp.size = (tplData.size)
                                temp.stock_display = (tplData.stock_display)

                                runOnUiThread {
                                    // 新規商品出品画面に移動
                                    DialogUtils.hideProgressDialog()
                                    // The copied data is opened in the edit screen only when the
                                    // user taps the button on this dialog.
                                    DialogUtils.showCustomOKDialog(parentFragmentManager,
                                        BaseCustomAlertDialogFragment.IconType.INFO,
                                        "商品情報をコピーしました。\n\n※画像はコピーされません。\n必要に応じて画像を設定してください。",
                                        getString(R.string.push_dialog_btn_negative),
                                        {
                                            // 編集画面に遷移
                                            editProductPage(temp, null, false, false)
                                        })
                                }
                            } else {
                                // Unexpected result types go through the same failure path as a
                                // failed call.
                                onFailed(obj)
                            }
                        }

                        override fun onFailed(obj: Any?) {
                            // The progress dialog is hidden before the error is reported.
                            DialogUtils.hideProgressDialog()
                            DialogUtils.showErrorDialog(getActivity(), obj)
                        }
                    })
            }, null)
    }

    /**
     * Asks for confirmation, noting in the sub-message that existing memos are kept, then deletes
     * tplArray[0] on the server.
     */
    protected fun deleteProductPage() {
        DialogUtils.showCustomSubMsgDialog(
            parentFragmentManager,
            BaseCustomAlertDialogFragment.IconType.QUESTION,
            "商品情報を削除しますか？",
            "※作成済みの約束メモは削除されません",
            {
                DialogUtils.showProgressDialog(context)

                val bean = DeleteSendBean(context, tplArray[0].tpl_id)
                sendApi.tpltradesDelete(
                    bean,
                    object : OnResult {
                        // The success payload is not inspected; any successful call ends with a
                        // confirmation dialog.
                        override fun onSuccess(obj: Any?) {
                            runOnUiThread {
                                DialogUtils.hideProgressDialog()
                                runOnUiThread {
                                    // 処理完了メッセージ
                                    DialogUtils.hideProgressDialog()
                                    DialogUtils.showCustomOKDialog(
                                        parentFragmentManager,
                                        BaseCustomAlertDialogFragment.IconType.INFO,
                                        "商品情報を削除しました", getString(R.string.push_dialog_btn_negative),
                                        {
                                            // 画面遷移をして終わり
                                            StaticObject.setEditMemo(false)
                                            // After the user confirms, the edit-memo flag is
                                            // cleared and navigation returns to the root fragment.
                                            returnRootFragment()
                                        })
                                }
                            }
                        }

                        override fun onFailed(obj: Any?) {
                            DialogUtils.hideProgressDialog()
                            DialogUtils.showErrorDialog(getActivity(), obj)
                        }
                    })
            }, null)
    }
}
