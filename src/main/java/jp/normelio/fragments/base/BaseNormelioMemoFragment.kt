/*
 * Base fragment for the memo card screen: it inflates one layout, binds every view once the view
 * exists, then fills those views from a trade detail response and, when that trade has a template
 * id, from a second template detail response. Data flows in two stages. The result handlers
 * (commonMyTradesOnResult, commonTplTradesOnResult) store the response beans and lists in lateinit
 * properties, and the UI-thread methods (commonMyTradesOnUiThread, commonTplTradesOnUiThread,
 * deliveryLayoutSetting, tagLayoutSetting) read the first list entry to set text and visibility.
 * So the result handler must run before its UI-thread partner, and commonTplTradesOnUiThread also
 * needs the trade detail already stored. Popup menus and confirmation dialogs send delete, copy
 * and sticky-note requests through sendApi, and subclasses supply editing, copy results and the
 * two response handlers.
 */
package jp.normelio.fragments.base

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.mytrades.Addinfo_array
import jp.normelio.common.bean.receive.mytrades.Anonymous_array
import jp.normelio.common.bean.receive.mytrades.Coupon_array
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean
import jp.normelio.common.bean.receive.mytrades.Payment_array
import jp.normelio.common.bean.receive.mytrades.Trade_array
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.mytrades.CopySendBean
import jp.normelio.common.bean.send.mytrades.DeleteSendBean
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.bean.send.mytrades.RegistSendBean
import jp.normelio.common.bean.send.mytrades.StickynotesDeleteSendBean
import jp.normelio.common.bean.send.tpltrades.DetailSendBean
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.dialog.QrDialogFragment
import jp.normelio.listener.OnItemClickListener
import jp.normelio.listener.OnResult

// Holds the view and state properties of the memo screen and the view creation callbacks.
/**
 * Base memo fragment, holding the view, data and API properties that its
 * subclasses use.
 *
 * Holds the view and data references for the memo card screens. init() binds the views when the
 * view is created and the result handlers set the data, so a read before that throws
 * UninitializedPropertyAccessException. Primitive types cannot be lateinit, which is why the flag
 * and scroll position below are ordinary vars with initial values.
 *
 * Because the class is abstract, these views are only reached through a subclass.
 */
abstract class BaseNormelioMemoFragment : BaseFragment() {
    // メモカード
    protected lateinit var scrollView: ScrollView
    protected lateinit var memoCardInner: LinearLayout
    protected lateinit var memoCardBody: LinearLayout
    protected lateinit var userInfoLayout: LinearLayout
    /**
     * Readable from outside the class but assignable only from this class and its subclasses;
     * init() binds it from the layout.
     */
    lateinit var icon: ImageView
        protected set
    lateinit var name: TextView
        protected set
    lateinit var position: TextView
        protected set
    protected lateinit var paymentMethod: TextView
    protected lateinit var deliveryPrefecture: TextView // 配送
    protected lateinit var isDeliveryLayoutMemoCard: LinearLayout
    protected lateinit var isDeliveryText: TextView
    protected lateinit var isTplDeliveryLayoutMemoCard: LinearLayout
    protected lateinit var isTplDeliveryText: TextView
    protected lateinit var passText: TextView
    protected lateinit var ageLimitLayout: LinearLayout
    protected lateinit var ageLimitTitle: TextView
    protected lateinit var ageLimit: TextView
    protected lateinit var howService: TextView
    protected lateinit var whereService: TextView
    protected lateinit var whenService: TextView
    protected lateinit var usageFee: TextView
    protected lateinit var stockNum: TextView
    protected lateinit var importantNotice: TextView
    protected lateinit var payLimit: TextView
    protected lateinit var addedTagList: LinearLayout
    protected lateinit var dealPaymentDay: TextView // 取引予定日
    /**
     * Trade counterpart label; it is declared here but init() does not bind it, so it stays
     * uninitialized unless a subclass assigns it.
     */
    protected lateinit var dealBuyer: TextView // 取引相手
    /**
     * 発送地址プレフェクチャ取得用
     */
    protected lateinit var shipfromPrefecture: TextView //配送元
    /**
     * 購入素材最大注文数
     */
    protected lateinit var maximumOrderQuantityLayout: LinearLayout
    /**
     * Shown together with maximumOrderQuantityLayout only when the template's limit_order_i is
     * non-empty; the text is the limit, a space and the stock unit.
     */
    protected lateinit var maximumOrderQuantity: TextView
    protected lateinit var couponNameLayout: LinearLayout
    protected lateinit var couponName: TextView // クーポン名

    // 利用条件
    protected lateinit var agreeLayout: LinearLayout
    protected lateinit var ticketCheckLayout: LinearLayout
    protected lateinit var stockTicketCheckLayout: LinearLayout
    /**
     * Public getter with a protected setter, bound in init() to the hide_trade_content view.
     */
    lateinit var hideTradeContentLayout: RelativeLayout
        protected set
    protected lateinit var ticketCheckBox: CheckBox
    protected lateinit var stockTicketCheckBox: CheckBox
    protected lateinit var stockTicketRuleCation: FrameLayout
    protected lateinit var stockTicketRuleLink: TextView
    protected lateinit var ticketRuleCation: FrameLayout
    protected lateinit var ticketRuleLink: TextView
    protected lateinit var agreeBtnLayout: FrameLayout
    protected lateinit var bottomAgreeLayout: RelativeLayout
    /**
     * Enabled or disabled by setAgreeBtnActive, but only while agreeBtnLayout is visible.
     */
    protected lateinit var agreeBtn: Button

    // 購入リクエスト同意
    protected lateinit var tplTradeBuyAgreeButton: Button
    protected lateinit var productPageDelete: RelativeLayout
    protected lateinit var paymentDetailLayout: LinearLayout
    protected lateinit var orderNumLayout: LinearLayout
    protected lateinit var couponPriceLayout: LinearLayout
    protected lateinit var couponDetailLayout: LinearLayout

    // お支払い中・お支払い済み
    protected lateinit var paymentDealLayout: LinearLayout
    protected lateinit var paymentDate: TextView // 支払日
    protected lateinit var paymentDoneLayout: LinearLayout
    protected lateinit var commodityPrice: TextView
    protected lateinit var shipScheduleLayout: LinearLayout
    protected lateinit var couponTargetLayout: LinearLayout
    protected lateinit var couponUseDateLayout: LinearLayout
    protected lateinit var couponDiscountPriceLayout: LinearLayout
    protected lateinit var linkLayout: LinearLayout
    protected lateinit var linkText: TextView
    /**
     * Bound to the payment_consent_layout id; the property name and the layout id are spelled
     * differently.
     */
    protected lateinit var paymentConcentLayout: LinearLayout // 受取人同意の項目を追加するレイアウト
    protected lateinit var consentDay: TextView
    protected lateinit var normalFeeLayout: LinearLayout
    protected lateinit var normalFee: TextView // 郵便料金
    protected lateinit var feeLink: TextView
    protected lateinit var importantNoticeLayout: LinearLayout
    protected lateinit var importantNoticeTitle: TextView
    protected lateinit var cancelPolicyLink: TextView

    // アクションエリア
    protected lateinit var actionAreaLayout: LinearLayout
    protected lateinit var bottomAreaLayout: LinearLayout // クーポンなども含む ボトムレイアウト領域
    protected lateinit var helpPage: Button
    protected lateinit var helpPageLayout: LinearLayout


    // 送料負担・選択肢
    lateinit var partner: FrameLayout
        protected set
    protected lateinit var user: FrameLayout
    protected lateinit var departureAndArrivalArea: LinearLayout
    protected lateinit var deliveryTypeLayout: FrameLayout
    protected lateinit var deliveryType: TextView
    protected lateinit var deliveryPrice: TextView
    /**
     * Holds the shipping price string last shown in deliveryPrice. It is set either from the local
     * invoice table in deliveryLayoutSetting or from the fee search response in
     * sendDeliveryPriceApi. If neither path reaches an assignment (hidden layout, no matching
     * invoice), reading it throws UninitializedPropertyAccessException.
     */
    lateinit var deliveryPriceText: String
        protected set
    protected lateinit var deliveryTypeRightImg: ImageView
    protected lateinit var tplDeliveryWarning: TextView
    protected lateinit var deliveryWarning: TextView

    // タグを表示するView関連
    protected lateinit var tagLayout: LinearLayout
    protected lateinit var tagMenuBtn: ImageView
    protected lateinit var tagText: TextView
    protected lateinit var addTagBtn: LinearLayout
    protected lateinit var addTagBtnText: TextView
    protected lateinit var notification: FrameLayout
    protected lateinit var addImg: ImageView
    protected lateinit var tagColor: View

    // 通報
    protected lateinit var iconArrowDownGray: ImageView

    // シェア関連
    protected lateinit var shareLayout: LinearLayout
    /**
     * shareTitle, shareUrl and snsMsg are assigned only by commonMyTradesOnResult, and only when
     * the trade array is non-empty; snsMsg is then handed to the QR dialog from the popup menu.
     */
    protected lateinit var shareTitle: String
    /**
     * Never null once set: commonMyTradesOnResult replaces a null or empty share_url with an empty
     * string.
     */
    protected lateinit var shareUrl: String
    protected lateinit var snsMsg: String
    protected lateinit var urlCopyBtn: Button
    protected lateinit var shareBtn: Button
    protected lateinit var userIcon: ImageView
    protected lateinit var userName: TextView
    protected lateinit var circleImg: ImageView

    //アノニマス
    protected lateinit var anonymousArea: FrameLayout
    protected lateinit var anonymousDeliveryType: TextView // 宅配便配送タイプ
    protected lateinit var anonymousDeliveryFee: TextView // 宅配便料金

    // 取引ID・表示用取引ID取得
    protected lateinit var displayTradeId: TextView
    /**
     * Read by deleteMemo, copyMemo and onTagDelete to build their requests, so it must hold a
     * value before any of those menu actions runs; this class only reads it and never assigns it.
     */
    lateinit var tradeId: String
        protected set
    /**
     * convertTradeArrayToRegistSendBean sizes this and imgThumPathArray to 5 with slot 0 left
     * null, so image positions 1 to 4 index straight into the array.
     */
    protected lateinit var imgPathArray: Array<Uri?>
    protected lateinit var imgThumPathArray: Array<Uri?>
    /**
     * Parallel to imgPathArray: true at each slot whose comma-separated path was non-empty, false
     * elsewhere, including slot 0.
     */
    protected lateinit var isServerPicArray: BooleanArray

    // 説明用画像
    protected lateinit var descriptionText: TextView
    protected lateinit var addedDescriptionList: RecyclerView //項目編集リスト
    protected lateinit var descriptionImgLayout: LinearLayout
    protected lateinit var descriptionImg1: ImageView
    protected lateinit var descriptionImg2: ImageView
    protected lateinit var descriptionImg3: ImageView
    protected lateinit var descriptionImg4: ImageView

    // ApiManager
    @JvmField
    protected var isHidden = false
    /**
     * Every request in this class (template detail, fee search, delete, copy, sticky-note delete)
     * goes through this instance, so it must be set before the first response handler or menu
     * action runs.
     */
    lateinit var sendApi: SendApi
        protected set

    // リストResponseデータ
    lateinit var tplArray: List<Tpl_array>
        protected set
    /**
     * Assigned by commonMyTradesOnResult before the empty check, so it can be set yet empty; the
     * UI-thread methods index [0] without checking.
     */
    lateinit var tradeArrayList: List<Trade_array>
        protected set
    protected lateinit var detailReceiveBean: DetailReceiveBean
    /**
     * Built by the two-argument convertTradeArrayToRegistSendBean from the first trade and its
     * anonymous-delivery entry.
     */
    protected lateinit var registSendBean: RegistSendBean
    /**
     * Response bean of the template trade detail request, a separate class from the same-named
     * trade detail bean above.
     */
    protected lateinit var tplTradesDetailReceiveBean: jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean


    // TplArrayExtraデータ
    protected lateinit var priceList: TextView
    protected lateinit var tplAgreeAgeLimit: TextView
    protected lateinit var tplAgreeCategoryName: TextView
    protected lateinit var tplAgreeCategoryLayout: LinearLayout
    protected lateinit var tplAgreeAgeLimitLayout: LinearLayout
    protected lateinit var howServiceTitle: TextView
    protected lateinit var whereServiceTitle: TextView
    protected lateinit var whenServiceTitle: TextView
    protected lateinit var shipScheduleTitle: TextView
    protected lateinit var maximumOrderQuantityTitle: TextView

    // TplAgreeBar
    protected lateinit var tplAfterAgreeQuantity: TextView
    protected lateinit var tplAfterAgreeUnitPrice: TextView
    protected lateinit var tplAfterAgreeUnitPriceQuantityLayout: LinearLayout
    protected lateinit var unitPriceLayout: LinearLayout
    protected lateinit var unitPrice: TextView
    protected lateinit var quantityLayout: LinearLayout
    protected lateinit var quantity: TextView
    protected lateinit var totalAmount: TextView // 合計金額

    /**
     * Extra-info rows of the trade detail; tplTradeAddinfoArray below holds the template's
     * equivalents.
     */
    protected lateinit var myTradeAddinfoArray: List<Addinfo_array>
    protected lateinit var tplTradeAddinfoArray: List<jp.normelio.common.bean.receive.tpltrades.Addinfo_array>

    protected lateinit var anonymousArrayList: List<Anonymous_array>
    /**
     * Set to an empty list when the response has no coupon array, so it is non-null after
     * commonMyTradesOnResult runs.
     */
    protected lateinit var couponArray: List<Coupon_array>
    protected lateinit var paymentArray: List<Payment_array>



    @JvmField
    protected var lastScrollY = 0

    /**
     * Copied from the first trade in commonMyTradesOnUiThread and later parsed as an integer by
     * showPopupMenu to choose which menu to inflate.
     */
    protected lateinit var statusId: String
    protected lateinit var categoryName: TextView

    protected lateinit var passLayout: LinearLayout
    protected lateinit var passTextTitle: TextView
    protected lateinit var shipSchedule: TextView
    protected lateinit var categoryNameLayout: LinearLayout

    /**
     * init() does not assign this; onTagMenuClick uses it, so it has to be assigned before the tag
     * menu button is first clicked.
     */
    protected lateinit var popupWindow: PopupWindow

    //クーポン関連項目
    protected lateinit var productUrl: TextView
    protected lateinit var productTitleText: TextView
    protected lateinit var priceText: TextView
    protected lateinit var couponHeading: TextView // クーポン
    protected lateinit var couponTarget: TextView // 適用商品・サービス
    protected lateinit var couponPrice: TextView // クーポン金額
    protected lateinit var couponUseDate: TextView // クーポン有効期限
    protected lateinit var couponDiscountPrice: TextView // クーポン割引
    protected lateinit var selectOrderNum: Spinner
    protected lateinit var selectOrderNumLayout: RelativeLayout

    /**
     * Inflates normelio_memo without attaching it to the container, because the fragment framework
     * adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = R.layout.normelio_memo
        return inflater.inflate(layout, container, false)
    }

    /**
     * init() runs before showTabLayout() and before any response handler can touch a view, so all
     * lateinit view references are bound first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        showTabLayout()
    }

    // Looks up the views of the memo card and its sections and stores each one in its property.
    private fun init() {
        // Each lookup's target type is inferred from the declared property type; the order of
        // these assignments does not matter because nothing here reads a view.
        scrollView =  findViewById(R.id.scroll_view)
        memoCardBody = findViewById(R.id.memo_card_body)
        partner = findViewById(R.id.partner)
        icon = findViewById(R.id.icon)
        position = findViewById(R.id.position)

        name = findViewById(R.id.name)
        userInfoLayout = findViewById(R.id.user_info_layout)

        user = findViewById(R.id.user)
        userIcon = findViewById(R.id.user_icon)
        userName = findViewById(R.id.user_name)

        memoCardInner = findViewById(R.id.memo_card_inner)

        displayTradeId = findViewById(R.id.display_trade_id)
        productTitleText = findViewById(R.id.product_title_text)
        priceText = findViewById(R.id.price_text)

        categoryNameLayout = findViewById(R.id.category_name_layout)
        categoryName = findViewById(R.id.category_name)

        tplAfterAgreeUnitPriceQuantityLayout =
            findViewById(R.id.tpl_after_agree_unit_price_quantity_layout)
        tplAfterAgreeUnitPrice = findViewById(R.id.tpl_after_agree_unit_price)
        tplAfterAgreeQuantity = findViewById(R.id.tpl_after_agree_quantity)
        payLimit = findViewById(R.id.pay_limit)

        tplAgreeCategoryLayout = findViewById(R.id.tpl_agree_category_layout)
        tplAgreeCategoryName = findViewById(R.id.tpl_agree_category_name)

        whenServiceTitle = findViewById(R.id.service_day_and_time_title_memo_card)
        whenService = findViewById(R.id.service_day_and_time_memo_card)

        howServiceTitle = findViewById(R.id.service_way_title_memo_card)
        howService = findViewById(R.id.service_way_memo_card)

        whereServiceTitle = findViewById(R.id.service_place_title_memo_card)
        whereService = findViewById(R.id.service_place_memo_card)

        descriptionImgLayout = findViewById(R.id.description_img_layout)
        descriptionImg1 = findViewById(R.id.description_img1)
        descriptionImg2 = findViewById(R.id.description_img2)
        descriptionImg3 = findViewById(R.id.description_img3)
        descriptionImg4 = findViewById(R.id.description_img4)
        descriptionText = findViewById(R.id.description_text)

        isDeliveryLayoutMemoCard = findViewById(R.id.is_delivery_layout_memo_card)
        isDeliveryText = findViewById(R.id.is_delivery_text)
        deliveryWarning = findViewById(R.id.delivery_warning)

        isTplDeliveryLayoutMemoCard = findViewById(R.id.is_tpl_delivery_layout_memo_card)
        isTplDeliveryText = findViewById(R.id.is_tpl_delivery_text)
        tplDeliveryWarning = findViewById(R.id.tpl_delivery_warning)

        deliveryTypeLayout = findViewById(R.id.delivery_type_layout)
        deliveryType = findViewById(R.id.delivery_type)
        deliveryPrice = findViewById(R.id.delivery_price)
        deliveryTypeRightImg = findViewById(R.id.delivery_type_right_img)

        passLayout = findViewById(R.id.pass_layout)
        passTextTitle = findViewById(R.id.pass_text_title)
        passText = findViewById(R.id.pass_text)

        maximumOrderQuantityLayout = findViewById(R.id.maximum_order_quantity_layout)
        maximumOrderQuantityTitle = findViewById(R.id.maximum_order_quantity_title)
        maximumOrderQuantity = findViewById(R.id.maximum_order_quantity)

        tplAgreeAgeLimitLayout = findViewById(R.id.tpl_agree_age_limit_layout)
        tplAgreeAgeLimit = findViewById(R.id.tpl_agree_age_limit)

        shipScheduleLayout = findViewById(R.id.ship_schedule_layout)
        shipScheduleTitle = findViewById(R.id.ship_schedule_title)
        shipSchedule = findViewById(R.id.ship_schedule)

        ageLimitLayout = findViewById(R.id.age_limit_layout)
        ageLimitTitle = findViewById(R.id.age_limit_title)
        ageLimit = findViewById(R.id.age_limit)

        importantNoticeLayout = findViewById(R.id.important_notice_layout)
        importantNoticeTitle = findViewById(R.id.important_notice_title)
        importantNotice = findViewById(R.id.important_notice)

        paymentDetailLayout = findViewById(R.id.payment_detail_layout)

        commodityPrice = findViewById(R.id.commodity_price)
        unitPriceLayout = findViewById(R.id.unit_price_layout)
        unitPrice = findViewById(R.id.unit_price)

        quantityLayout = findViewById(R.id.quantity_layout)
        quantity = findViewById(R.id.quantity)

        usageFee = findViewById(R.id.usage_fee)

        normalFeeLayout = findViewById(R.id.normal_fee_layout)
        normalFee = findViewById(R.id.normal_fee)

        couponPriceLayout = findViewById(R.id.coupon_price_layout)
        couponHeading = findViewById(R.id.coupon_heading)
        couponPrice = findViewById(R.id.coupon_price)

        anonymousArea = findViewById(R.id.anonymous_area)
        anonymousDeliveryType = findViewById(R.id.anonymous_delivery_type)
        departureAndArrivalArea = findViewById(R.id.departure_and_arrival_area)
        shipfromPrefecture = findViewById(R.id.shipfrom_prefecture)
        deliveryPrefecture = findViewById(R.id.delivery_prefecture)
        priceList = findViewById(R.id.price_list)
        anonymousDeliveryFee = findViewById(R.id.anonymous_delivery_fee)

        totalAmount = findViewById(R.id.total_amount)

        paymentDate = findViewById(R.id.payment_date)
        paymentMethod = findViewById(R.id.payment_method)

        addedDescriptionList = findViewById(R.id.added_description_list)
        addedTagList = findViewById(R.id.added_tag_list)

        tagLayout = findViewById(R.id.tag_layout)
        tagColor = findViewById(R.id.tag_color)
        tagText = findViewById(R.id.tag_text)
        tagMenuBtn = findViewById(R.id.tag_menu_btn)

        paymentDealLayout = findViewById(R.id.payment_deal_layout)
        paymentConcentLayout = findViewById(R.id.payment_consent_layout)
        paymentDoneLayout = findViewById(R.id.payment_done_layout)

        consentDay = findViewById(R.id.consent_day)
        dealPaymentDay = findViewById(R.id.payment_deal_day)

        couponDetailLayout = findViewById(R.id.coupon_detail_layout)

        couponNameLayout = findViewById(R.id.coupon_name_layout)
        couponName = findViewById(R.id.coupon_name)
        couponDiscountPriceLayout = findViewById(R.id.coupon_discount_price_layout)
        couponDiscountPrice = findViewById(R.id.coupon_discount_price)
        couponTargetLayout = findViewById(R.id.coupon_target_layout)
        couponTarget = findViewById(R.id.coupon_target)
        couponUseDateLayout = findViewById(R.id.coupon_use_date_layout)
        couponUseDate = findViewById(R.id.coupon_use_date)

        bottomAreaLayout = findViewById(R.id.bottom_area_layout)
        actionAreaLayout = findViewById(R.id.action_area_layout)

        shareLayout = findViewById(R.id.share_layout)
        shareBtn = findViewById(R.id.share_btn)

        addTagBtn = findViewById(R.id.add_tag_btn)
        circleImg = findViewById(R.id.circleImg)
        addImg = findViewById(R.id.addImg)
        addTagBtnText = findViewById(R.id.add_tag_btn_text)

        agreeLayout = findViewById(R.id.agree_layout)
        agreeBtnLayout = findViewById(R.id.agree_btn_layout)
        agreeBtn = findViewById(R.id.agree_btn)

        bottomAgreeLayout = findViewById(R.id.bottom_agree_layout)

        orderNumLayout = findViewById(R.id.order_num_layout)
        stockNum = findViewById(R.id.stock_num)
        selectOrderNumLayout = findViewById(R.id.select_order_num_layout)
        selectOrderNum = findViewById(R.id.select_order_num)
        iconArrowDownGray = findViewById(R.id.icon_arrow_down_gray)

        tplTradeBuyAgreeButton = findViewById(R.id.tpl_trade_buy_agree_button)

        linkLayout = findViewById(R.id.link_layout)
        feeLink = findViewById(R.id.fee_link)
        cancelPolicyLink = findViewById(R.id.cancel_policy_link)

        helpPageLayout = findViewById(R.id.help_page_layout)
        helpPage = findViewById(R.id.help_page)
        productPageDelete = findViewById(R.id.product_page_delete)
        hideTradeContentLayout = findViewById(R.id.hide_trade_content)

        productUrl = findViewById(R.id.product_url)
        urlCopyBtn = findViewById(R.id.copy_url_btn)
        notification = findViewById(R.id.notification)
        linkText = findViewById(R.id.linktext)

        ticketCheckLayout = findViewById(R.id.ticket_check_layout)
        ticketRuleCation = findViewById(R.id.ticket_rule_cation)
        ticketCheckBox = findViewById(R.id.ticket_check_box)
        ticketRuleLink = findViewById(R.id.ticket_rule_link)

        stockTicketCheckLayout = findViewById(R.id.stock_ticket_check_layout)
        stockTicketRuleCation = findViewById(R.id.stock_ticket_rule_cation)
        stockTicketCheckBox = findViewById(R.id.stock_ticket_check_box)
        stockTicketRuleLink = findViewById(R.id.stock_ticket_rule_link)
    }

    /**
     * The progress dialog is hidden first for every result type, even one that is not a
     * DetailReceiveBean. For a detail bean, when the first trade has a non-empty tpl_id, a
     * template detail request is started before any list is copied; its answer arrives later
     * through tplTradesOnResult(). The lists are then stored, a missing coupon array becomes an
     * empty list, and with at least one trade the service layout is switched and the share fields
     * are filled.
     */
    protected fun commonMyTradesOnResult(any: Any) {
        DialogUtils.hideProgressDialog()
        if (any is DetailReceiveBean) {
            detailReceiveBean = any
            // The template lookup runs asynchronously, so commonTplTradesOnUiThread can run only
            // after this method has already stored detailReceiveBean and tradeArrayList.
            if (!detailReceiveBean.trade_array.isNullOrEmpty() && !TextUtils.isEmpty(detailReceiveBean.trade_array[0].tpl_id)) {
                sendApi.tpltradesDetail(
                    DetailSendBean(context, detailReceiveBean.trade_array[0].tpl_id),
                    tplTradesOnResult()
                )
            }
            tradeArrayList = detailReceiveBean.trade_array
            anonymousArrayList = detailReceiveBean.anonymous_array
            myTradeAddinfoArray = detailReceiveBean.addinfo_array
            paymentArray = detailReceiveBean.payment_array
            // Normalizing null to an empty list lets later code call couponArray.isEmpty() without
            // a null check.
            if (detailReceiveBean.coupon_array != null) {
                couponArray = detailReceiveBean.coupon_array
            } else {
                couponArray = emptyList()
            }
            // Returning here leaves changeToServiceLayout uncalled and snsMsg, shareTitle and
            // shareUrl uninitialized, while the lists above are already stored.
            if (tradeArrayList == null || tradeArrayList.isEmpty()) {
                return  // guard clause
            }

            // Runs before the share fields are assigned; the layout change is posted to the UI
            // thread, so it may apply after this method returns.
            changeToServiceLayout(tradeArrayList[0])

            snsMsg = detailReceiveBean.share_txt
            shareTitle = detailReceiveBean.share_title
            // TextUtils.isEmpty is true for both null and "", so either yields the empty string.
            shareUrl =
                if (TextUtils.isEmpty(detailReceiveBean.share_url)) "" else detailReceiveBean.share_url
        }
    }

    /**
     * Must run on the UI thread after commonMyTradesOnResult has stored a non-empty trade array;
     * it fills the card header, delivery text, description, age limit, pass text and pay limit
     * from the first trade only. It also sets statusId, which the popup menu depends on.
     */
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

            // Picks the warning from the first anonymous-delivery entry: payment_user_type_id "0"
            // selects seller_delivery_pay, any other value selects buyer_delivery_pay, so
            // anonymousArrayList must be non-empty whenever the id above is 1.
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
        // The description is only made visible here, never hidden, so an empty text keeps whatever
        // visibility the layout or earlier code gave it.
        if (!TextUtils.isEmpty(tradeArrayList[0].item_description_txt)) {
            descriptionText.visibility = View.VISIBLE
        }

        // The layout is shown first and hidden again in the else branch, so after the when block
        // it is visible only for age_limit_type "2" or "3".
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

    /**
     * Stores the template response and its first-level lists; the unchecked cast throws
     * ClassCastException if any other object is passed.
     */
    protected fun commonTplTradesOnResult(any: Any) {
        tplTradesDetailReceiveBean =
            any as jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
        tplArray = tplTradesDetailReceiveBean.tpl_array
        tplTradeAddinfoArray = tplTradesDetailReceiveBean.addinfo_array
    }

    /**
     * Replaces the trade category row with the template category, shows the agreed unit price and
     * quantity, and conditionally reveals delivery, order limit, ship schedule, age limit and
     * notice rows from the first template entry. It reads detailReceiveBean and, in one fallback,
     * tradeArrayList, so commonMyTradesOnResult must already have run. Rows are only switched on
     * here; rows whose condition fails keep their existing visibility.
     */
    protected fun commonTplTradesOnUiThread() {
        categoryNameLayout.visibility = View.GONE
        tplAgreeCategoryLayout.visibility = View.VISIBLE
        tplAgreeCategoryName.text = getCategoryNameStr(tplArray[0])

        tplAfterAgreeUnitPriceQuantityLayout.visibility = View.VISIBLE
        tplAfterAgreeUnitPrice.text = CommonUtils.priceConversion(tplArray[0].price)
        // The quantity is a leading space, the order count and the stock unit with no space
        // between them: order_i "3" and stock_unit "pcs" give " 3pcs".
        tplAfterAgreeQuantity.text = " " + detailReceiveBean.trade_array[0].order_i + tplArray[0].stock_unit

        // The trade's own delivery row is always hidden here, while the template delivery row is
        // shown only for trade_type_i "1".
        isDeliveryLayoutMemoCard.visibility = View.GONE

        if (TextUtils.equals(tplArray[0].trade_type_i, "1")) {
            isTplDeliveryLayoutMemoCard.visibility = View.VISIBLE

            // anonymous_id must be numeric for Integer.parseInt; only the value 1 selects the
            // first pair of texts.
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

            // Unlike the quantity line above, a space separates number and unit: limit_order_i "5"
            // and stock_unit "pcs" give "5 pcs".
            maximumOrderQuantity.text =
                tplArray[0].limit_order_i + " " + tplArray[0].stock_unit
        }

        if (!TextUtils.isEmpty(tplArray[0].delivery_schedule_type)) {
            shipScheduleLayout.visibility = View.VISIBLE
            // "1" shows a fixed label; any other non-empty value builds a day count from
            // delivery_i, so delivery_i "3" puts 3 between the fixed prefix and suffix.
            if (TextUtils.equals(tplArray[0].delivery_schedule_type, "1")) {
                shipSchedule.text = "要相談"
            } else {
                shipSchedule.text =
                    "お支払日から" + tplArray[0].delivery_i + "日後"
            }
        }

        // Any value other than "1", including null or empty, makes the row visible; only "2" and
        // "3" change the text, so other values leave the text from commonMyTradesOnUiThread.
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

        // "1" formats the template's fixed date. "2" treats pay_limit_within_i as minutes and
        // converts it to whole days with truncation: 4320 gives 3, 2000 gives 1. toLong() throws
        // NumberFormatException on a non-numeric value. Any other type falls back to the trade's
        // own pay limit.
        val limit: String = when (tplArray[0].pay_limit_type) {
            "1" -> CommonUtils.dateHyphenToSlash(tplArray[0].pay_limit_t)

            "2" -> "注文(同意)後" +
                    TimeUnit.MINUTES.toDays(tplArray[0].pay_limit_within_i.toLong()) +
                    "日以内"

            else -> {
                // Logs the unexpected pay_limit_type value before falling back, so the screen
                // still shows a date.
                Log.e(
                    "StockTradeListAdapter",
                    "pay_limit_typeの値が不正です。 pay_limit_type -> " + tplArray[0].pay_limit_type
                )
                CommonUtils.dateHyphenToSlash(tradeArrayList[0].paylimit_t)
            }
        }

        payLimit.text = limit
    }

    /**
     * Decides how to show the delivery type and price. An invoice id is chosen, and with no
     * anonymous entry or an empty id the row is hidden. Id "1" asks the server for the fee. Any
     * other id is resolved locally through searchAnonymousInvoiceArray.
     */
    protected fun deliveryLayoutSetting() {
        val invoiceId: String?

        // 匿名配送を利用 & 送料は出品者負担
        if (TextUtils.equals(tradeArrayList[0].anonymous_delivery_id, "1") &&
            TextUtils.equals(anonymousArrayList[0].payment_user_type_id, "0")
        ) {
            // When both conditions hold, the entry's own invoice_id is not used; this fixed id is
            // the one looked up below.
            invoiceId = "13"
        } else {
            invoiceId =
                if (anonymousArrayList.isNotEmpty()) anonymousArrayList[0].invoice_id else null
        }

        // An empty list or a null/empty id hides the row and stops, so none of the lookups below
        // run and deliveryPriceText stays as it was.
        if (anonymousArrayList.isEmpty() || TextUtils.isEmpty(invoiceId)) {
            deliveryTypeLayout.visibility = View.GONE
            return
        }

        // Only id "1" takes the remote path; seller and buyer prefecture texts are converted to
        // codes by searchPrefIndexCode before sending, and the method returns without touching the
        // views, which the callback fills.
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
        // No matching invoice entry leaves deliveryTypeLayout at its current visibility and
        // deliveryPriceText unchanged.
        if (selectedItem == null) return

        deliveryTypeLayout.visibility = View.VISIBLE
        deliveryType.setTextColor(context.getColor(R.color.C1))
        deliveryType.text = selectedItem.name

        // In this local path the price text comes straight from the matched invoice entry instead
        // of from a server response.
        deliveryPriceText = selectedItem.price_txt
        deliveryPrice.text = deliveryPriceText
    }

    /**
     * Shows a progress dialog, sends the fee search and, on success with a
     * DeliveryfeesearchReceiveBean, posts the display update to the UI thread; a failure posts an
     * error dialog instead. It is open, so subclasses may replace how the fee is fetched.
     */
    protected open fun sendDeliveryPriceApi(
        deliveryfeesearchSendBean: DeliveryfeesearchSendBean
    ) {
        DialogUtils.showProgressDialog(context)
        // Copies the property into a local, so the request goes through whichever SendApi is set
        // when this method runs.
        val sendApi = sendApi
        sendApi.mytradesDeliveryfeesearch(
            deliveryfeesearchSendBean,
            object : OnResult {
                override fun onSuccess(t: Any?) {
                    if (t is DeliveryfeesearchReceiveBean) {
                        runOnUiThread { showDeliveryPrice(t) }
                    }
                }

                override fun onFailed(t: Any?) {
                    runOnUiThread { showDeliveryFailure(t) }
                }

                // The row label is looked up again from the first anonymous entry's own invoice_id
                // and size, while the price text is built from the server response by
                // generateShipSizePriceText. The progress dialog is hidden whether or not the
                // lookup finds an entry.
                private fun showDeliveryPrice(t: Any) {
                    val invoiceArray = CommonUtils.searchAnonymousInvoiceArray(
                        anonymousArrayList[0].invoice_id, anonymousArrayList[0].size_txt
                    )
                    if (invoiceArray != null) {
                        deliveryTypeLayout.visibility = View.VISIBLE
                        deliveryType.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.C1)
                        )
                        deliveryType.text = invoiceArray.name

                        deliveryPriceText =
                            CommonUtils.generateShipSizePriceText(t as DeliveryfeesearchReceiveBean)
                        deliveryPrice.text = deliveryPriceText
                    }
                    DialogUtils.hideProgressDialog()
                }

                // Runs on the UI thread; the failure payload is passed as is to the error dialog.
                private fun showDeliveryFailure(t: Any?) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(activity, t)
                }
            })
    }

    /**
     * stickynotes_active_id null, empty or "0" shows the add button and hides the note. "1" shows
     * the note text, or a placeholder in dark gray when the body is empty, with the note's color
     * stripe. Any other value changes nothing.
     */
    protected fun tagLayoutSetting() {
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
            // getTagColor maps the note color code to a color resource id, which ContextCompat
            // resolves against the current context.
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

    /**
     * Returns a fresh listener each call; the popup built by showPopupMenu routes its item clicks
     * back to this fragment.
     */
    protected fun onMenuClick(): View.OnClickListener {
        return View.OnClickListener { view: View -> showPopupMenu(this@BaseNormelioMemoFragment, view) }
    }

    private fun showPopupMenu(fragment: BaseNormelioMemoFragment, view: View) {
        val popupMenu = PopupMenu(fragment.context, view)
        // A statusId of 100 selects the before-agree menu and any other number the after-agree
        // menu. statusId must already be set by commonMyTradesOnUiThread and be numeric, or this
        // throws.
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

        // Registered after show(); item clicks can only happen after the popup appears, so the
        // listener is in place in time.
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            fragment.onMenuItemClick(item)
        }
    }

    /**
     * Maps item1 to editMemo, item2 to deleteMemo, item3 to copyMemo and item4 to the QR dialog.
     * It returns true for every item, including ids not listed, so every click is reported as
     * handled.
     */
    private fun onMenuItemClick(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.item1->editMemo()
            R.id.item2->deleteMemo()
            R.id.item3->copyMemo()
            R.id.item4->{
                val dlg: QrDialogFragment = QrDialogFragment()
                // snsMsg is set only when the trade detail had at least one trade; otherwise
                // reading it here throws UninitializedPropertyAccessException.
                dlg.setSnsMsg(snsMsg)
                dlg.show(parentFragmentManager, "QR_DIALOG")
            }
        }
        return true
    }

    protected abstract fun editMemo()

    /**
     * Asks for confirmation first; only the confirm listener shows the progress dialog and sends
     * the delete request for tradeId, with DeleteMemoOnResult handling the answer. The null
     * argument gives no action for the other dialog button.
     */
    protected open fun deleteMemo() {
        DialogUtils.showCustomDialog(parentFragmentManager, "この約束メモを削除しますか？", View.OnClickListener {
            DialogUtils.showProgressDialog(context)
            sendApi.mytradesDelete(DeleteSendBean(context, tradeId), DeleteMemoOnResult(this@BaseNormelioMemoFragment))
        }, null)
    }

    /**
     * When the first anonymous entry has payment_user_type_id "0", only a caution dialog is shown
     * and no copy request is sent. An empty anonymous list goes straight to the copy confirmation,
     * whose result goes to the subclass through onCopyResult().
     */
    protected open fun copyMemo() {
        if (!this.anonymousArrayList.isEmpty() && TextUtils.equals(this.anonymousArrayList[0].payment_user_type_id, "0")) {
            DialogUtils.showCustomOKDialog(parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION, getString(R.string.memo_copy_error_old_ver), null)
        } else {
            DialogUtils.showCustomDialog(parentFragmentManager, "この約束メモをコピーしますか？", View.OnClickListener {
                DialogUtils.showProgressDialog(context)
                sendApi.mytradesCopy(CopySendBean(context, tradeId), onCopyResult())
            }, null)
        }
    }

    protected abstract fun onCopyResult(): OnResult

    /**
     * Builds a result handler whose success callback has no effect; on failure it hides the
     * progress dialog and shows the error payload in an error dialog.
     */
    fun onYamatoDeleteResult(): OnResult {
        return object : OnResult {
            override fun onSuccess(`object`: Any?) {

            }

            override fun onFailed(`object`: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(getActivity(), `object`)
            }
        }
    }

    /**
     * Each click dismisses an open popup, inflates a new menu layout and wires edit and delete,
     * which each call their hook and then dismiss. It then reuses the same popupWindow object,
     * which must be assigned before the first click. Focusable plus outside-touchable lets a tap
     * outside close it, and it opens directly below the clicked view.
     */
    protected fun onTagMenuClick(): View.OnClickListener {
        return View.OnClickListener { v ->
            if (popupWindow.isShowing()) {
                popupWindow.dismiss()
            }
            // Inflated with a null root because a popup's content has no parent view; the
            // annotation silences lint's warning about that.
            @SuppressLint("InflateParams") val layout = requireActivity().getLayoutInflater().inflate(R.layout.tag_menu,
                    null) as LinearLayout
            val edit = layout.findViewById<View>(R.id.edit) as TextView
            val delete = layout.findViewById<View>(R.id.delete) as TextView
            edit.setOnClickListener(View.OnClickListener {
                onTagEdit()
                popupWindow.dismiss()
            })
            delete.setOnClickListener(View.OnClickListener {
                onTagDelete()
                popupWindow.dismiss()
            })
            popupWindow.setBackgroundDrawable(null)
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.setContentView(layout)
            popupWindow.setOutsideTouchable(true)
            popupWindow.setFocusable(true)
            popupWindow.showAsDropDown(v)
        }
    }

    /**
     * Same confirm-then-request pattern as deleteMemo, sending the sticky-note delete for tradeId
     * with TagDeleteOnResult as the handler.
     */
    protected open fun onTagDelete() {
        DialogUtils.showCustomDialog(parentFragmentManager, "ふせんを削除しますか？", View.OnClickListener {
            DialogUtils.showProgressDialog(context)
            sendApi.mytradesStickynotesDelete(StickynotesDeleteSendBean(context, tradeId), TagDeleteOnResult(this@BaseNormelioMemoFragment))
        }, null)
    }

    protected abstract fun onTagEdit()

    /**
     * With a uri, the image is center-cropped, loaded by CommonUtils.showPicture using the given
     * key and made clickable, reporting pos to the listener. A null uri clears the bitmap.
     */
    protected fun setImageViewPic(imgId: Int, uri: Uri?, key: String, onItemClickListener: OnItemClickListener, pos: Int) {
        val imageView = findViewById<ImageView>(imgId)
        if (uri != null) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            CommonUtils.showPicture(this, uri, imageView, true, false, key)
            imageView.setOnClickListener { onItemClickListener.onClick(pos) }
        } else {
            imageView.setImageBitmap(null)
        }
    }

    /**
     * Same as the keyed overload, but showPicture gets no key and false as its first flag.
     */
    protected fun setImageViewPic(imgId: Int, uri: Uri?, onItemClickListener: OnItemClickListener, pos: Int) {
        val imageView = findViewById<ImageView>(imgId)
        if (uri != null) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            CommonUtils.showPicture(this, uri, imageView, false, false)
            imageView.setOnClickListener { onItemClickListener.onClick(pos) }
        } else {
            imageView.setImageBitmap(null)
        }
    }

    /**
     * Public, unlike tplTradesOnResult, so code outside the class hierarchy can obtain the trade
     * detail handler.
     */
    abstract fun myTradesOnResult(): OnResult

    protected abstract fun tplTradesOnResult(): OnResult

    /**
     * Returns "" for an unknown trade type or no match. The loops do not stop at a match, so if
     * two entries share an id the last one's name wins.
     */
    protected fun getCategoryName(trade_type: String?, category_cd: String?, skill_cate_cd: String?): String {
        var cate_name = ""
        if (TextUtils.equals(trade_type, TRADE_TYPE.ITEM_TAB.tabNumString)) {
            for (category_array in StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, category_cd)) {
                    cate_name = category_array.name
                }
            }
        } else if (TextUtils.equals(trade_type, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            for (skill_category_array in StaticObject.getSkill_category_arrays()) {
                // A skill category with a null id ends the loop, so entries after it are never
                // compared.
                skill_category_array.id ?: break
                if (TextUtils.equals(skill_category_array.id, skill_cate_cd)) {
                    cate_name = skill_category_array.name
                }
            }
        }
        return cate_name
    }

    /**
     * Unlike getCategoryName, an empty trade_type_i is treated as an item, and a null
     * skill-category id does not stop the loop; the last matching name wins and no match gives "".
     */
    private fun getCategoryNameStr(array: Trade_array): String {
        var cate_name = ""
        if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString) || TextUtils.isEmpty(array.trade_type_i)) {
            for (category_array in StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, array.item_category_id)) {
                    cate_name = category_array.name
                }
            }
        } else if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            for (skill_category_array in StaticObject.getSkill_category_arrays()) {
                if (TextUtils.equals(skill_category_array.id, array.skill_category_id)) {
                    cate_name = skill_category_array.name
                }
            }
        }
        return cate_name
    }

    /**
     * Same lookup as the Trade_array overload, applied to a template entry; protected, so
     * subclasses can label template rows too.
     */
    protected fun getCategoryNameStr(array: Tpl_array): String {
        var cate_name = ""
        if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString) || TextUtils.isEmpty(array.trade_type_i)) {
            for (category_array in StaticObject.getCategory_array()) {
                if (TextUtils.equals(category_array.id, array.item_category_id)) {
                    cate_name = category_array.name
                }
            }
        } else if (TextUtils.equals(array.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            for (skill_category_array in StaticObject.getSkill_category_arrays()) {
                if (TextUtils.equals(skill_category_array.id, array.skill_category_id)) {
                    cate_name = skill_category_array.name
                }
            }
        }
        return cate_name
    }

    /**
     * Posted to the UI thread because it is called from the response handler. An item trade hides
     * all six service rows. A service trade fills the date, the delivery way name (the last
     * matching skill_delivery entry, or "" with no match) and the place if non-null. Other trade
     * types change nothing.
     */
    private fun changeToServiceLayout(tradeArray: Trade_array) {
        runOnUiThread(Runnable {
            if (TextUtils.equals(tradeArray.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString)) {
                whenServiceTitle.visibility = View.GONE
                whenService.visibility = View.GONE
                howServiceTitle.visibility = View.GONE
                howService.visibility = View.GONE
                whereServiceTitle.visibility = View.GONE
                whereService.visibility = View.GONE
            } else if (TextUtils.equals(tradeArray.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
                val date = tradeArray.skill_provide_date
                val service_data = CommonUtils.dateHyphenToSlash(date)
                whenService.text = service_data
                var delivery_name = ""
                for (skill_delivery_array in StaticObject.getSkill_delivery_arrays()) {
                    if (TextUtils.equals(tradeArray.skill_provide_type, skill_delivery_array.id)) {
                        delivery_name = skill_delivery_array.name
                    }
                }
                howService.text = delivery_name
                // A null place leaves whereService's text untouched instead of clearing it.
                tradeArray.skill_provide_place?.let {
                    whereService.text = it
                }
                // Service trades never show the trade's delivery row.
                isDeliveryLayoutMemoCard.visibility = View.GONE
                // The place is only shown for provide type "4" with a place set
                if (!TextUtils.equals(tradeArray.skill_provide_type, "4") || TextUtils.isEmpty(tradeArray.skill_provide_place)) {
                    whereServiceTitle.visibility = View.GONE
                    whereService.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Despite the name, this overload only rebuilds imgPathArray from the comma-separated image
     * paths. At most four paths are kept: "a,b,c,d,e" fills slots 1 to 4 with a to d and drops e.
     * An empty or null path string leaves imgPathArray unassigned.
     */
    protected fun convertTradeArrayToRegistSendBean(trade_array: Trade_array) {
        if (!TextUtils.isEmpty(trade_array.item_img_pass_t)) {
            val tmpImgPathArray: Array<String> = trade_array.item_img_pass_t.split(",").toTypedArray()
            var i = 0
            imgPathArray = arrayOfNulls(5)
            // Slot 0 stays empty; the paths fill slots 1 to 4
            for (path in tmpImgPathArray) {
                imgPathArray[i + 1] = Uri.parse(path)
                i++
                if (i >= 4) {
                    break
                }
            }
        }
    }

    /**
     * A null anonymous entry becomes empty invoice id and size. The RegistSendBean gets the trade
     * fields with both dates passed through dateHyphenToSlash and four empty strings in fixed
     * positions. When image paths exist, the image and thumbnail arrays and isServerPicArray are
     * rebuilt.
     */
    protected fun convertTradeArrayToRegistSendBean(trade_array: Trade_array, anonymous_array: Anonymous_array?) {

        val invoice_id: String?
        val size: String?

        if (anonymous_array == null) {
            invoice_id = ""
            size = ""
        } else {
            invoice_id = anonymous_array.invoice_id
            size = anonymous_array.size_txt
        }

        registSendBean = RegistSendBean(
                context,
                trade_array.item_name_txt,
                trade_array.price_i,
                trade_array.trade_type_i,
                trade_array.item_category_id,
                trade_array.skill_category_id,
                CommonUtils.dateHyphenToSlash(trade_array.skill_provide_date),
                trade_array.skill_provide_type,
                trade_array.skill_provide_place,
                CommonUtils.dateHyphenToSlash(trade_array.paylimit_t),
                trade_array.item_description_txt,
                trade_array.item_pass_txt,
                trade_array.creator_user_type_id,
                "",
                "",
                "",
                "",
                trade_array.anonymous_delivery_id,
                invoice_id,
                size,
                trade_array.privacy_cd,
                trade_array.age_limit_type)

        // Thumbnails are split and stored independently of the images, so each list keeps its own
        // first four entries even if the two lists differ in length.
        if (!TextUtils.isEmpty(trade_array.item_img_pass_t)) {
            val tmpImgPathArray: Array<String> = trade_array.item_img_pass_t.split(",").toTypedArray()
            val tmpThumImgPathArray: Array<String> = trade_array.thum_img_pass_t.split(",").toTypedArray()
            var i = 0
            imgPathArray = arrayOfNulls(5)
            imgThumPathArray = arrayOfNulls(5)
            isServerPicArray = BooleanArray(5)
            // Slot 0 stays empty; the paths fill slots 1 to 4
            for (path in tmpImgPathArray) {
                imgPathArray[i + 1] = Uri.parse(path)
                // Split keeps empty items between commas, so "a,,c" marks slots 1 and 3 true and
                // slot 2 false while slot 2 still gets a Uri parsed from "".
                isServerPicArray[i + 1] = !TextUtils.isEmpty(path)
                i++
                if (i >= 4) {
                    break
                }
            }
            // The counter restarts so thumbnails also begin at slot 1.
            i = 0
            for (path in tmpThumImgPathArray) {
                imgThumPathArray[i + 1] = Uri.parse(path)
                i++
                if (i >= 4) {
                    break
                }
            }
        }
    }

    /**
     * If either checkbox is checked, the button is enabled with the active background, otherwise
     * disabled with the gray one. The visible button is chosen by which agree layout is visible,
     * checking agreeBtnLayout first. With neither layout visible, no button changes.
     */
    protected fun setAgreeBtnActive() {
        if (ticketCheckBox.isChecked || stockTicketCheckBox.isChecked) {
            if (agreeBtnLayout.visibility == View.VISIBLE) {
                agreeBtn.isEnabled = true
                agreeBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c12)
            } else if (bottomAgreeLayout.visibility == View.VISIBLE) {
                tplTradeBuyAgreeButton.isEnabled = true
                tplTradeBuyAgreeButton.setBackgroundResource(R.drawable.btn_oblong_bg_c12)
            }
        } else {
            if (agreeBtnLayout.visibility == View.VISIBLE) {
                agreeBtn.isEnabled = false
                agreeBtn.setBackgroundResource(R.drawable.btn_oblong_bg_dark_gray)
            } else if (bottomAgreeLayout.visibility == View.VISIBLE) {
                tplTradeBuyAgreeButton.isEnabled = false
                tplTradeBuyAgreeButton.setBackgroundResource(R.drawable.btn_oblong_bg_dark_gray)
            }
        }
    }

    /**
     * Cancels any running animation, then slides the view down by the screen height minus its
     * current top, so its top edge ends at the bottom of the screen: height 1920 with top 1700
     * gives a translationY of 220 over 300 ms. getLocationOnScreen includes any translation
     * already applied.
     */
    protected fun hideView(view: View) {
        view.animate().cancel()
        val position = IntArray(2)
        view.getLocationOnScreen(position)
        val viewTop = position[1]
        val translationY = view.context.resources.displayMetrics.heightPixels - viewTop
        view.animate()
                .translationY(translationY.toFloat())
                .setDuration(300)
                .start()
    }

    /**
     * Cancelling first stops a hide still in progress, then the view slides back to zero
     * translation over the same 300 ms.
     */
    protected fun showView(view: View) {
        view.animate().cancel()
        view.animate()
                .translationY(0f)
                .setDuration(300)
                .start()
    }
}
