package jp.normelio.fragments.base

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Holds the memo card views that its subclasses share. Every view is lateinit, so a subclass must
 * assign each one before reading it, or Kotlin throws UninitializedPropertyAccessException.
 * Because the class is abstract, these views are only reached through a subclass.
 */
abstract class BaseNormelioMemoFragment : BaseFragment() {

    // Memo card views
    protected lateinit var descriptionText: TextView
    protected lateinit var isDeliveryLayoutMemoCard: LinearLayout
    protected lateinit var isDeliveryText: TextView
    protected lateinit var isTplDeliveryLayoutMemoCard: LinearLayout
    protected lateinit var isTplDeliveryText: TextView
    protected lateinit var deliveryPrice: TextView
    protected lateinit var deliveryType: TextView
    protected lateinit var deliveryTypeLayout: FrameLayout
    protected lateinit var deliveryTypeRightImg: ImageView
    protected lateinit var deliveryWarning: TextView
    protected lateinit var tplDeliveryWarning: TextView
    protected lateinit var paymentDetailLayout: LinearLayout
    protected lateinit var commodityPrice: TextView
    protected lateinit var descriptionImgLayout: LinearLayout
    /**
     * The four numbered image fields are fixed slots, so this layout has a view for at most four
     * description images.
     */
    protected lateinit var descriptionImg1: ImageView
    protected lateinit var descriptionImg2: ImageView
    protected lateinit var descriptionImg3: ImageView
    protected lateinit var descriptionImg4: ImageView
    protected lateinit var passLayout: LinearLayout
    protected lateinit var passTextTitle: TextView
    protected lateinit var passText: TextView
    protected lateinit var unitPriceLayout: LinearLayout
    protected lateinit var unitPrice: TextView
    protected lateinit var maximumOrderQuantityLayout: LinearLayout
    protected lateinit var maximumOrderQuantityTitle: TextView
    protected lateinit var maximumOrderQuantity: TextView
    protected lateinit var shipScheduleLayout: LinearLayout
    protected lateinit var shipScheduleTitle: TextView
    protected lateinit var shipSchedule: TextView
    protected lateinit var ageLimitLayout: LinearLayout
    protected lateinit var ageLimitTitle: TextView
    protected lateinit var ageLimit: TextView
    protected lateinit var tplAgreeAgeLimitLayout: LinearLayout
    protected lateinit var tplAgreeAgeLimit: TextView
    protected lateinit var importantNoticeLayout: LinearLayout
    protected lateinit var importantNoticeTitle: TextView
    protected lateinit var importantNotice: TextView
}
