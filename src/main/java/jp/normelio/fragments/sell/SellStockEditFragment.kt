/*
 * Drives a sell-listing edit screen: it shows the fields of an EditSendBean as tappable rows,
 * opens a sub-screen for each field, and submits the bean either to register a new template or to
 * edit an existing one. State arrives first through the fragment arguments and later through
 * bundles handed back by sub-screens. Each onActive replays the latest bundle through
 * refreshEditData, which looks up the delivery price and then rebuilds every row in refreshLayout.
 * The decision button is enabled only when validationChk() passes, and a tap runs the price-cap
 * check before decideProcess sends the bean through SendApi. Two argument flags lock edits: one
 * blocks product and description changes, the other blocks turning sales on.
 */
package jp.normelio.fragments.sell

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.util.concurrent.TimeUnit

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.ViewUtils
import jp.normelio.common.view.CustomOnOffSwitch
import jp.normelio.common.view.ExpandableLayout
import jp.normelio.common.view.SellStockDeliveryItem
import jp.normelio.common.view.SellStockSingleTextItem
import jp.normelio.fragments.base.BaseEditFragment
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.listener.OnExpandListener
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener

class SellStockEditFragment : BaseEditFragment() {
    /**
     * The form state. It is replaced wholesale when a returned bundle carries "editingSendBean",
     * and it is changed directly by the sales switch and by decideProcess.
     */
    internal lateinit var editingSendBean: EditSendBean

    private lateinit var sellStockHeadList: LinearLayout
    private lateinit var sellStockDescriptionBottom: LinearLayout
    private lateinit var description: FrameLayout
    private lateinit var descriptionText: TextView
    private lateinit var requiredDescriptionText: TextView
    private lateinit var sellStatusSw: CustomOnOffSwitch
    private lateinit var feeLink: TextView
    private lateinit var cancelPolicyLink: TextView
    private lateinit var commerceLink: TextView
    private lateinit var sellStartLayout: FrameLayout
    private lateinit var decisionBtn: Button

    /**
     * Holds the bundle to apply on the next onActive. It starts as the fragment arguments and is
     * overwritten by the listener set in onViewCreated.
     */
    private var sendBackFragmentBundle: Bundle? = null
    /**
     * The selected anonymous delivery invoice. It is restored from bundles and cleared when
     * delivery data fails to load, is used for the delivery row label, and is passed on to the
     * delivery selection screen.
     */
    private var anonymousInvoiceArray: Anonymous_invoice_array? = null

    /**
     * Read once when this fragment instance is created, so a later change to the validation array
     * is not seen by the price-cap check.
     */
    private val ONE_ORDER_MAX_PRICE: Int = StaticObject.getValidation_array().item_price_max
    /**
     * When true, the category, product name and description rows show a notice instead of opening
     * their editors.
     */
    private var csApprovalNow: Boolean = false
    /**
     * When true, switching sales on is refused and the switch is turned back off.
     */
    private var sellStopNow: Boolean = false

    private lateinit var serviceProvideLayout: LinearLayout
    private lateinit var serviceProvideLayoutList: LinearLayout

    private lateinit var sellOnExplainLayout: RelativeLayout
    private lateinit var sellOnExplainExpand: ExpandableLayout
    private lateinit var sellOnExplainInnerLayout: LinearLayout
    private lateinit var sellOnExpandBtn: TextView

    private lateinit var editBaseScroll: ScrollView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sell_stock_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh bean is created on every view creation; the real data is loaded afterwards by
        // refreshEditData from the arguments or a returned bundle.
        editingSendBean = EditSendBean(context)
        editingSendBean.open_type = "0"//デフォルトは非公開

        editBaseScroll = findViewById(R.id.edit_base_scroll)

        sellOnExplainLayout = findViewById(R.id.sell_on_explain_layout)
        sellOnExplainExpand = findViewById(R.id.sell_on_explain_expand)
        sellOnExplainInnerLayout = findViewById(R.id.sell_on_explain_inner_layout)
        sellOnExpandBtn = findViewById(R.id.sell_on_expand_btn)
        // Starts collapsed with the plus label to match. The listener below keeps the label and
        // the inner fade in step with each expand or collapse.
        sellOnExplainExpand.collapse(false)
        sellOnExpandBtn.text = getString(R.string.sell_on_expand_plus_btn)
        sellOnExplainExpand.setOnExpandListener(object : OnExpandListener {
            override fun onExpandStart(layout: ExpandableLayout) {
                ViewUtils.fadeInViews(sellOnExplainInnerLayout)
                sellOnExpandBtn.text = getString(R.string.sell_on_expand_minus_btn)
            }

            override fun onCollapseStart(layout: ExpandableLayout) {
                ViewUtils.fadeOutViews(sellOnExplainInnerLayout)
                sellOnExpandBtn.text = getString(R.string.sell_on_expand_plus_btn)
            }

            override fun onExpandFinish(expandableLayout: ExpandableLayout) {
                //処理なし
            }

            override fun onCollapseFinish(expandableLayout: ExpandableLayout) {
                //処理なし
            }

        })
        sellOnExpandBtn.setOnClickListener {
            sellOnExplainExpand.toggle()
        }

        sellStockHeadList = findViewById(R.id.sell_stock_head_list)
        serviceProvideLayout = findViewById(R.id.service_provide_layout)
        serviceProvideLayoutList = findViewById(R.id.service_provide_layout_list)
        sellStockDescriptionBottom = findViewById(R.id.sell_stock_description_bottom)
        description = findViewById(R.id.description)
        descriptionText = findViewById(R.id.description_text)
        requiredDescriptionText = findViewById(R.id.required_text)
        // The switch view is wrapped, and all state changes below go through the wrapper's toggle
        // and listener methods.
        sellStatusSw = CustomOnOffSwitch(findViewById(R.id.sell_start_sw))
        feeLink = findViewById(R.id.fee_link)
        // Each legal link opens its page, taken from StaticObject, through
        // CommonUtils.transitionWeb.
        feeLink.setOnClickListener {
            CommonUtils.transitionWeb(this, StaticObject.getFee_page(), true)
        }
        cancelPolicyLink = findViewById(R.id.cancel_policy_link)
        cancelPolicyLink.setOnClickListener {
            CommonUtils.transitionWeb(this, StaticObject.getCancelPolicyPage(), true)
        }
        commerceLink = findViewById(R.id.commerce_link)
        commerceLink.setOnClickListener {
            CommonUtils.transitionWeb(this, StaticObject.getTokushohoPage(), true)
        }
        sellStartLayout = findViewById(R.id.sell_start_layout)
        decisionBtn = findViewById(R.id.decision)

        // Sub-screens hand their result back through this listener. The bundle is only stored here
        // and is applied on the next onActive.
        onSendBackFragmentBundleListener = object : OnSendBackFragmentBundleListener {
            override fun onSendBundle(bundle: Bundle?) {
                sendBackFragmentBundle = bundle
            }
        }

        // Arguments that lack these keys leave both lock flags false.
        isServerPicArray = arguments?.getBooleanArray("serverPicArray")
        csApprovalNow = arguments?.getBoolean("cs_approval", false) ?: false
        sellStopNow = arguments?.getBoolean("sell_stop", false) ?: false

        // Seeding with the arguments makes the first onActive load whatever bean the caller passed
        // in.
        sendBackFragmentBundle = arguments
    }

    override fun onActive() {
        super.onActive()
        setActionBarGuideButton()
        setTitle("商品登録")
        // The 100 ms post defers the reload until after activation. Every activation re-applies
        // the stored bundle and rebuilds the whole screen.
        mHandler.postDelayed({
            refreshEditData(sendBackFragmentBundle)
        }, 100)
    }

    private fun refreshLayout() {
        // A non-empty tpl_id means an existing template is being edited, which adds the back
        // button.
        if (!TextUtils.isEmpty(editingSendBean.tpl_id))
            setActionBarBackButton()

        val inflater = LayoutInflater.from(context)
        // Any trade_type_i other than the service tab number, including an empty one, is laid out
        // as the item tab; validationChk still rejects an empty or unknown type.
        val tradeType = if (TextUtils.equals(editingSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            TRADE_TYPE.SERVICE_TAB
        } else {
            TRADE_TYPE.ITEM_TAB
        }

        // Every refresh removes and recreates all rows, so their listeners and target fragment
        // instances are rebuilt each time.
        sellStockHeadList.removeAllViews()

        var categoryStr: String? = null
        // The category label comes from the item or skill category list depending on the tab. With
        // no match, or no trade type, it stays null.
        if (!TextUtils.isEmpty(editingSendBean.trade_type_i)) {
            if (tradeType == TRADE_TYPE.ITEM_TAB) {
                for (category in StaticObject.getCategory_array()) {
                    if (TextUtils.equals(category.id, editingSendBean.item_category_id)) {
                        categoryStr = category.name
                        break
                    }
                }
            } else if (tradeType == TRADE_TYPE.SERVICE_TAB) {
                for (category in StaticObject.getSkill_category_arrays()) {
                    if (TextUtils.equals(category.id, editingSendBean.skill_category_id)) {
                        categoryStr = category.name
                        break
                    }
                }
            }
        }

        // pay_limit_within_i is in minutes and is shown as whole days, truncated: 4320 gives 3
        // days, 4000 gives 2. Without it, the fixed pay_limit_t text is shown.
        val payLimitStr = if (!TextUtils.isEmpty(editingSendBean.pay_limit_within_i)) {
            val accepLimitDays = TimeUnit.MINUTES.toDays(editingSendBean.pay_limit_within_i.toLong())
            "注文(同意)後${accepLimitDays}日以内"
        } else {
            editingSendBean.pay_limit_t
        }

        // Category and product name go through the approval-lock check; price and payment limit
        // open their editors directly.
        val linkedList = listOf(SellStockSingleTextItem.Builder(inflater, "カテゴリ", categoryStr, true)
                .setOnClickListener(itemClickCsApprovalChkListner(SellStockProductInputFragment()))
                .build(),
                SellStockSingleTextItem.Builder(inflater, "商品名", editingSendBean.item_name, true)
                        .setOnClickListener(itemClickCsApprovalChkListner(SellStockProductInputFragment()))
                        .build(),
                SellStockSingleTextItem.Builder(inflater, "商品代金", if (editingSendBean.price == null) null else CommonUtils.priceConversion(editingSendBean.price), true)
                        .setOnClickListener(itemClickListner(SellStockPriceEditFragment()))
                        .build(),
                SellStockSingleTextItem.Builder(inflater, "お支払期限", payLimitStr, true)
                        .setOnClickListener(itemClickListner(SellStockPayLimitFragment()))
                        .build())

        for (item in linkedList) {
            sellStockHeadList.addView(item)
        }

        //役務提供関係
        serviceProvideLayout.visibility = if (tradeType == TRADE_TYPE.SERVICE_TAB) View.VISIBLE else View.GONE
        // The service rows are rebuilt even on the item tab, where their container is hidden.
        serviceProvideLayoutList.removeAllViews()
        // Each provide row passes its position (1 date, 2 method, 3 place) to the description
        // editor rather than opening a separate screen. The place row exists only when a place is
        // set.
        val dayProvideLinkedList = arrayListOf(
                SellStockSingleTextItem.Builder(inflater, "提供日時", editingSendBean.skill_provide_date, true)
                        .setOnClickListener(toDescriptionTransitionClickListener(1, false))
                        .build(),
                SellStockSingleTextItem.Builder(inflater, "提供方法", getSkillProvideMethodStringFromId(editingSendBean.skill_provide_type), true)
                        .setOnClickListener(toDescriptionTransitionClickListener(2, false))
                        .build())
        if (!TextUtils.isEmpty(editingSendBean.skill_provide_place)) {
            dayProvideLinkedList.add(
                    SellStockSingleTextItem.Builder(inflater, "提供場所", editingSendBean.skill_provide_place, true)
                            .setOnClickListener(toDescriptionTransitionClickListener(3, false))
                            .build())
        }
        for (view in dayProvideLinkedList) serviceProvideLayoutList.addView(view)

        // The description frame uses position -1 and is the only description entry that honours
        // the approval lock.
        description.setOnClickListener(toDescriptionTransitionClickListener(-1, true))
        refreshDescription()
        sellStockDescriptionBottom.removeAllViews()

        // Stock is shown only when both count and unit are set. For example, stock_i "1200" with
        // unit "個" gives the commaConversion text of 1200, a space, then "個". stock_i must parse
        // as an Int here.
        val stockStr = if (TextUtils.isEmpty(editingSendBean.stock_i) || TextUtils.isEmpty(editingSendBean.stock_unit)) null else "${CommonUtils.commaConversion(editingSendBean.stock_i.toInt())} ${editingSendBean.stock_unit}"

        val bottomLinkedList = ArrayList<View?>()
        bottomLinkedList.add(SellStockSingleTextItem.Builder(inflater, "在庫", stockStr, true)
                .setOnClickListener(itemClickListner(SellStockNumUnitEditFragment()))
                .build())

        // Delivery applies to goods only. Service listings get no delivery row, and decideProcess
        // forces anonymous_delivery_id to "0" for them.
        if (tradeType == TRADE_TYPE.ITEM_TAB) {
            //商品作成時のみ
            var deliveryView: FrameLayout
            // The delivery screen receives both the bean and the current invoice.
            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_KEY", editingSendBean)
            bundle.putSerializable("Anonymous_invoice_array", anonymousInvoiceArray)
            // "0" shows the seller-arranged label, and "1" shows the invoice name and
            // shipSizePrice, each prefixed with a bullet. Any other value, null included, shows an
            // empty row that prompts a choice.
            if (TextUtils.equals(editingSendBean.anonymous_delivery_id, "0")) {
                //出品者任せ
                val showData = Anonymous_invoice_array("配送は売る人ご自身で手配", null, null, null)
                deliveryView = SellStockDeliveryItem.Builder(inflater, "送料を商品代金に含める", showData)
                        .setLeftTitle("送料・配送", "")
                        .setOnClickListener(itemClickListner(SellStockDeliverySelectFragment(), bundle))
                        .build()
            } else if (TextUtils.equals(editingSendBean.anonymous_delivery_id, "1")) {
                //匿名配送込み
                val showData = Anonymous_invoice_array("・" + anonymousInvoiceArray?.name, null, null, "・$shipSizePrice")
                deliveryView = SellStockDeliveryItem.Builder(inflater, "匿名配送料をとる", showData)
                        .setOnClickListener(itemClickListner(SellStockDeliverySelectFragment(), bundle))
                        .build()
            } else {
                //nullも含めた
                deliveryView = SellStockSingleTextItem.Builder(inflater, "送料・配送", null, true)
                        .setOnClickListener(itemClickListner(SellStockDeliverySelectFragment(), bundle))
                        .build()
            }

            bottomLinkedList.add(deliveryView)
        }

        // For example, limit_order_i "3" with unit "個" reads "3  個", with two spaces between them.
        var limitChildStr: String? = null
        if (!TextUtils.isEmpty(editingSendBean.limit_order_i))
            limitChildStr = editingSendBean.limit_order_i + "  " + editingSendBean.stock_unit

        bottomLinkedList.add(SellStockSingleTextItem.Builder(inflater, "１取引あたりの注文上限数", limitChildStr, true)
                .setOnClickListener(itemClickListner(SellStockOrderLimitEditFragment()))
                .build())

        if (tradeType == TRADE_TYPE.ITEM_TAB) {
            // "1" reads as needing consultation, "2" with delivery_i "5" reads as five days after
            // payment, and any other value leaves the row empty.
            val estimateValue = editingSendBean.delivery_schedule_type
            val estimateStr: String?
            if (TextUtils.equals(estimateValue, "1")) {
                estimateStr = "要相談"
            } else if (TextUtils.equals(estimateValue, "2")) {
                estimateStr = "お支払日から" + editingSendBean.delivery_i + "日後"
            } else {
                estimateStr = null
            }
            bottomLinkedList.add(SellStockSingleTextItem.Builder(inflater, "発送までの目安", estimateStr, false)
                    .setOnClickListener(itemClickListner(SellStockEstimateShippingFragment()))
                    .build())
        }

        // The purchase notice shows its text in the row's bottom area only when it is non-empty.
        // The age limit maps "2" and "3" to the R_18 and R_20 strings, and null or any other value
        // to no limit.
        var group = arrayOf(SellStockSingleTextItem.Builder(inflater, "購入時の注意点", null, false)
                .setSubBottomStr(editingSendBean.notice)
                .setShowBottomLayout(!TextUtils.isEmpty(editingSendBean.notice))
                .setOnClickListener(itemClickListner(SellStockBuyNoticeFragmentFragment()))
                .build(),
                SellStockSingleTextItem.Builder(inflater, "買う人の年齢制限", if (editingSendBean.age_limit_type == null) getString(R.string.no_age_limit) else when (editingSendBean.age_limit_type) {
                    "1" -> getString(R.string.no_age_limit)
                    "2" -> getString(R.string.R_18)
                    "3" -> getString(R.string.R_20)
                    else -> getString(R.string.no_age_limit)
                }, false)
                        .setOnClickListener(itemClickListner(SellStockAgeLimitFragment()))
                        .build(),
                SellStockSingleTextItem.Builder(inflater, "あいことば", editingSendBean.pass, false)
                        .setOnClickListener(itemClickListner(SellStockPassEditFragment()))
                        .build())
        bottomLinkedList.addAll(group)

        for (view in bottomLinkedList) {
            sellStockDescriptionBottom.addView(view)
        }

        // The switch and the explanation visibility both follow open_type "1"; every other value,
        // including the default "0", shows sales as off.
        sellStatusSw.toggle(TextUtils.equals(editingSendBean.open_type, "1"))
        sellOnExplainLayout.visibility = if (TextUtils.equals(editingSendBean.open_type, "1")) View.VISIBLE else View.GONE
        // Tapping anywhere on the row flips the switch, which then runs the listener below.
        sellStartLayout.setOnClickListener { sellStatusSw.toggle() }
        sellStatusSw.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Sales cannot be turned on while sales are stopped; the dialog's close callback
                // flips the switch back off.
                if (sellStopNow) {
                    DialogUtils.showCustomOKDialog(parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION, "販売停止中の為、\n設定の変更はできません。", "閉じる") {
                        sellStatusSw.toggleOff()
                    }
                } else {
                    editingSendBean.open_type = "1"
                    sellOnExplainLayout.visibility = View.VISIBLE
                    // The scroll is posted so that it runs after the now-visible explanation has
                    // been laid out and its height is known, keeping the switch in place on
                    // screen.
                    mHandler.post {
                        val tempY = editBaseScroll.scrollY
                        editBaseScroll.scrollTo(0, tempY + sellOnExplainLayout.height)
                    }
                }
            } else {
                editingSendBean.open_type = "0"
                sellOnExplainLayout.visibility = View.GONE
                // Scrolls up by the explanation's height to make up for its removal.
                val tempY = editBaseScroll.scrollY
                editBaseScroll.scrollTo(0, tempY - sellOnExplainLayout.height)
            }
        }

        // The button state reflects only the field checks. The price cap is checked separately on
        // tap.
        if (validationChk()) {
            decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c12)
            decisionBtn.isEnabled = true
        } else {
            decisionBtn.background = ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_c7)
            decisionBtn.isEnabled = false
        }

        //登録処理
        decisionBtn.setOnClickListener {
            // Guards against double submission. The first tap sets the counter to 1, and later
            // taps are ignored until a failed price check resets it to 0.
            if (decideBtnClickCnt <= 0) {
                decideBtnClickCnt++
                DialogUtils.showProgressDialog(context)
                validationChk(object : OnResult {
                    override fun onSuccess(obj: Any?) {
                        decideProcess()
                    }

                    override fun onFailed(obj: Any?) {
                        // Resetting allows another attempt after the price-cap dialog is closed.
                        decideBtnClickCnt = 0
                        DialogUtils.hideProgressDialog()
                    }
                })
            }
        }
    }

    /**
     * Counts accepted taps on the decision button; decideProcess sends only when the count is
     * exactly 1.
     */
    internal var decideBtnClickCnt = 0

    /**
     * 説明編集画面へ遷移するリスナー
     */
    private fun toDescriptionTransitionClickListener(memoServiceTab: Int, csApprovalChk: Boolean): View.OnClickListener {
        // The bean and images are read when the tap happens, so the editor receives the current
        // bean, the current screenshots and the row position.
        return View.OnClickListener { v ->
            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_KEY", editingSendBean)
            bundle.putParcelableArray("screenshots", imgPathArray)
            bundle.putInt("fromMemoServicePos", memoServiceTab)
            if (csApprovalChk) itemClickCsApprovalChkListner(SellStockDescriptionEditFragment(), bundle).onClick(v) else startFragment(this@SellStockEditFragment, SellStockDescriptionEditFragment(), bundle)
        }
    }

    /**
     * 指定のBundleを渡して遷移するリスナー
     */
    private fun itemClickListner(transitionFragment: BaseFragment, bundle: Bundle): View.OnClickListener {
        return View.OnClickListener {
            startFragment(this@SellStockEditFragment, transitionFragment, bundle)
        }
    }

    /**
     * 編集中のBeanを渡して遷移するリスナー
     */
    private fun itemClickListner(transitionFragment: BaseFragment): View.OnClickListener {
        // The bean is read inside the lambda, so the state current at tap time is passed on, not
        // the state at refresh time.
        return View.OnClickListener {
            startFragment(this@SellStockEditFragment, transitionFragment, editingSendBean)
        }
    }

    private fun itemClickCsApprovalChkListner(transitionFragment: BaseFragment): View.OnClickListener {
        return itemClickCsApprovalChkListner(transitionFragment, null)
    }

    private fun itemClickCsApprovalChkListner(transitionFragment: BaseFragment, bundle: Bundle?): View.OnClickListener {
        return View.OnClickListener {
            // While under approval review only a notice is shown. Otherwise the explicit bundle is
            // used when one is given, and the bean when it is not.
            if (csApprovalNow) {
                DialogUtils.showCustomOKDialog(parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION, "アズカリ運営にて商品情報を確認中の為、この項目の更新はしばらくお待ちください", null)
            } else {
                if (bundle != null) {
                    startFragment(this@SellStockEditFragment, transitionFragment, bundle)
                } else {
                    startFragment(this@SellStockEditFragment, transitionFragment, editingSendBean)
                }
            }
        }
    }

    private fun refreshDescription() {
        // Image slots 1 to 4 are redrawn before the text is refreshed.
        for (i in 1..4) {
            setImageViewPic(i)
        }

        descriptionText.text = CommonUtils.superTrim(editingSendBean.description)
        descriptionText.setTextColor(ContextCompat.getColor(context, R.color.C2))
        // The required marker shows only when the description is empty and imgPathArray is
        // non-null and empty; a null array hides it.
        requiredDescriptionText.visibility = if (TextUtils.isEmpty(editingSendBean.description) && imgPathArray?.isEmpty() == true) View.VISIBLE else View.GONE
    }

    private fun validationChk(): Boolean {
        // Images count as present if any slot of imgPathArray is non-null.
        val hasImage = imgPathArray.any { it != null }

        // An empty trade type, or one that matches neither tab number, fails at once.
        if (TextUtils.isEmpty(editingSendBean.trade_type_i) || (!TextUtils.equals(editingSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString) && !TextUtils.equals(editingSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString))) return false
        if (TextUtils.equals(editingSendBean.trade_type_i, TRADE_TYPE.ITEM_TAB.tabNumString)) {
            //商品
            for (isEmpty in arrayOf(editingSendBean.open_type, editingSendBean.pay_limit_type, editingSendBean.item_name, editingSendBean.trade_type_i, editingSendBean.item_category_id, editingSendBean.price, editingSendBean.stock_i, editingSendBean.stock_unit, editingSendBean.limit_order_i, editingSendBean.anonymous_delivery_id)) {
                if (TextUtils.isEmpty(isEmpty)) return false
            }
        } else if (TextUtils.equals(editingSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString)) {
            //役務
            for (isEmpty in arrayOf(editingSendBean.open_type, editingSendBean.pay_limit_type, editingSendBean.item_name, editingSendBean.trade_type_i, editingSendBean.skill_category_id, editingSendBean.skill_provide_date, editingSendBean.skill_provide_type, editingSendBean.price, editingSendBean.stock_i, editingSendBean.stock_unit, editingSendBean.limit_order_i)) {
                if (TextUtils.isEmpty(isEmpty)) return false
            }
            //提供方法が "4" の場合だけ提供場所のチェック
            if (TextUtils.equals(editingSendBean.skill_provide_type, "4")) {
                if (TextUtils.equals(editingSendBean.skill_provide_type, "4") && TextUtils.isEmpty(editingSendBean.skill_provide_place)) return false
            }
        }
        // && binds tighter than ||, so this needs a description or an image, and then either
        // pay_limit_type "1" with pay_limit_t set or type "2" with pay_limit_within_i set. For
        // example, type "2" with only pay_limit_t set fails.
        return (!TextUtils.isEmpty(editingSendBean.description) || hasImage) && (TextUtils.equals(editingSendBean.pay_limit_type, "1") && !TextUtils.isEmpty(editingSendBean.pay_limit_t) || TextUtils.equals(editingSendBean.pay_limit_type, "2") && !TextUtils.isEmpty(editingSendBean.pay_limit_within_i))
    }

    private fun validationChk(result: OnResult) {
        // Both strings must parse as Int. The button that leads here is enabled only after
        // validationChk() has confirmed they are non-empty.
        val price = editingSendBean.price.toInt()
        val limitOrder = editingSendBean.limit_order_i.toInt()
        // For example, price 3000 and limit 5 give 15000, which fails if item_price_max is 10000.
        // An amount equal to the maximum passes.
        if (price * limitOrder > ONE_ORDER_MAX_PRICE) {
            showLimitPriceOverErrorDialog()
            result.onFailed(null)
        } else {
            result.onSuccess(null)
        }
    }

    internal fun decideProcess() {
        if (TextUtils.equals(editingSendBean.trade_type_i, TRADE_TYPE.SERVICE_TAB.tabNumString))
            // Services have no delivery choice, so the seller-arranged value is set before
            // sending.
            editingSendBean.anonymous_delivery_id = "0"
        if (TextUtils.isEmpty(editingSendBean.age_limit_type))
            // An unset age limit is sent as "1", the value the form shows as no age limit.
            editingSendBean.age_limit_type = "1"
        // The image fields are generated from the four slots just before sending.
        editingSendBean.item_img1 = generateImageApiText(1)
        editingSendBean.item_img2 = generateImageApiText(2)
        editingSendBean.item_img3 = generateImageApiText(3)
        editingSendBean.item_img4 = generateImageApiText(4)
        var tempTemplateId = editingSendBean.tpl_id

        val sendApi = SendApi(context)
        // The reply is a RegistReceiveBean (register) or an EditReceiveBean (edit); the handler
        // takes the new tpl_id from the former and keeps tempTemplateId for the latter.
        val decideProcessResult = SellStockEditDecideProcessOnResult(tempTemplateId, this)

        // Sends only on the first accepted tap. An empty tpl_id registers a new template;
        // otherwise the existing template is edited.
        if (decideBtnClickCnt == 1) {
            if (TextUtils.isEmpty(tempTemplateId))
                sendApi.tpltradesRegist(editingSendBean, decideProcessResult)
            else
                sendApi.tpltradesEdit(editingSendBean, decideProcessResult)
        }
    }

    private fun refreshEditData(bundle: Bundle?) {
        // Only keys present in the bundle replace current state, so a partial bundle from a
        // sub-screen leaves everything else untouched.
        if (null != bundle) {
            if (bundle.containsKey("editingSendBean"))
                editingSendBean = CommonUtils.getSerializable(bundle, "editingSendBean", EditSendBean::class.java)
            if (bundle.containsKey("screenshots"))
                imgPathArray = CommonUtils.getParcelableArray(bundle, "screenshots", Uri::class.java)
            if (bundle.containsKey("priceTxt"))
                shipSizePrice = bundle.getString("priceTxt")
            if (bundle.containsKey("Anonymous_invoice_array"))
                anonymousInvoiceArray = CommonUtils.getSerializable(bundle, "Anonymous_invoice_array", Anonymous_invoice_array::class.java)
        }

        // The layout is rebuilt only inside this callback, on the UI thread, once the delivery
        // price lookup for invoice_id and size ends.
        anonymousDeliveryPriceSetting(editingSendBean.invoice_id, editingSendBean.size, object : OnResult {
            override fun onSuccess(obj: Any?) {
                this@SellStockEditFragment.runOnUiThread {
                    refreshLayout()
                }
            }

            override fun onFailed(obj: Any?) {
                this@SellStockEditFragment.runOnUiThread {
                    logDebug("配送情報が異常なため、配送周りの情報を初期化します。\nanonymous_delivery_id -> ${editingSendBean.anonymous_delivery_id}\ninvoice_id -> ${editingSendBean.invoice_id} \nsize ->  ${editingSendBean.size}")
                    //配送情報が取れてないときに安全に倒すためにnullクリアするもの
                    anonymousInvoiceArray = null
                    // Clearing these makes refreshLayout show the empty delivery row, and makes
                    // validationChk fail for goods until a delivery option is chosen again.
                    shipSizePrice = null
                    editingSendBean.anonymous_delivery_id = null
                    editingSendBean.invoice_id = null
                    editingSendBean.size = null
                    refreshLayout()
                }
            }
        })
    }

    /**
     * 取引金額が上限を超えている場合のエラー
     */
    private fun showLimitPriceOverErrorDialog() {
        // The title shows the display form of the cap from the validation array, not
        // ONE_ORDER_MAX_PRICE itself.
        val title = CommonUtils.stringToHtml("<B>取引金額が上限${StaticObject.getValidation_array().item_price_max_view}を超えています。<BR>下記のいずれかの数を減らして下さい。</B>")
        val messageStr1 = CommonUtils.stringToHtml("<B>・商品代金<BR>・1取引あたりの注文上限数</B>")
        val sb = SpannableStringBuilder()
        // The footnote explaining price times order limit is shrunk to 80% by a span that covers
        // exactly its appended text.
        val sizeSpan = RelativeSizeSpan(0.8f)
        val strStart = sb.length
        sb.append("※取引金額は、商品代金×1取引あたりの注文上限数によって決まります。")
        sb.setSpan(sizeSpan, strStart, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        DialogUtils.createCustom3LineDialog(BaseCustomAlertDialogFragment.IconType.CAUTION, title, messageStr1, sb, "閉じる", null).show(parentFragmentManager, "showLimitPriceOverErrorDialog")
    }
}
