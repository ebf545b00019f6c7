package jp.normelio.fragments.base

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds only view references shared by the memo screens. This class assigns none of them, so each
 * subclass must bind every field it reads.
 */
abstract class BaseNormelioMemoFragment : BaseFragment() {
    /**
     * Every field here is lateinit, so reading one before a subclass assigns it throws
     * UninitializedPropertyAccessException instead of giving null.
     */
    protected lateinit var paymentDealLayout: LinearLayout
    protected lateinit var paymentDate: TextView // 支払日
    protected lateinit var dealBuyer: TextView // 取引相手
    protected lateinit var quantityLayout: LinearLayout
    protected lateinit var addedDescriptionList: RecyclerView //項目編集リスト
    protected lateinit var quantity: TextView
    protected lateinit var priceList: TextView
    protected lateinit var paymentDoneLayout: LinearLayout
    protected lateinit var normalFee: TextView // 郵便料金
    protected lateinit var normalFeeLayout: LinearLayout
    protected lateinit var couponHeading: TextView // クーポン
    protected lateinit var couponTargetLayout: LinearLayout
    protected lateinit var couponTarget: TextView // 適用商品・サービス
    protected lateinit var couponPriceLayout: LinearLayout
    protected lateinit var couponPrice: TextView // クーポン金額
    protected lateinit var couponUseDateLayout: LinearLayout
    protected lateinit var couponUseDate: TextView // クーポン有効期限
    protected lateinit var couponNameLayout: LinearLayout
    protected lateinit var couponName: TextView // クーポン名
    protected lateinit var couponDetailLayout: LinearLayout
    protected lateinit var couponDiscountPriceLayout: LinearLayout
    protected lateinit var couponDiscountPrice: TextView // クーポン割引
    protected lateinit var deliveryPrefecture: TextView // 配送
    protected lateinit var shipfromPrefecture: TextView //配送元
    protected lateinit var departureAndArrivalArea: LinearLayout
    protected lateinit var anonymousDeliveryType: TextView // 宅配便配送タイプ
    protected lateinit var anonymousDeliveryFee: TextView // 宅配便料金
    protected lateinit var usageFee: TextView
    /**
     * Unlike the other area containers, this one is a FrameLayout, so children added to it take
     * FrameLayout parameters.
     */
    protected lateinit var anonymousArea: FrameLayout
    protected lateinit var paymentMethod: TextView
    protected lateinit var addedTagList: LinearLayout
    protected lateinit var paymentConcentLayout: LinearLayout // 受取人同意の項目を追加するレイアウト
    protected lateinit var consentDay : TextView
    protected lateinit var dealPaymentDay: TextView // 取引予定日
    protected lateinit var totalAmount: TextView // 合計金額
    protected lateinit var bottomAreaLayout: LinearLayout // クーポンなども含む ボトムレイアウト領域

    // タグを表示するView関連
    protected lateinit var tagLayout: LinearLayout
    /**
     * Typed as a plain View, so only View members are reachable without a cast.
     */
    protected lateinit var tagColor: View
    protected lateinit var tagText: TextView
    protected lateinit var tagMenuBtn: ImageView
}
