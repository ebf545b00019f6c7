package jp.normelio.fragments.base

import android.net.Uri
import android.view.View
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
import androidx.recyclerview.widget.RecyclerView
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.mytrades.Addinfo_array
import jp.normelio.common.bean.receive.mytrades.Anonymous_array
import jp.normelio.common.bean.receive.mytrades.Coupon_array
import jp.normelio.common.bean.receive.mytrades.DetailReceiveBean
import jp.normelio.common.bean.receive.mytrades.Payment_array
import jp.normelio.common.bean.receive.mytrades.Trade_array
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.mytrades.RegistSendBean

/**
 * Holds only view and data references for the memo card screens. Nothing here assigns them, so a
 * subclass must set every lateinit field before its first read, or the read throws
 * UninitializedPropertyAccessException. Primitive types cannot be lateinit, which is why the flag
 * and scroll position below are ordinary vars with initial values.
 */
abstract class BaseNormelioMemoFragment : BaseFragment() {
    // メモカード
    protected lateinit var scrollView: ScrollView
    protected lateinit var memoCardInner: LinearLayout
    protected lateinit var memoCardBody: LinearLayout
    protected lateinit var userInfoLayout: LinearLayout
    /**
     * Readable from outside, but only this class and its subclasses may assign it. name, position
     * and partner follow the same rule.
     */
    lateinit var icon: ImageView
        protected set
    lateinit var name: TextView
        protected set
    lateinit var position: TextView
        protected set
    protected lateinit var paymentMethod: TextView
    protected lateinit var deliveryPrefecture: TextView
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
    protected lateinit var dealPaymentDay: TextView
    protected lateinit var dealBuyer: TextView
    /**
     * 発送地址プレフェクチャ取得用
     */
    protected lateinit var shipfromPrefecture: TextView
    /**
     * 購入素材最大注文数
     */
    protected lateinit var maximumOrderQuantityLayout: LinearLayout
    protected lateinit var maximumOrderQuantity: TextView
    protected lateinit var couponNameLayout: LinearLayout
    protected lateinit var couponName: TextView

    // 利用条件
    protected lateinit var agreeLayout: LinearLayout
    protected lateinit var ticketCheckLayout: LinearLayout
    protected lateinit var stockTicketCheckLayout: LinearLayout
    protected lateinit var hideTradeContentLayout: RelativeLayout
    protected lateinit var ticketCheckBox: CheckBox
    protected lateinit var stockTicketCheckBox: CheckBox
    protected lateinit var stockTicketRuleCation: FrameLayout
    protected lateinit var stockTicketRuleLink: TextView
    protected lateinit var ticketRuleCation: FrameLayout
    protected lateinit var ticketRuleLink: TextView
    protected lateinit var agreeBtnLayout: FrameLayout
    protected lateinit var bottomAgreeLayout: RelativeLayout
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
    protected lateinit var paymentDate: TextView
    protected lateinit var paymentDoneLayout: LinearLayout
    protected lateinit var commodityPrice: TextView
    protected lateinit var shipScheduleLayout: LinearLayout
    protected lateinit var couponTargetLayout: LinearLayout
    protected lateinit var couponUseDateLayout: LinearLayout
    protected lateinit var couponDiscountPriceLayout: LinearLayout
    protected lateinit var linkLayout: LinearLayout
    protected lateinit var linkText: TextView
    protected lateinit var paymentConcentLayout: LinearLayout
    protected lateinit var consentDay: TextView
    protected lateinit var normalFeeLayout: LinearLayout
    protected lateinit var normalFee: TextView
    protected lateinit var feeLink: TextView
    protected lateinit var importantNoticeLayout: LinearLayout
    protected lateinit var importantNoticeTitle: TextView
    protected lateinit var cancelPolicyLink: TextView

    // アクションエリア
    protected lateinit var actionAreaLayout: LinearLayout
    protected lateinit var bottomAreaLayout: LinearLayout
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
     * A String rather than a view, but still lateinit. Reading it before a subclass sets it
     * throws. Code outside the class can read it, while only this class and subclasses can assign
     * it.
     */
    lateinit var deliveryPriceText: String
        protected set
    protected lateinit var deliveryTypeRightImg: ImageView
    protected lateinit var tplDeliveryWarning: TextView
    protected lateinit var deliveryWarning: TextView

    // タグ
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
     * These three are text values kept among the views. Like the views, they throw if read before
     * a subclass assigns them.
     */
    protected lateinit var shareTitle: String
    protected lateinit var shareUrl: String
    protected lateinit var snsMsg: String
    protected lateinit var urlCopyBtn: Button
    protected lateinit var shareBtn: Button
    protected lateinit var userIcon: ImageView
    protected lateinit var userName: TextView
    protected lateinit var circleImg: ImageView

    //アノニマス
    protected lateinit var anonymousArea: FrameLayout
    protected lateinit var anonymousDeliveryType: TextView
    protected lateinit var anonymousDeliveryFee: TextView

    // 取引ID・表示用取引ID取得
    protected lateinit var displayTradeId: TextView
    /**
     * Holds the ID value itself. displayTradeId is only the view that shows it.
     */
    protected lateinit var tradeId: String
    protected lateinit var imgPathArray: Array<Uri>
    protected lateinit var imgThumPathArray: Array<Uri>
    protected lateinit var isServerPicArray: BooleanArray

    // 説明用画像
    protected lateinit var descriptionText: TextView
    protected lateinit var addedDescriptionList: RecyclerView
    protected lateinit var descriptionImgLayout: LinearLayout
    protected lateinit var descriptionImg1: ImageView
    protected lateinit var descriptionImg2: ImageView
    protected lateinit var descriptionImg3: ImageView
    protected lateinit var descriptionImg4: ImageView

    // ApiManager
    protected var isHidden = false
    protected lateinit var sendApi: SendApi

    // リストResponseデータ
    protected lateinit var tplArray: List<Tpl_array>
    protected lateinit var tradeArrayList: List<Trade_array>
    protected lateinit var detailReceiveBean: DetailReceiveBean
    protected lateinit var registSendBean: RegistSendBean
    /**
     * The full name is required because DetailReceiveBean is already imported from the mytrades
     * package. This field holds the tpltrades type, which is a different class from
     * detailReceiveBean's.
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
    protected lateinit var totalAmount: TextView

    protected lateinit var myTradeAddinfoArray: List<Addinfo_array>
    /**
     * Same name clash as above: Addinfo_array is imported from mytrades, so the tpltrades type is
     * written out in full. This list and myTradeAddinfoArray have different element types and
     * cannot be assigned to each other.
     */
    protected lateinit var tplTradeAddinfoArray: List<jp.normelio.common.bean.receive.tpltrades.Addinfo_array>

    protected lateinit var anonymousArrayList: List<Anonymous_array>
    protected lateinit var couponArray: List<Coupon_array>
    protected lateinit var paymentArray: List<Payment_array>



    /**
     * Starts at 0, the top of the scroll range. It needs an initial value because an Int cannot be
     * lateinit.
     */
    protected var lastScrollY = 0

    protected lateinit var statusId: String
    protected lateinit var categoryName: TextView

    protected lateinit var passLayout: LinearLayout
    protected lateinit var passTextTitle: TextView
    protected lateinit var shipSchedule: TextView
    protected lateinit var categoryNameLayout: LinearLayout

    /**
     * Reading this before a subclass creates the window throws. ::popupWindow.isInitialized
     * reports whether it has been assigned yet.
     */
    protected lateinit var popupWindow: PopupWindow

    //クーポン関連項目
    protected lateinit var productUrl: TextView
    protected lateinit var productTitleText: TextView
    protected lateinit var priceText: TextView
    protected lateinit var couponHeading: TextView
    protected lateinit var couponTarget: TextView
    protected lateinit var couponPrice: TextView
    protected lateinit var couponUseDate: TextView
    protected lateinit var couponDiscountPrice: TextView
    protected lateinit var selectOrderNum: Spinner
    protected lateinit var selectOrderNumLayout: RelativeLayout
}
