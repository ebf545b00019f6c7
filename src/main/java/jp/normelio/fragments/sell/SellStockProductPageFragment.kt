/*
 * Shows one stock product page for the seller and refreshes it each time the fragment becomes
 * active. onViewCreated reads the tpl_id argument and binds the views. onActive sets up the action
 * bar and calls init, which requests the detail. On success, init stores the response in the
 * inherited detailReceiveBean, tplArray and addinfoArray fields and in tplOneArray, then runs the
 * view setters on the UI thread. Those setters depend on initView having bound every lateinit view
 * first. The popup menu and the edit path read tplOneArray, so they only work once a detail
 * response has arrived.
 */
package jp.normelio.fragments.sell

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat

import jp.normelio.R
import jp.normelio.activity.BaseActivity.ActionBarButton
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.tpltrades.DetailSendBean
import jp.normelio.common.enums.SellTabPosEnum
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.ReproUtils
import jp.normelio.fragments.base.BaseStockProductPageFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.dialog.QrDialogFragment
import jp.normelio.listener.OnResult

class SellStockProductPageFragment : BaseStockProductPageFragment() {
    private lateinit var sellStockProductPageLayout: RelativeLayout

    /**
     * Read from the "tpl_id" argument; it stays null if the key is absent and is sent unchanged in
     * the detail request.
     */
    private var tplId: String? = null
    /**
     * The first template of the latest detail response; reading it before init succeeds throws,
     * which is why the menu checks isInitialized.
     */
    private lateinit var tplOneArray: Tpl_array

    private lateinit var productCaution: LinearLayout
    private lateinit var waitingLayout: LinearLayout
    private lateinit var noApprovalLayout: LinearLayout
    private lateinit var defectProductInfoLayout: LinearLayout
    private lateinit var defectProductInfoBtn: TextView
    private lateinit var defectProductNoApprovalLayout: LinearLayout
    private lateinit var defectProductNoApprovalBtn: TextView
    private lateinit var grayOutLayout: FrameLayout
    private lateinit var grayOut2Layout: FrameLayout
    private lateinit var productPage: LinearLayout
    private lateinit var shareIcon: ImageView
    private lateinit var productPageUrlTitle: TextView
    private lateinit var productPageUrl: TextView
    private lateinit var urlCopyBtn: Button
    private lateinit var shareLayout: RelativeLayout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments there is no id to load and no views get bound, so the fragment closes
        // itself instead.
        if (arguments != null) {
            val arguments = arguments
            tplId = arguments?.getString("tpl_id")
            initView()
        } else {
            stopThisFragment()
        }
    }

    /**
     * Binds every view used by the setters below; both gray-out overlays start hidden so only
     * viewSetGrayout shows them.
     */
    private fun initView() {
        productCaution = findViewById(R.id.product_caution)
        waitingLayout = findViewById(R.id.waiting_layout)
        noApprovalLayout = findViewById(R.id.no_approval_layout)
        defectProductInfoLayout = findViewById(R.id.defect_product_info_layout)
        defectProductInfoBtn = findViewById(R.id.defect_product_info_btn)
        defectProductNoApprovalLayout = findViewById(R.id.defect_product_no_approval_layout)
        defectProductNoApprovalBtn = findViewById(R.id.defect_product_no_approval_btn)
        grayOutLayout = findViewById(R.id.gray_out_layout)
        grayOut2Layout = findViewById(R.id.gray_out_layout2)
        productPage = findViewById(R.id.product_page)
        shareIcon = findViewById(R.id.share_icon)
        productPageUrlTitle = findViewById(R.id.product_page_url_title)
        productPageUrl = findViewById(R.id.product_page_url)
        // Lets a long share URL scroll inside its text view rather than being clipped.
        productPageUrl.movementMethod = ScrollingMovementMethod()
        urlCopyBtn = findViewById(R.id.url_copy_btn)
        shareLayout = findViewById(R.id.share_layout)
        sellStockProductPageLayout = findViewById(R.id.sell_stock_product_page_layout)

        grayOutLayout.visibility = View.GONE
        grayOut2Layout.visibility = View.GONE
    }

    /**
     * Shows a progress dialog, requests the detail for tplId, and hides the dialog on both the
     * success and the failure path.
     */
    private fun init() {
        DialogUtils.showProgressDialog(context)
        sendApi.tpltradesDetail(
            DetailSendBean(context, tplId),
            object : OnResult {
                override fun onSuccess(detailReceiveBeanObj: Any?) {
                    if (detailReceiveBeanObj is DetailReceiveBean) {
                        detailReceiveBean = detailReceiveBeanObj
                        tplArray = detailReceiveBeanObj.tpl_array
                        addinfoArray = detailReceiveBeanObj.addinfo_array
                        // Only the first template is used for every later decision on this screen.
                        tplOneArray = tplArray[0]
                        // View changes are posted to the UI thread because they happen inside the
                        // network callback.
                        runOnUiThread {
                            DialogUtils.hideProgressDialog()
                            // An active_id of "0" means the product was removed: the page is
                            // hidden and the dialog's button runs onBackPressed.
                            if (TextUtils.equals(tplOneArray.active_id, "0")) {
                                sellStockProductPageLayout.visibility = View.GONE
                                DialogUtils.showCustomOKDialog(
                                    parentFragmentManager,
                                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                                    "商品情報は削除されました",
                                    "閉じる"
                                ) { onBackPressed() }
                            } else {
                                viewSetAllProductPageInfo()
                                viewSetCautionLayout(
                                    tplOneArray.cs_approval_id,
                                    tplOneArray.status_id,
                                    tplOneArray.open_type
                                )
                                viewSetProductPageInfoClick()
                                viewSetBottomLayout(detailReceiveBeanObj)
                            }
                        }

                    } else {
                        // A result of the wrong type is handled like a failed request, with an
                        // error dialog.
                        onFailed(detailReceiveBeanObj)
                    }
                }

                override fun onFailed(obj: Any?) {
                    runOnUiThread {
                        DialogUtils.hideProgressDialog()
                        DialogUtils.showErrorDialog(activity, obj)
                    }
                }
            })
    }

    /**
     * Runs on each activation, so the detail is fetched again every time, and the sell tab to
     * return to is set to PRODUCT.
     */
    override fun onActive() {
        super.onActive()
        ReproUtils.track("screen_yakusoku_memo_share")
        setActionBarBackButton()
        setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_RIGHT1, R.drawable.ic_more_horiz_c4_24dp, onMenuClick())
        setTitle("商品情報")
        StaticObject.setNextSellTabPos(SellTabPosEnum.PRODUCT)
        init()
    }

    /**
     * Two or fewer fragments (but not -1) close just this one; for example, 2 stops this fragment,
     * while 3 or -1 returns to the root. It always returns false after setting the top-tab reset
     * flag.
     */
    override fun onBackPressed(): Boolean {
        StaticObject.setNormelioTopTabReset(true)
        val count = fragmentCount
        Log.d("fragmentCount", count.toString())

        if (count <= 2 && count != -1)
            stopThisFragment()
        else {
            returnRootFragment()
        }

        return false
    }

    private fun onMenuClick(): View.OnClickListener {
        return View.OnClickListener { v ->
            if (!::tplOneArray.isInitialized) return@OnClickListener
            val status_id = tplOneArray.status_id
            val menu = PopupMenu(context, v)
            menu.menuInflater.inflate(R.menu.popup_before_agree, menu.menu)
            // Under approval "2" only item2, which deletes, is offered. Otherwise item2 is always
            // shown, item1 (edit) needs status "1" or "2", and copy and QR need status "1". For
            // example, status "2" offers edit and delete only.
            val isAppeal = TextUtils.equals(tplOneArray.cs_approval_id, "2")
            if (isAppeal) {
                menu.menu.findItem(R.id.item1).isVisible = false
                menu.menu.findItem(R.id.item2).isVisible = true
                menu.menu.findItem(R.id.item3).isVisible = false
                menu.menu.findItem(R.id.item4).isVisible = false
            } else {
                menu.menu.findItem(R.id.item1).isVisible = TextUtils.equals(status_id, "1") || TextUtils.equals(status_id, "2")
                menu.menu.findItem(R.id.item2).isVisible = true
                menu.menu.findItem(R.id.item3).isVisible = TextUtils.equals(status_id, "1")
                menu.menu.findItem(R.id.item4).isVisible = TextUtils.equals(status_id, "1")
            }
            menu.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.item1 -> editProductPage()
                    R.id.item2 -> deleteProductPage()
                    R.id.item3 -> copyProductPage()
                    R.id.item4 -> {
                        val qrDialogFragment = QrDialogFragment()
                        // Takes the text after the first "tp/" in share_url, e.g. "abc" from
                        // ".../tp/abc", and replaces it in the share text with this template's
                        // tpl_id.
                        val type = detailReceiveBean.share_url.substring(detailReceiveBean.share_url.indexOf("tp/") + 3)
                        qrDialogFragment.setSnsMsg(detailReceiveBean.share_txt.replace(type, tplOneArray.tpl_id))
                        qrDialogFragment.show(parentFragmentManager, "QR_DIALOG")
                    }
                }
                // Returning true marks the menu click as handled.
                true
            }
            menu.show()
        }
    }

    /**
     * Hides every caution view first, so each call shows exactly the branch chosen here, even when
     * it recurses.
     */
    private fun viewSetCautionLayout(csApprovalId: String, statusId: String, openType: String) {
        productCaution.visibility = View.VISIBLE
        waitingLayout.visibility = View.GONE
        noApprovalLayout.visibility = View.GONE
        defectProductInfoLayout.visibility = View.GONE
        defectProductNoApprovalLayout.visibility = View.GONE
        grayOutLayout.visibility = View.GONE
        grayOut2Layout.visibility = View.GONE
        // Open type "0" with approval "0" re-enters as approval "1", open type "1". That value
        // reaches the last branch, which hides the caution area and makes the page tap open the
        // editor.
        if (TextUtils.equals(openType, "0") && TextUtils.equals(csApprovalId, "0")) {
            viewSetCautionLayout("1", statusId, "1")
        } else if (TextUtils.equals(csApprovalId, "0") || TextUtils.equals(csApprovalId, "4") || TextUtils.equals(
                csApprovalId,
                "5"
            )
        ) {
            // Approval "0", "4" or "5" shows the waiting notice.
            waitingLayout.visibility = View.VISIBLE
        } else if (TextUtils.equals(csApprovalId, "2")) {
            noApprovalLayout.visibility = View.VISIBLE
            viewSetGrayout()
        } else if (TextUtils.equals(csApprovalId, "3")) {
            // Both buttons open the add-description screen and pass it the whole detail response.
            val listener = View.OnClickListener { startFragment(this@SellStockProductPageFragment, SellStockAddDescriptionFragment(), detailReceiveBean) }
            defectProductInfoBtn.setOnClickListener(listener)
            defectProductNoApprovalBtn.setOnClickListener(listener)
            // Status "1" and status "2" each show their own notice. Any other status re-enters
            // with approval "2", showing the no-approval notice and the gray-out.
            if ("1" == statusId) {
                defectProductInfoLayout.visibility = View.VISIBLE
            } else if ("2" == statusId) {
                defectProductNoApprovalLayout.visibility = View.VISIBLE
            } else {
                viewSetCautionLayout("2", statusId, tplOneArray.open_type)
            }
        } else {
            productCaution.visibility = View.GONE
            productPage.setOnClickListener { editProductPage() }
        }
    }

    /**
     * The empty click listeners make the overlays clickable, so they consume taps instead of
     * letting them reach the views beneath.
     */
    private fun viewSetGrayout() {
        grayOutLayout.visibility = View.VISIBLE
        grayOut2Layout.visibility = View.VISIBLE
        grayOutLayout.setOnClickListener { }
        grayOut2Layout.setOnClickListener { }
    }

    private fun viewSetProductPageInfoClick() {
        // The inherited info view opens the editor only for status "1" or "2"; for other statuses
        // a tap does nothing.
        productPageInfo.setOnClickListener {
            if (
                TextUtils.equals(tplOneArray.status_id, "1") ||
                TextUtils.equals(tplOneArray.status_id, "2")
            ) {
                editProductPage()
            }
        }
    }

    private fun viewSetBottomLayout(detailReceiveBean: DetailReceiveBean) {
        // SRC_IN recolors the share icon white while keeping its shape.
        shareIcon.setColorFilter(
            ContextCompat.getColor(context, R.color.white),
            PorterDuff.Mode.SRC_IN
        )
        val text = "商品ページ(プレビュー)"
        val spannableString = SpannableStringBuilder(text)
        // "プレビュー" starts at index 6 and has five characters, so the span covers indexes 6 to 11
        // and only the word inside the parentheses becomes a link.
        val start = text.indexOf("プレビュー")
        val end = start + 5
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                CommonUtils.transitionWeb(this@SellStockProductPageFragment, detailReceiveBean.share_url, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Link text takes color C10 instead of the default link color.
                ds.color = ContextCompat.getColor(context, R.color.C10)
            }
        }
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        productPageUrlTitle.text = spannableString
        // LinkMovementMethod is needed for taps on the clickable span to call onClick.
        productPageUrlTitle.movementMethod = LinkMovementMethod.getInstance()
        productPageUrl.text = detailReceiveBean.share_url
        // The toast is shown and then the share URL is copied to the clipboard.
        urlCopyBtn.setOnClickListener {
            DialogUtils.showToast(activity, "URLをクリップボードに\nコピーしました")
            CommonUtils.copyToClipboard(context, detailReceiveBean.share_url)
        }
        shareLayout.setOnClickListener {
            CommonUtils.shareText(
                activity,
                "アプリを選択",
                detailReceiveBean.share_txt,
                detailReceiveBean.share_title
            )
        }
    }

    /**
     * Builds the editor arguments from tplOneArray and passes them to the inherited overload that
     * takes them.
     */
    private fun editProductPage() {
        // Comma-separated image names become an array; it is null when item_img_pass_t is null.
        val imageFilenameArray = tplOneArray.item_img_pass_t?.split(",")?.toTypedArray()
        // Approval "3", "4" and "5" count as denied. Only approval "3" with status "2" limits the
        // description to its large title. For example, "3"/"2" gives true and true, while "4"
        // gives true and false.
        val isDenied = (TextUtils.equals(tplOneArray.cs_approval_id, "3") ||
                TextUtils.equals(tplOneArray.cs_approval_id, "4") ||
                TextUtils.equals(tplOneArray.cs_approval_id, "5"))
        val isWaitingAddInfo = TextUtils.equals(tplOneArray.cs_approval_id, "3")
        val isDescriptionLargeTitleOnly = (isWaitingAddInfo && TextUtils.equals(tplOneArray.status_id, "2"))
        editProductPage(
            tplOneArray,
            imageFilenameArray,
            isDenied,
            isDescriptionLargeTitleOnly
        )
    }
}
