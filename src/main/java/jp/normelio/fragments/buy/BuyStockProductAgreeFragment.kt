/*
 * Shows a buyer one template trade and lets them agree to it, picking a quantity and, when the
 * trade asks for one, a passphrase. onViewCreated reads the trade id, onActive calls init, and
 * init requests the detail. On the UI thread it then fills the memo card, seller profile, delivery
 * and stock rows before calling setUpSpinner and setUpAgreeButton. The spinner keeps the chosen
 * quantity in orderNum, and the passphrase dialogs keep the typed phrase in editPass.
 * sendAgreementApi sends both with the first trade in tplArray; a failed agreement calls init
 * again, and a successful one ends on NormelioLockFragment.
 */
package jp.normelio.fragments.buy

import android.content.DialogInterface
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.apps.Notification_map_array
import jp.normelio.common.bean.receive.mytrades.DeliveryfeesearchReceiveBean
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean
import jp.normelio.common.bean.receive.tpltrades.AgreementReceiveBean
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.receive.tpltrades.PassCheckReceiveBean
import jp.normelio.common.bean.send.mytrades.DeliveryfeesearchSendBean
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean
import jp.normelio.common.bean.send.tpltrades.AgreementSendBean
import jp.normelio.common.bean.send.tpltrades.DetailSendBean
import jp.normelio.common.bean.send.tpltrades.PassCheckSendBean
import jp.normelio.common.enums.TRADE_TYPE
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.AppsFlyerUtils
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.utils.ReproUtils
import jp.normelio.common.utils.TransitionUtils
import jp.normelio.fragments.normelio.NormelioLockFragment
import jp.normelio.fragments.base.BaseNormelioMemoFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.dialog.GalleryDialogFragment
import jp.normelio.listener.OnItemClickListener
import jp.normelio.listener.OnResult

/**
 * Fields such as tplArray, sendApi, imgPathArray, tplTradesDetailReceiveBean and the many view
 * references are used here without being declared in this class. This class supplies the
 * buyer-side flow and leaves the memo, tag and result hooks of its base empty.
 */
class BuyStockProductAgreeFragment : BaseNormelioMemoFragment() {

    /**
     * Both are assigned only while the link area is laid out in init's detail callback. Because
     * both are lateinit, reading either before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var marginLayoutParams: ViewGroup.MarginLayoutParams
    private lateinit var layoutParams: ViewGroup.LayoutParams
    /**
     * Set from the "qr_reader" argument. Only the value "qr" changes behaviour: for trades whose
     * privacy_cd is "1" it triggers the passphrase prompt. A missing argument leaves it null, and
     * null compares unequal to "qr".
     */
    var fromQr: String? = ""
    /**
     * Adapter over the quantity strings built in setUpSpinner; it is replaced each time
     * setUpSpinner runs.
     */
    private var selectOrderNumAdapter: ArrayAdapter<Any>? = null
    /**
     * Trade id read from the "tpl_id" argument. It is sent with the detail request and with each
     * passphrase check; the agreement itself uses tpl_id from tplArray instead.
     */
    private var tplId: String? = null
    /**
     * Quantity to order, kept as a string. setUpSpinner sets it to the first option "1", and the
     * spinner listener replaces it on each selection. When the option list is empty it keeps its
     * earlier value, which is null before any option has been set.
     */
    private var orderNum: String? = null
    /**
     * Passphrase passed to the agreement request. Both passphrase dialogs store the typed text
     * here before checking it. The plain agree paths reset it to "" so that a phrase typed in the
     * QR prompt is not carried into a trade that needs none.
     */
    private var editPass: String? = null

    /**
     * Without arguments the screen has no trade to show, so it stops itself instead of reading
     * values. With arguments, tpl_id and qr_reader are read here, before onActive triggers init
     * and the detail request that depends on tplId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            tplId = requireArguments().getString("tpl_id")
            fromQr = requireArguments().getString("qr_reader")
            initView()
        } else {
            stopThisFragment()
        }
    }

    /**
     * Each activation sets the guide button and title, then calls init. Returning to the screen
     * therefore requests the trade detail again and repaints every section from the fresh reply.
     */
    override fun onActive() {
        super.onActive()
        setActionBarGuideButton()
        setTitle("約束メモ")
        init()
    }

    /**
     * Starts the detail request with a progress dialog showing, then wires the scroll, ticket
     * checkbox and terms link listeners without using the reply. The reply handler takes one of
     * two paths. A trade with status_id "3", "4" or "5", or with active_id "0", gets only the
     * deleted-page view. Any other trade gets the full memo card, followed by setUpSpinner and
     * setUpAgreeButton. A failed request hides the progress dialog and shows an error dialog.
     */
    private fun init() {
        DialogUtils.showProgressDialog(context)
        // A new SendApi is created on every call. The later profile, passphrase, agreement and
        // delivery-fee requests all go through the instance held in sendApi.
        sendApi = SendApi(context)
        sendApi.tpltradesDetail(
            DetailSendBean(context, tplId), object : OnResult {
                override fun onSuccess(any: Any?) {
                    DialogUtils.hideProgressDialog()
                    // A reply of any other type is ignored, with the progress dialog already
                    // hidden. The context check skips the work when the fragment is no longer
                    // attached.
                    if (any is DetailReceiveBean) {
                        if (context != null) {
                            // The reply is handed to commonTplTradesOnResult before tplArray is
                            // read, and ta is its first trade. An empty tplArray throws at this
                            // point, which is outside the try block below.
                            commonTplTradesOnResult(any)
                            val ta = tplArray[0]
                            // Everything below runs on the UI thread inside a try block. An
                            // exception, for example parseInt on a non-numeric anonymous_id,
                            // stock_i or limit_order_i, or a failed layout-parameter cast, is
                            // caught and printed. The steps after the one that threw are skipped
                            // for this pass.
                            runOnUiThread {
                                //表示する項目、非表示にする項目を指定
                                try {
                                    // For these status and active values the body, descriptions,
                                    // tags and action area are hidden and productPageDelete is
                                    // shown. Nothing else is filled in, and neither setUpSpinner
                                    // nor setUpAgreeButton runs.
                                    if (TextUtils.equals(
                                            ta.status_id,
                                            "3"
                                        ) || TextUtils.equals(
                                            ta.status_id,
                                            "4"
                                        ) || TextUtils.equals(
                                            ta.status_id,
                                            "5"
                                        ) || TextUtils.equals(ta.active_id, "0")
                                    ) {
                                        memoCardBody.visibility = View.GONE
                                        addedDescriptionList.visibility = View.GONE
                                        tagLayout.visibility = View.GONE
                                        actionAreaLayout.visibility = View.GONE
                                        productPageDelete.visibility = View.VISIBLE
                                    } else {
                                        //売る人のアイコン、名前、表示
                                        val partnerId = ta.sell_user_id
                                        // The seller profile is a second request. The fields below
                                        // are filled without waiting for it, and its own callback
                                        // later shows the seller's role label, nickname and, when
                                        // a path is given, the icon.
                                        DialogUtils.showProgressDialog(context)
                                        sendApi.profilesList(
                                            ProfilesListSendBean(context, partnerId),
                                            object : OnResult {
                                                override fun onSuccess(any: Any?) {
                                                    DialogUtils.hideProgressDialog()
                                                    if (any is ProfileListReceiveBean) {
                                                        runOnUiThread {
                                                            partner.visibility = View.VISIBLE
                                                            position.text = "売る人"
                                                            name.text = any.nickname_txt
                                                            // An empty icon path skips loading, so the icon view
                                                            // keeps whatever it showed before.
                                                            if (!TextUtils.isEmpty(any.icon_path_txt)) {
                                                                val uri =
                                                                    Uri.parse(any.icon_path_txt)
                                                                CommonUtils.showPicture(
                                                                    this@BuyStockProductAgreeFragment,
                                                                    uri,
                                                                    icon,
                                                                    true,
                                                                    true
                                                                )
                                                            }
                                                        }
                                                    } else {
                                                        // A reply that is not a ProfileListReceiveBean is
                                                        // passed to the failure handler, so the user sees
                                                        // the same error dialog as for a failed request.
                                                        onFailed(any)
                                                    }
                                                }

                                                override fun onFailed(any: Any?) {
                                                    DialogUtils.hideProgressDialog()
                                                    DialogUtils.showErrorDialog(
                                                        activity,
                                                        any
                                                    )
                                                }
                                            })

                                        //トレードID表示
                                        displayTradeId.text = ta.tpl_id
                                        productTitleText.text = ta.item_name
                                        priceText.text = CommonUtils.priceConversion(ta.price)
                                        // The generic category row is hidden and the agree-screen
                                        // category row is shown instead, filled with the name
                                        // built by getCategoryNameStr.
                                        categoryNameLayout.visibility = View.GONE
                                        tplAgreeCategoryLayout.visibility = View.VISIBLE
                                        tplAgreeCategoryName.text = getCategoryNameStr(ta)
                                        // pay_limit_type "1" shows a fixed date, converted from
                                        // hyphens to slashes. Any other type shows a relative
                                        // limit: pay_limit_within_i divided by 1440 with integer
                                        // division. So 4320 shows 3 and 2000 shows 1 inside the
                                        // "注文(同意)後…日以内" text. A non-numeric value throws and is
                                        // caught by the try block.
                                        if (ta.pay_limit_type == "1") {
                                            payLimit.text =
                                                CommonUtils.dateHyphenToSlash(ta.pay_limit_t)
                                        } else {
                                            payLimit.text =
                                                "注文(同意)後" + ta.pay_limit_within_i.toInt() / 1440 + "日以内"
                                        }


                                        //サービス内容情報
                                        if (!tplArray.isNullOrEmpty()) {
                                            if (TextUtils.equals(
                                                    ta.trade_type_i,
                                                    TRADE_TYPE.ITEM_TAB.tabNumString
                                                )
                                            ) {
                                                whenServiceTitle.visibility = View.GONE
                                                whenService.visibility = View.GONE
                                                howServiceTitle.visibility = View.GONE
                                                howService.visibility = View.GONE
                                                whereServiceTitle.visibility = View.GONE
                                                whereService.visibility = View.GONE
                                            } else if (TextUtils.equals(
                                                    ta.trade_type_i,
                                                    TRADE_TYPE.SERVICE_TAB.tabNumString
                                                )
                                            ) {
                                                //提供日時表示
                                                val whenServiceText =
                                                    CommonUtils.dateHyphenToSlash(ta.skill_provide_date)
                                                whenService.text = whenServiceText
                                                //提供をIDから名前に変換
                                                var selectServiceType = ""
                                                // Looks up the display name of skill_provide_type in
                                                // the static delivery list. If several entries share
                                                // the id, the last match wins; with no match, the
                                                // how row shows an empty string.
                                                for (skillDeliveryArrayBean in StaticObject.getSkill_delivery_arrays()) {
                                                    if (TextUtils.equals(
                                                            ta.skill_provide_type,
                                                            skillDeliveryArrayBean.id
                                                        )
                                                    ) {
                                                        selectServiceType =
                                                            skillDeliveryArrayBean.name
                                                    }
                                                }
                                                //提供方法文字
                                                howService.text = selectServiceType
                                                //提供場所文字
                                                val skillProvidePlace =
                                                    ta.skill_provide_place
                                                // A null place leaves the where text unchanged. The
                                                // row may still be hidden by the rule just below.
                                                skillProvidePlace?.let {
                                                    whereService.text = it
                                                }
                                                //送付方法の削除
                                                isDeliveryLayoutMemoCard.visibility = View.GONE
                                                //提供方法が4で提供場所がある場合のみ提供場所を表示
                                                when {
                                                    // The where row stays visible only when
                                                    // skill_provide_type is "4" and a place is set,
                                                    // which is why the first branch is empty. For type
                                                    // "4" without a place, or for any other type, both
                                                    // title and text are hidden.
                                                    TextUtils.equals(
                                                        ta.skill_provide_type,
                                                        "4"
                                                    ) && !TextUtils.isEmpty(
                                                        ta.skill_provide_place
                                                    ) -> {

                                                    }

                                                    else -> {
                                                        whereServiceTitle.visibility = View.GONE
                                                        whereService.visibility = View.GONE
                                                    }
                                                }
                                            }
                                            val shareText =
                                                tplTradesDetailReceiveBean.share_txt
                                            snsMsg = shareText
                                            val shareTitle =
                                                tplTradesDetailReceiveBean.share_title
                                            this@BuyStockProductAgreeFragment.shareTitle = shareTitle
                                        }
                                        //写真、説明
                                        if (!TextUtils.isEmpty(ta.item_img_pass_t)) {
                                            // item_img_pass_t is a comma-separated list of paths,
                                            // stored from slot 1 upward in a five-slot array, so
                                            // slot 0 stays null. The loop stops after slot 4.
                                            // "a,b,c,d,e" fills slots 1 to 4 with a to d and drops
                                            // e, while "a,b" fills slots 1 and 2 and leaves 3 and
                                            // 4 null. With no paths, every slot is null.
                                            val pictureCnt = 5
                                            val intent =
                                                ta.item_img_pass_t
                                                    .split(",")
                                                    .toTypedArray()
                                            val imgPathArray = arrayOfNulls<Uri>(pictureCnt)
                                            var i = 1
                                            for (s in intent) {
                                                imgPathArray[i] = Uri.parse(s)
                                                if (i >= pictureCnt - 1) {
                                                    break
                                                } else {
                                                    i++
                                                }
                                            }
                                            // The array is stored in the fragment's imgPathArray.
                                            // The gallery listener and the four image setters
                                            // below read that field, not the local array.
                                            this@BuyStockProductAgreeFragment.imgPathArray =
                                                imgPathArray

                                        } else {
                                            val imgPathArray = arrayOfNulls<Uri>(5)
                                            this@BuyStockProductAgreeFragment.imgPathArray =
                                                imgPathArray
                                        }
                                        if (imgPathArray.isNotEmpty()) {
                                            // Tapping an image opens a GalleryDialogFragment. It
                                            // receives the whole slot array as "screenshots" and
                                            // the tapped index as "startPosition".
                                            val imgViewClick =
                                                OnItemClickListener {
                                                    val bundle =
                                                        Bundle()
                                                    bundle.putParcelableArray(
                                                        "screenshots",
                                                        imgPathArray
                                                    )
                                                    bundle.putInt(
                                                        "startPosition",
                                                        it
                                                    )
                                                    val newFragment =
                                                        GalleryDialogFragment()
                                                    newFragment.arguments =
                                                        bundle
                                                    newFragment
                                                        .show(
                                                            sysFragmentManager,
                                                            "screenshots_dialog"
                                                        )
                                                }
                                            // Slots 1 to 4 go to the four description image views,
                                            // which report positions 0 to 3 to the click listener.
                                            // A null slot is handed to setImageViewPic as it is.
                                            setImageViewPic(
                                                R.id.description_img1,
                                                imgPathArray[1],
                                                imgViewClick,
                                                0
                                            )
                                            setImageViewPic(
                                                R.id.description_img2,
                                                imgPathArray[2],
                                                imgViewClick,
                                                1
                                            )
                                            setImageViewPic(
                                                R.id.description_img3,
                                                imgPathArray[3],
                                                imgViewClick,
                                                2
                                            )
                                            setImageViewPic(
                                                R.id.description_img4,
                                                imgPathArray[4],
                                                imgViewClick,
                                                3
                                            )
                                        }
                                        // The description text is always set, but the view is made
                                        // visible only when the text is non-empty. An empty
                                        // description leaves the view's visibility as the layout
                                        // defines it.
                                        descriptionText.text =
                                            ta.description
                                        if (!TextUtils.isEmpty(ta.description)) {
                                            descriptionText.visibility = View.VISIBLE
                                        }
                                        //送付方法を非表示に
                                        isDeliveryLayoutMemoCard.visibility = View.GONE
                                        //取引種別が1の場合は配送方法を表示
                                        if (TextUtils.equals(
                                                tplArray[0].trade_type_i,
                                                "1"
                                            )
                                        ) {
                                            // For trade type "1" the delivery block is shown, and
                                            // anonymous_id chooses its text. A value that parses
                                            // to 1 shows anonymous delivery with the buyer-pays
                                            // warning. Any other number shows the
                                            // included-shipping text and leaves the warning as it
                                            // was.
                                            isTplDeliveryLayoutMemoCard.visibility =
                                                View.VISIBLE
                                            val key =
                                                ta.anonymous_id
                                            if (Integer.parseInt(key) == 1) {
                                                isTplDeliveryText.text = "匿名配送"
                                                tplDeliveryWarning.text =
                                                    "※送料は買う人負担"
                                            } else {
                                                isTplDeliveryText.text = "送料を商品代金に含める"
                                            }
                                        }

                                        //送料の表示
                                        if (TextUtils.equals(
                                                ta.anonymous_id,
                                                "1"
                                            )
                                        ) {
                                            //送付方法
                                            val deliveryKey =
                                                ta.invoice_id
                                            // Reached only when anonymous_id is "1". invoice_id
                                            // "1" asks the server through sendDeliveryPriceApi,
                                            // using the size and the prefecture index of
                                            // src_pref_txt. Any other invoice id is resolved
                                            // locally by searchAnonymousInvoiceArray, and a null
                                            // result leaves the delivery type row hidden.
                                            if (TextUtils.equals(
                                                    deliveryKey,
                                                    "1"
                                                )
                                            ) {
                                                //サイズ、発送元都道府県から送料を問い合わせ
                                                sendDeliveryPriceApi(
                                                    DeliveryfeesearchSendBean(
                                                        context,
                                                        deliveryKey,
                                                        ta.size,
                                                        CommonUtils.searchPrefIndexCode(
                                                            ta.src_pref_txt
                                                        ),
                                                        null,
                                                        "0"
                                                    )
                                                )
                                            } else {
                                                val anonymousInvoiceArray =
                                                    CommonUtils.searchAnonymousInvoiceArray(
                                                        ta.invoice_id,
                                                        ta.size
                                                    )
                                                if (anonymousInvoiceArray != null) {
                                                    deliveryTypeLayout.visibility =
                                                        View.VISIBLE
                                                    deliveryType.setTextColor(
                                                        ContextCompat.getColor(
                                                            requireContext(),
                                                            R.color.C1
                                                        )
                                                    )
                                                    deliveryType.text =
                                                        anonymousInvoiceArray.name
                                                    // The local lookup's price_txt is kept in
                                                    // deliveryPriceText, the same field that the server
                                                    // path fills in sendDeliveryPriceApi.
                                                    deliveryPriceText =
                                                        anonymousInvoiceArray.price_txt
                                                    deliveryPrice.text =
                                                        deliveryPriceText
                                                }
                                            }
                                        }

                                        //購入数
                                        if (!TextUtils.isEmpty(ta.limit_order_i)) {
                                            // The limit is shown as the number, a space and
                                            // stock_unit, so a limit of 3 shows "3" followed by
                                            // the unit. An empty limit keeps this row hidden.
                                            // setUpSpinner parses the same value later, and an
                                            // empty string throws there.
                                            maximumOrderQuantityLayout.visibility =
                                                View.VISIBLE
                                            maximumOrderQuantity.text =
                                                ta.limit_order_i + " " + ta.stock_unit
                                        }

                                        //発送時期
                                        if (!TextUtils.isEmpty(
                                                ta.delivery_schedule_type
                                            )
                                        ) {
                                            // Schedule type "1" shows "要相談". Any other non-empty
                                            // type shows the number of days after payment, so
                                            // delivery_i 5 gives "お支払日から5日後".
                                            shipScheduleLayout.visibility = View.VISIBLE
                                            if (ta.delivery_schedule_type == "1") {
                                                shipSchedule.text = "要相談"
                                            } else {
                                                shipSchedule.text =
                                                    "お支払日から" + ta.delivery_i + "日後"
                                            }
                                        }
                                        //年齢制限
                                        if (!TextUtils.equals(
                                                ta.age_limit_type,
                                                "1"
                                            )
                                        ) {
                                            // Any age_limit_type other than "1", including null,
                                            // shows the age row. "2" and "3" set R-18 and R-20;
                                            // other values show the row with its existing text.
                                            tplAgreeAgeLimitLayout.visibility = View.VISIBLE
                                            if (ta.age_limit_type == "2") {
                                                tplAgreeAgeLimit.text = "R-18"
                                            } else if (ta.age_limit_type == "3") {
                                                tplAgreeAgeLimit.text = "R-20"
                                            }
                                        }
                                        //重要告知
                                        if (!TextUtils.isEmpty(ta.notice)) {
                                            importantNoticeLayout.visibility = View.VISIBLE
                                            importantNotice.text = ta.notice
                                        }
                                        // Sharing is hidden on this buyer screen, and the bottom
                                        // agree area is shown.
                                        shareLayout.visibility = View.GONE
                                        bottomAgreeLayout.visibility = View.VISIBLE

                                        //QRからの場合はあいことば表示
                                        if (TextUtils.equals(fromQr, "qr")) {
                                            // When opened from a QR scan with privacy_cd "1",
                                            // hideTradeContentLayout covers the trade content and
                                            // the passphrase prompt opens. Only a matching phrase
                                            // removes the cover, and cancelling the prompt leaves
                                            // for the root fragment.
                                            if (TextUtils.equals(
                                                    ta.privacy_cd,
                                                    "1"
                                                )
                                            ) {
                                                hideTradeContentLayout.visibility = View.VISIBLE
                                                showPassDialog()
                                            }
                                        }
                                        //在庫数

                                        if (Integer.parseInt(ta.stock_i) != 0) {
                                            if (TextUtils.equals(
                                                    ta.stock_display,
                                                    "1"
                                                )
                                            ) {
                                                if (ta.stock_i == "1") {
                                                    stockNum.text = "残り1つ"
                                                    stockNum.setTextColor(
                                                        resources.getColor(
                                                            R.color.C11,
                                                            context?.theme
                                                        )
                                                    )
                                                } else {
                                                    stockNum.text =
                                                        ta.stock_i + ta.stock_unit
                                                }
                                            } else {
                                                stockNum.text = "あります"
                                                stockNum.textSize = 12f
                                                stockNum.typeface = Typeface.DEFAULT_BOLD
                                                stockNum.setTextColor(
                                                    resources.getColor(
                                                        R.color.C1,
                                                        context?.theme
                                                    )
                                                )
                                            }
                                        } else {
                                            orderNumLayout.visibility = View.GONE
                                        }
                                        // Item category "6" shows the ticket confirmation
                                        // checkbox. While the box is unchecked, the agree button
                                        // is greyed and disabled. Each tap on the box calls
                                        // setAgreeBtnActive.
                                        if (TextUtils.equals(
                                                ta.item_category_id,
                                                "6"
                                            )
                                        ) {
                                            stockTicketCheckLayout.visibility = View.VISIBLE
                                            if (!stockTicketCheckBox.isChecked) {
                                                tplTradeBuyAgreeButton.setBackgroundResource(R.drawable.btn_oblong_bg_dark_gray)
                                                tplTradeBuyAgreeButton.isEnabled = false
                                            }
                                        }
                                        linkLayout.visibility = View.VISIBLE
                                        //リンクレイアウトマージン
                                        layoutParams = linkLayout.layoutParams
                                        // Only the top margin changes, set to 16dp converted to
                                        // pixels; the other three margins are copied from the
                                        // current parameters. Assigning layoutParams back makes
                                        // the view apply the change. If the parameters are not
                                        // MarginLayoutParams, the cast throws.
                                        marginLayoutParams =
                                            layoutParams as ViewGroup.MarginLayoutParams
                                        marginLayoutParams.setMargins(
                                            marginLayoutParams.leftMargin,
                                            CommonUtils.dpToPx(context, 16),
                                            marginLayoutParams.rightMargin,
                                            marginLayoutParams.bottomMargin
                                        )
                                        linkLayout.layoutParams = layoutParams
                                        // Both links open web pages whose addresses are read from
                                        // StaticObject at the moment of the tap.
                                        feeLink.setOnClickListener {
                                            CommonUtils.transitionWeb(
                                                this@BuyStockProductAgreeFragment,
                                                StaticObject.getFee_page(),
                                                true
                                            )
                                        }
                                        cancelPolicyLink.setOnClickListener {
                                            CommonUtils.transitionWeb(
                                                this@BuyStockProductAgreeFragment,
                                                StaticObject.getCancelPolicyPage(),
                                                true
                                            )
                                        }
                                        // Both read tplArray[0] themselves. setUpAgreeButton runs
                                        // after the ticket check, so its disabling rules apply on
                                        // top of that one.
                                        setUpSpinner()
                                        setUpAgreeButton()
                                        val notificationArray =
                                            StaticObject.getNotification_map_array()
                                        // Shows the first active "trade_fee" notice from the
                                        // static notification list and stops looking. Without such
                                        // a notice, the notice views are left untouched.
                                        if (notificationArray.size > 0) {
                                            for (notificationMapArrayBean in notificationArray as List<Notification_map_array>) {
                                                if (notificationMapArrayBean.label == "trade_fee"
                                                    && notificationMapArrayBean.contents.active == "1") {
                                                    CommonUtils.showNotification(
                                                        notification,
                                                        linkText,
                                                        notificationMapArrayBean.contents.text,
                                                        notificationMapArrayBean.contents.link
                                                    )
                                                    break
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                override fun onFailed(any: Any?) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(activity, any)
                }
            })
        // These steps follow the detail request call and do not use its reply. The agree area is
        // hidden and the scroll state is reset, so a repeated init starts with the bottom area
        // treated as shown.
        agreeLayout.visibility = View.GONE
        lastScrollY = 0
        isHidden = false
        // The bottom area hides when the user scrolls down and reappears when they scroll up. This
        // happens only while the view can still scroll both ways, so movement at the top or bottom
        // edge toggles nothing. isHidden prevents repeated calls: going from lastScrollY 100 to
        // 140 hides the area once, and further downward scrolls do nothing until a negative
        // difference.
        scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val diffY = scrollY - lastScrollY
            //上方向にスクロールできるか確認
            val canScrollUp = scrollView.canScrollVertically(-1)
            //下方向にスクロールできるか確認
            val canScrollDown = scrollView.canScrollVertically(1)
            if (canScrollUp && canScrollDown) {
                if (diffY > 0) { //スクロールダウンした場合
                    if (!isHidden) {
                        isHidden = true
                        hideView(bottomAreaLayout)
                    }
                } else if (diffY < 0) {
                    if (isHidden) {
                        isHidden = false
                        showView(bottomAreaLayout)
                    }
                }
            }
            // Updated on every event, including those at the edges, so the next difference is
            // measured from the latest position.
            lastScrollY = scrollY
        }
        //チェック変更
        stockTicketCheckBox.setOnClickListener {
            // Each tap hands the agree button's state to setAgreeBtnActive.
            setAgreeBtnActive()
        }
        //利用規約
        stockTicketRuleLink.setOnClickListener {
            // The resale terms open in a web view dialog, and the user stays on this screen.
            DialogUtils.showDetailWebViewDialog(
                this,
                StaticObject.getTicketResalePage()
            )
        }
        StaticObject.setFirstTime(false)
    }

    /**
     * Builds the quantity options from "1" up to the smaller of stock_i and limit_order_i, and
     * preselects the first. For stock 7 and limit 3 the options are "1", "2" and "3", with
     * orderNum "1". A zero on either side gives no options. Both values go through
     * Integer.parseInt, so an empty or non-numeric one throws; init's catch block absorbs it, and
     * setUpAgreeButton is skipped.
     */
    private fun setUpSpinner() {
        val selectOrderNumList: MutableList<Any> =
            ArrayList()
        //在庫と購入数を比較して小さい方の数字を取得
        val selectOrderNumCnt =
            if (Integer.parseInt(
                    tplArray[0].stock_i
                ) < Integer.parseInt(
                    tplArray[0].limit_order_i
                )
            ) {
                Integer.parseInt(
                    tplArray[0].stock_i
                )
            } else {
                Integer.parseInt(
                    tplArray[0].limit_order_i
                )
            }
        for (i in 1..selectOrderNumCnt) {
            // Adds i as a string for i from 1 to the count. For a count of zero or below, the
            // range is empty.
            selectOrderNumList.add(i.toString())
            if (i == selectOrderNumCnt) {
                break
            }
        }
        // With an empty list, orderNum keeps its previous value.
        if (selectOrderNumList.isNotEmpty()) {
            orderNum = selectOrderNumList[0].toString()
        }
        //枚数選択画面セットアップ
        selectOrderNumAdapter =
            ArrayAdapter(
                context,
                R.layout.spinner_text_order_num,
                selectOrderNumList
            )
        selectOrderNum.adapter = selectOrderNumAdapter
        // Choosing an item copies the selected string into orderNum. The cast to String holds
        // because every option was added through toString.
        selectOrderNum.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val spinner = parent as Spinner
                    val item = spinner.selectedItem as String
                    orderNum = item
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // Tapping the surrounding row opens the spinner, so the whole row acts as the picker.
        selectOrderNumLayout.setOnClickListener { selectOrderNum.performClick() }
    }

    /**
     * Applies four disabling rules in a fixed order. Each matching rule greys the button, hides
     * the quantity row and sets the label. When several match, the last one's label remains, so
     * open_type "0" together with status_id "2" ends as "販売を一時停止中". The click handler is attached
     * in every case, but a disabled button delivers no clicks.
     */
    private fun setUpAgreeButton() {
        if (TextUtils.equals(tplArray[0].open_type, "0")) {
            orderNumLayout.visibility = View.GONE
            tplTradeBuyAgreeButton.text = "販売していません"
            tplTradeBuyAgreeButton.background =
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_dark_gray)
            tplTradeBuyAgreeButton.isEnabled = false
        }
        // open_typeが1で在庫が0の場合は購入ボタンを無効化
        if (TextUtils.equals(
                tplArray[0].open_type,
                "1"
            ) && TextUtils.equals(tplArray[0].stock_i, "0")
        ) {
            orderNumLayout.visibility = View.GONE
            tplTradeBuyAgreeButton.text = "在庫切れ"
            tplTradeBuyAgreeButton.background =
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_dark_gray)
            tplTradeBuyAgreeButton.isEnabled = false
        }
        if (TextUtils.equals(
                tplArray[0].pay_limit_expire,
                "1"
            )
        ) {
            orderNumLayout.visibility = View.GONE
            tplTradeBuyAgreeButton.text = "ご注文の受付終了"
            tplTradeBuyAgreeButton.background =
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_dark_gray)
            tplTradeBuyAgreeButton.isEnabled = false
        }
        if (TextUtils.equals(
                tplArray[0].status_id,
                "2"
            )
            || TextUtils.equals(
                tplArray[0].status_id,
                "4"
            )
        ) {
            orderNumLayout.visibility = View.GONE
            tplTradeBuyAgreeButton.text = "販売を一時停止中"
            tplTradeBuyAgreeButton.background =
                ContextCompat.getDrawable(context, R.drawable.btn_oblong_bg_dark_gray)
            tplTradeBuyAgreeButton.isEnabled = false
        }
        // A tap logs the agree event to both analytics helpers, then takes one of three routes.
        // pass_set_type "1" opens the passphrase dialog. A service trade whose provide date is
        // earlier than now asks for confirmation first. Otherwise the agreement confirmation opens
        // directly.
        tplTradeBuyAgreeButton.setOnClickListener {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_trade_agree")
            ReproUtils.track("tap_yakusoku_memo_trade_agree")
            //あいことば必要な場合
            if (TextUtils.equals(
                    tplArray[0].pass_set_type,
                    "1"
                )
            ) {
                agreePassDialog()
            } else {
                //日付チェック
                if (TextUtils.equals(
                        tplArray[0].trade_type_i,
                        TRADE_TYPE.SERVICE_TAB.tabNumString
                    )
                ) {
                    // The provide date is converted from hyphen to slash form, then to
                    // milliseconds. Only a time strictly earlier than now counts as past.
                    val serviceDate =
                        CommonUtils.normelioDateTimeToMilliSec(
                            CommonUtils.dateHyphenToSlash(tplArray[0].skill_provide_date))
                    val currentDate =
                        CommonUtils.currentDateTimeToMilliSec()
                    if (serviceDate < currentDate) {
                        DialogUtils.showCustomDialog(parentFragmentManager,
                            BaseCustomAlertDialogFragment.IconType.CAUTION,
                            "この商品の提供日は過ぎていますが、\n" + "注文画面へ進みますか？",
                            {
                                // The confirmation text comes from the first active
                                // "trade_agreement" notice in the static list, run through
                                // tagTextChange. When none is active, the
                                // trade_agreement_tag_message string resource is used instead. The
                                // same lookup is repeated in every agree path.
                                var text: SpannableStringBuilder? = null
                                var tagFlag = false
                                val array: List<Notification_map_array>? = StaticObject.getNotification_map_array()
                                if (!array.isNullOrEmpty()) {
                                    for (dto: Notification_map_array in array) {
                                        if (dto.label == "trade_agreement" && dto.contents.active == "1") {
                                            text = CommonUtils.tagTextChange(dto.contents.text)
                                            tagFlag = true
                                            break
                                        }
                                    }
                                }
                                if (!tagFlag) {
                                    text =
                                        CommonUtils.tagTextChange(
                                            getString(R.string.trade_agreement_tag_message)
                                        )
                                }
                                DialogUtils.showCustomDialog(
                                    parentFragmentManager,
                                    BaseCustomAlertDialogFragment.IconType.QUESTION,
                                    text,
                                    {
                                        // Cleared before sending because the QR passphrase prompt
                                        // may have stored a typed phrase, and this path needs
                                        // none.
                                        editPass = ""
                                        sendAgreementApi()
                                    },
                                    null,
                                    true
                                )
                            }, null
                        )
                    } else {
                        // Same confirmation as in the past-date case, without the extra caution
                        // step.
                        var text: SpannableStringBuilder? = null
                        var tagFlag = false
                        val array: List<Notification_map_array>? = StaticObject.getNotification_map_array()
                        if (!array.isNullOrEmpty()) {
                            for (dto: Notification_map_array in array) {
                                if (dto.label == "trade_agreement" && dto.contents.active == "1") {
                                    text = CommonUtils.tagTextChange(dto.contents.text)
                                    tagFlag = true
                                    break
                                }
                            }
                        }
                        if (!tagFlag) {
                            text =
                                CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message))
                        }
                        DialogUtils.showCustomDialog(
                            parentFragmentManager,
                            BaseCustomAlertDialogFragment.IconType.QUESTION,
                            text,
                            {
                                editPass = ""
                                sendAgreementApi()
                            },
                            null,
                            true
                        )
                    }
                } else {
                    // Item trades and any other non-service type skip the date check entirely.
                    var text: SpannableStringBuilder? = null
                    var tagFlag = false
                    val array: List<Notification_map_array>? = StaticObject.getNotification_map_array()
                    if (!array.isNullOrEmpty()) {
                        for (dto: Notification_map_array in array) {
                            if (dto.label == "trade_agreement" && dto.contents.active == "1") {
                                text = CommonUtils.tagTextChange(dto.contents.text)
                                tagFlag = true
                                break
                            }
                        }
                    }
                    if (!tagFlag) {
                        text =
                            CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message))
                    }
                    DialogUtils.showCustomDialog(
                        parentFragmentManager,
                        BaseCustomAlertDialogFragment.IconType.QUESTION,
                        text,
                        {
                            editPass = ""
                            sendAgreementApi()
                        },
                        null,
                        true
                    )
                }
            }
        }
    }

    /**
     * Asks for the passphrase of a privacy-protected trade reached by QR. The typed text is stored
     * in editPass and checked on the server. A match removes the covering layout; a mismatch shows
     * a warning whose OK button calls this method again, so the prompt repeats until a match or a
     * cancel. The dialog closes only through its buttons, and cancelling returns to the root
     * fragment.
     */
    private fun showPassDialog() {
        val editText = EditText(context)
        val dialog = context?.let { AlertDialog.Builder(it) }?.setTitle("あいことばを入力してください")
            ?.setView(editText)?.setCancelable(false)
            ?.setPositiveButton("OK") { _: DialogInterface?, _: Int ->
                editPass = editText.text.toString()
                sendApi.tpltradesPassCheck(
                    PassCheckSendBean(
                        context,
                        tplId, editPass
                    ), object : OnResult {
                        // A reply of another type does nothing. Only the string "true" in result
                        // counts as a match.
                        override fun onSuccess(passCheckReceiveBean: Any?) {
                            runOnUiThread {
                                if (passCheckReceiveBean is PassCheckReceiveBean) {
                                    if (TextUtils.equals(
                                            passCheckReceiveBean.result,
                                            "true"
                                        )
                                    ) {
                                        hideTradeContentLayout.visibility = View.GONE
                                    } else {
                                        DialogUtils.showCustomOKDialog(
                                            parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION,
                                            "あいことばが一致しません",
                                            "OK", {
                                                showPassDialog() })
                                    }
                                }
                            }
                        }

                        // A failed check shows the error dialog and does not reopen the prompt, so
                        // the content stays covered.
                        override fun onFailed(passCheckReceiveBean: Any?) {
                            runOnUiThread {
                                DialogUtils.hideProgressDialog()
                                DialogUtils.showErrorDialog(
                                    activity,
                                    passCheckReceiveBean
                                )
                            }
                        }
                    })
            }?.setNegativeButton("キャンセル") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
                returnRootFragment()
            }
        dialog?.show()
    }


    /**
     * Passphrase step before agreeing when pass_set_type is "1". A matching phrase logs an extra
     * event and continues to the same date check and confirmation as the plain path. The verified
     * phrase stays in editPass and is sent with the agreement. A mismatch reopens this dialog, and
     * cancelling only closes it, keeping the user on this screen.
     */
    private fun agreePassDialog() {
        val editText = EditText(context)
        val dialog = context?.let { AlertDialog.Builder(it) }?.setTitle("あいことばを入力してください")
            ?.setView(editText)?.setCancelable(false)
            ?.setPositiveButton("OK") { _: DialogInterface?, _: Int ->
                editPass = editText.text.toString()
                sendApi.tpltradesPassCheck(
                    PassCheckSendBean(
                        context,
                        tplId, editPass
                    ), object : OnResult {
                        override fun onSuccess(passCheckReceiveBean: Any?) {
                            runOnUiThread {
                                if (passCheckReceiveBean is PassCheckReceiveBean) {
                                    if (TextUtils.equals(
                                            passCheckReceiveBean.result,
                                            "true"
                                        )
                                    ) {
                                        //タップあいことば取引同意
                                        ReproUtils.track("tap_yakusoku_memo_trade_agree_aikotoba_send")
                                        //日付チェック
                                        if (TextUtils.equals(
                                                tplArray[0].trade_type_i,
                                                TRADE_TYPE.SERVICE_TAB.tabNumString
                                            )
                                        ) {
                                            // Same past-date rule as the plain path: a service
                                            // date strictly earlier than now adds the caution
                                            // dialog before the confirmation.
                                            val serviceDate =
                                                CommonUtils.normelioDateTimeToMilliSec(
                                                    CommonUtils.dateHyphenToSlash(tplArray[0].skill_provide_date))
                                            val currentDate =
                                                CommonUtils.currentDateTimeToMilliSec()
                                            if (serviceDate < currentDate) {
                                                DialogUtils.showCustomDialog(parentFragmentManager,
                                                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                                                    "この商品の提供日は過ぎていますが、\n" + "注文画面へ進みますか？",
                                                    {
                                                        var text: SpannableStringBuilder? = null
                                                        var tagFlag = false
                                                        val array: List<Notification_map_array>? = StaticObject.getNotification_map_array()
                                                        if (!array.isNullOrEmpty()) {
                                                            for (dto: Notification_map_array in array) {
                                                                if (dto.label == "trade_agreement" && dto.contents.active == "1") {
                                                                    text =
                                                                        CommonUtils.tagTextChange(dto.contents.text)
                                                                    tagFlag = true
                                                                    break
                                                                }
                                                            }
                                                        }
                                                        if (!tagFlag) {
                                                            text =
                                                                CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message))
                                                        }
                                                        // editPass is not reset here, so sendAgreementApi
                                                        // sends the phrase that just passed the check.
                                                        DialogUtils.showCustomDialog(
                                                            parentFragmentManager,
                                                            BaseCustomAlertDialogFragment.IconType.QUESTION,
                                                            text,
                                                           { sendAgreementApi() },
                                                            null,
                                                            true
                                                        )
                                                    }, null
                                                )
                                            } else {
                                                // Service dates from now onward go straight to the
                                                // confirmation, again with the checked phrase kept.
                                                var text: SpannableStringBuilder? = null
                                                var tagFlag = false
                                                val array: List<Notification_map_array>? =
                                                    StaticObject.getNotification_map_array()
                                                if (!array.isNullOrEmpty()) {
                                                    for (dto: Notification_map_array in array) {
                                                        if (dto.label == "trade_agreement" && dto.contents.active == "1") {
                                                            text = CommonUtils.tagTextChange(
                                                                dto.contents.text
                                                            )
                                                            tagFlag = true
                                                            break
                                                        }
                                                    }
                                                }
                                                if (!tagFlag) {
                                                    text =
                                                        CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message))
                                                }
                                                DialogUtils.showCustomDialog(
                                                    parentFragmentManager,
                                                    BaseCustomAlertDialogFragment.IconType.QUESTION,
                                                    text,
                                                    { sendAgreementApi() },
                                                    null,
                                                    true
                                                )
                                            }
                                        } else {
                                            // Non-service trades skip the date check and confirm
                                            // with the checked phrase.
                                            var text: SpannableStringBuilder? = null
                                            var tagFlag = false
                                            val array: List<Notification_map_array>? = StaticObject.getNotification_map_array()
                                            if (!array.isNullOrEmpty()) {
                                                for (dto: Notification_map_array in array) {
                                                    if (dto.label == "trade_agreement" && dto.contents.active == "1") {
                                                        text =
                                                            CommonUtils.tagTextChange(dto.contents.text)
                                                        tagFlag = true
                                                        break
                                                    }
                                                }
                                            }
                                            if (!tagFlag) {
                                                text =
                                                    CommonUtils.tagTextChange(getString(R.string.trade_agreement_tag_message))
                                            }
                                            DialogUtils.showCustomDialog(
                                                parentFragmentManager,
                                                BaseCustomAlertDialogFragment.IconType.QUESTION,
                                                text,
                                                { sendAgreementApi() },
                                                null,
                                                true
                                            )
                                        }
                                    } else {
                                        DialogUtils.showCustomOKDialog(
                                            parentFragmentManager, BaseCustomAlertDialogFragment.IconType.CAUTION,
                                            "あいことばが一致しません",
                                            "OK", { agreePassDialog() })
                                    }
                                }
                            }
                        }

                        // A failed check hides the progress dialog and shows the error. The dialog
                        // is not reopened, so the user must tap agree again.
                        override fun onFailed(passCheckReceiveBean: Any?) {
                            runOnUiThread {
                                DialogUtils.hideProgressDialog()
                                DialogUtils.showErrorDialog(
                                    activity,
                                    passCheckReceiveBean
                                )
                            }
                        }
                    })
            }?.setNegativeButton("キャンセル") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
        dialog?.show()
    }

    /**
     * Sends the agreement for the first trade in tplArray with orderNum and editPass, so both must
     * be set before this call. On success it records analytics, sets the top-tab reset flag, sends
     * the first-agreement profile value when needed, and shows a completion message. Closing that
     * message returns to the root and opens NormelioLockFragment with the returned trade_id. On
     * failure it shows the error and calls init.
     */
    private fun sendAgreementApi() {
        val sendBean =
            AgreementSendBean(context, tplArray[0].tpl_id, orderNum, editPass)
        sendApi.tpltradesAgreement(sendBean, object : OnResult {
            override fun onSuccess(any: Any?) {
                DialogUtils.hideProgressDialog()
                if (any is AgreementReceiveBean) {
                    //ソフトウェアイベント通知Firebase
                    FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_trade_agree_complete")
                    ReproUtils.track("tap_yakusoku_memo_trade_agree_complete")
                    StaticObject.setNormelioTopTabReset(true)
                    // The profile value "あり" is sent only when isRegistRepro reports the key as
                    // unregistered, and the key is then passed to setRegistRepro. A null context
                    // makes the non-null assertion throw.
                    if (!context?.let {
                            ReproUtils.isRegistRepro(
                                it,
                                "メモの同意経験の有無"
                            )
                        }!!
                    ) {
                        ReproUtils.sendProfData("メモの同意経験の有無", "あり")
                        context?.let { ReproUtils.setRegistRepro(it, "メモの同意経験の有無") }
                    }
                    //appsFlyer
                    AppsFlyerUtils.sendEventFirstAndEveryTime(
                        context, "first_yakusoku_memo_agree_buyer",
                        "all_yakusoku_memo_agree_buyer", null
                    )
                    runOnUiThread {
                        DialogUtils.showProgressDialog(context)
                        // return_message is appended without a separator, so a reply message M
                        // yields "取引に同意しましたM".
                        var message = "取引に同意しました"
                        message += any.return_message
                        DialogUtils.showCustomOKDialog(
                            parentFragmentManager,
                            BaseCustomAlertDialogFragment.IconType.INFO,
                            message,
                            "閉じる",
                            {
                                // returnRootFragment is called first, and the lock fragment is
                                // started after it, carrying the trade_id from the agreement
                                // reply.
                                returnRootFragment()
                                //ロックページへ遷移
                                val fragment =
                                    NormelioLockFragment()
                                fragment.setArgumentsSerializable(any.trade_id)
                                TransitionUtils.startFragment(fragment)
                            })
                    }
                } else {
                    // Any reply that is not an AgreementReceiveBean goes through onFailed, which
                    // also reloads the screen.
                    onFailed(any)
                }
            }

            override fun onFailed(any: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, any)
                // init runs again, requesting the detail and rebuilding every section, so the
                // stock and button state shown come from a fresh reply.
                runOnUiThread { init() }
            }
        })
    }

    /**
     * Memo editing does nothing on this buyer screen.
     */
    override fun editMemo() {
    }

    /**
     * Tag editing likewise does nothing here.
     */
    override fun onTagEdit() {
    }

    /**
     * Server-side fee lookup, used by init when anonymous_id and invoice_id are both "1". The
     * delivery name still comes from the local searchAnonymousInvoiceArray lookup. The price text
     * is built from the reply by generateShipSizePriceText and kept in deliveryPriceText. The
     * progress dialog is hidden after the views are updated, and a failure hides it and shows the
     * error.
     */
    override fun sendDeliveryPriceApi(deliveryfeesearchSendBean: DeliveryfeesearchSendBean) {
        DialogUtils.showProgressDialog(context)
        sendApi.mytradesDeliveryfeesearch(
            deliveryfeesearchSendBean,
            object : OnResult {
                override fun onSuccess(any: Any?) {
                    // A reply of another type is not handled.
                    if (any is DeliveryfeesearchReceiveBean) {
                        runOnUiThread {
                            val anonymousInvoiceArray =
                                CommonUtils.searchAnonymousInvoiceArray(
                                    tplArray[0].invoice_id,
                                    tplArray[0].size
                                )
                            if (anonymousInvoiceArray != null) {
                                deliveryTypeLayout.visibility = View.VISIBLE
                                deliveryType.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.C1
                                    )
                                )
                                deliveryType.text = anonymousInvoiceArray.name
                                deliveryPriceText =
                                    CommonUtils.generateShipSizePriceText(any)
                                deliveryPrice.text = deliveryPriceText
                            }
                            DialogUtils.hideProgressDialog()
                        }
                    }
                }

                override fun onFailed(any: Any?) {
                    runOnUiThread {
                        DialogUtils.hideProgressDialog()
                        DialogUtils.showErrorDialog(activity, any)
                    }
                }
            })
    }


    /**
     * Returns a callback that ignores both success and failure, so my-trades results change
     * nothing on this screen.
     */
    override fun myTradesOnResult(): OnResult {
        //対応なし
        return object : OnResult {
            override fun onSuccess(any: Any?) {}
            override fun onFailed(any: Any?) {}
        }
    }

    /**
     * Template-trade results are ignored the same way; the detail reply is handled by init's own
     * callback.
     */
    override fun tplTradesOnResult(): OnResult {
        //対応なし
        return object : OnResult {
            override fun onSuccess(any: Any?) {}
            override fun onFailed(any: Any?) {}
        }
    }

    /**
     * Empty, so the call from onViewCreated changes nothing; the view setup happens in init.
     */
    private fun initView() {
    }

    /**
     * Copy results are ignored as well.
     */
    override fun onCopyResult(): OnResult {
        return object : OnResult {
            override fun onSuccess(any: Any?) {
            }

            override fun onFailed(any: Any?) {
            }
        }
    }
}
