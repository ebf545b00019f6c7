/*
 * Base fragment for a paged list of stock templates, with search, filter, sort and per-item edit,
 * copy, delete and QR actions. onViewCreated binds the shared views, and every later view lookup
 * goes through baseView. statusList, searchWord and sort are the shared query state: setOnBundle,
 * the sort dialog and subclasses change it, and refreshTpltradesList sends it to the server. Each
 * server call reports through an OnResult callback that either hands the data to a subclass hook
 * or opens another screen through onTransitionListener. Subclasses supply the list rendering, the
 * icon and search views, and the mode string.
 */
package jp.normelio.fragments.base

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.io.Serializable
import jp.normelio.R
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.tpltrades.CopyReceiveBean
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.receive.tpltrades.ListReceiveBean
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.receive.tpltrades.Tpl_data
import jp.normelio.common.bean.send.tpltrades.CopySendBean
import jp.normelio.common.bean.send.tpltrades.DeleteSendBean
import jp.normelio.common.bean.send.tpltrades.DetailSendBean
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.bean.send.tpltrades.ListSendBean
import jp.normelio.common.property.RadioButtonItemProperty
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.WebViewFragment
import jp.normelio.fragments.normelio.NormelioMemoSearchFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.dialog.QrDialogFragment
import jp.normelio.fragments.dialog.RadioDialogFragment
import jp.normelio.fragments.sell.SellStockEditFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener
import jp.normelio.listener.OnSendMessage
import jp.normelio.listener.OnStockClickSearchListener
import jp.normelio.listener.OnTransitionListener

abstract class BaseStockFragment : Fragment() {
    open lateinit var aboutStockBtn: Button

    /**
     * Set in onViewCreated and read by findViewById, so no view lookup may happen before
     * onViewCreated runs.
     */
    private lateinit var baseView: View

    open lateinit var iconList: LinearLayout

    protected lateinit var tplArrayTotalList: MutableList<Tpl_array>

    open lateinit var listEmptyView: LinearLayout

    /**
     * Nullable, unlike the other views, so scrollTop and changeVisibleSearchEmptyLayout do nothing
     * to the list while no subclass has set it.
     */
    open var tradeList: RecyclerView? = null

    open lateinit var searchEmptyLayout: LinearLayout

    protected val sendApi by lazy { SendApi(context) }

    open var onSendBackFragmentBundleListener: OnSendBackFragmentBundleListener? = null

    open var onStockClickSearchListener: OnStockClickSearchListener? = null

    open var onSendMessage: OnSendMessage? = null

    open var onTransitionListener: OnTransitionListener? = null

    protected var isLastItem: Boolean = false

    /**
     * Comma-separated status filter sent as-is in list requests; empty or "1" counts as no filter
     * in getStatusNumber.
     */
    open var statusList: String = ""

    open var searchWord: String = ""

    /**
     * 1-based sort key matching the six options in showSortDialog; the default 1 is the first,
     * standard option.
     */
    open var sort: Int = 1

    open lateinit var searchWordClear: FrameLayout

    open lateinit var searchWordText: TextView

    open lateinit var stockSearchLayout: LinearLayout

    /**
     * Page size for list requests; refreshTpltradesList asks the server for one row more than
     * this, 51 by default.
     */
    protected val ITEM_INTERVAL: Int = 50

    protected var ITEM_COUNT: Int = ITEM_INTERVAL

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.sell_top_stock, container, false)

    /**
     * Each view bound here must exist in R.layout.sell_top_stock, because these lateinit fields
     * are read later without checks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        baseView = view

        stockSearchLayout = findViewById(R.id.stock_search_layout)
        searchWordText = findViewById(R.id.search_word)
        searchWordClear = findViewById(R.id.clear)

        iconList = findViewById(R.id.icon_list)

        listEmptyView = findViewById(R.id.empty_layout)

        aboutStockBtn = findViewById(R.id.about_stock_btn)

        searchEmptyLayout = findViewById(R.id.search_empty_layout)

        // A stock page URL that CommonUtils treats as external opens in an outside browser; any
        // other URL opens in a WebViewFragment marked modal with no bottom tab.
        aboutStockBtn.setOnClickListener {
            val url = StaticObject.getStockPage()
            if (CommonUtils.isOuterBrowserUrl(url)) {
                CommonUtils.startOuterBrowser(this, url)
            } else {
                val fragment = WebViewFragment()
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putBoolean("isModal", true)
                bundle.putBoolean("isNoBottomTab", true)
                // The same bundle becomes the fragment's arguments and is also passed to the
                // transition listener.
                fragment.arguments = bundle
                onTransitionListener?.onTransition(fragment, bundle)
            }
        }
    }

    /**
     * Generic lookup inside the inflated root; T is inferred from the assigned field, so a wrong
     * view type fails only when the result is used.
     */
    open fun <T : View?> findViewById(id: Int): T = baseView.findViewById(id)

    /**
     * A null bundle or a missing key resets the filter to empty rather than keeping the old value,
     * then the subclass redraws its icons and search view from the new state.
     */
    open fun setOnBundle(bundle: Bundle?) {
        statusList = bundle?.getString("statusList") ?: ""
        searchWord = bundle?.getString("searchWord") ?: ""
        refreshIconList()
        refreshSearchView()
    }

    open fun getStatusNumber(): Int {
        // Empty or "1" gives 0; otherwise the count of comma-separated entries, so "2,3" gives 2.
        if (TextUtils.isEmpty(statusList) || TextUtils.equals(statusList, "1")) return 0
        return statusList.split(",").size
    }


    /**
     * Loads one page from offset with the current status, search word and sort, then gives the
     * rows to refreshStockList on the UI thread; isAddItem and isReset are passed through
     * unchanged.
     */
    fun refreshTpltradesList(offset: String, isAddItem: Boolean, isReset: Boolean, rows: Int = ITEM_INTERVAL) {
        // Stops before sending when the fragment is detached or has no context, since both the
        // request bean and the result dialogs need them.
        if (isDetached || context == null) return
        sendApi.tpltradesList(ListSendBean(context,
            statusList,
            searchWord,
            sort.toString(),
            offset,
            (rows + 1).toString()), object : OnResult {
            override fun onSuccess(listReceiveBean: Any?) {
                DialogUtils.hideProgressDialog()
                // A successful call whose result is not a ListReceiveBean is handled as a failure
                // and shows the error dialog.
                if (listReceiveBean is ListReceiveBean) {
                    activity?.runOnUiThread {
                        var tplArray: MutableList<Tpl_array> = arrayListOf()
                        // A null tpl_array becomes an empty list, so subclasses always receive a
                        // non-null list.
                        listReceiveBean.tpl_array?.let { tplArray = it }
                        refreshStockList(tplArray, isAddItem, isReset)
                    }
                } else {
                    onFailed(listReceiveBean)
                }
            }

            override fun onFailed(obj: Any?) {
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    /**
     * The refine screen gets the mode and current filter so it can start from the same state and
     * later send them back.
     */
    open fun transitionFilterRefineFragment(refineFragment: BaseRefineFragment) {
        val bundle = Bundle()
        bundle.putString("mode", mode())
        bundle.putString("statusList", statusList)
        bundle.putString("searchWord", searchWord)
        onTransitionListener?.onTransition(refineFragment, bundle)
    }

    /**
     * Same keys as the refine transition plus productSearch = true, opening the memo search screen
     * in product search mode.
     */
    open fun transitionSearchFragment() {
        val bundle = Bundle()
        bundle.putString("mode", mode())
        bundle.putString("statusList", statusList)
        bundle.putString("searchWord", searchWord)
        bundle.putBoolean("productSearch", true)
        onTransitionListener?.onTransition(
            NormelioMemoSearchFragment(), bundle)
    }

    open fun showSortDialog() {
        val fragment = RadioDialogFragment()
        val itemList: MutableList<RadioButtonItemProperty> = mutableListOf()
        (1..6).forEach {
            when (it) {
                1 -> "更新日が近い順(標準)"
                2 -> "登録日順"
                3 -> "在庫が少ない順"
                4 -> "支払期日が近い順"
                5 -> "支払期間が短い順"
                6 -> "提供日が近い順"
                else -> throw IndexOutOfBoundsException()
            }.let { title ->
                itemList.add(RadioButtonItemProperty(title = title, isSelect = (sort == it), onClick = null))
            }
        }
        // The dialog reports a 0-based position, so position 2 becomes sort 3; the icons are
        // redrawn and the list reloaded from offset 0 with a reset.
        fragment.setOnItemClickListener { position ->
            sort = position + 1
            refreshIconList()
            refreshTpltradesList("0", isAddItem = false, isReset = true, ITEM_INTERVAL)
        }
        val bundle = Bundle()
        bundle.putString(fragment.TITLE, "並び順")
        bundle.putSerializable(fragment.RADIO_ITEM_LIST, itemList as Serializable)
        fragment.arguments = bundle
        fragment.show(parentFragmentManager, "sort")
    }


    /**
     * Copies every field of one template into an EditSendBean and opens SellStockEditFragment to
     * edit it; csApprovalMode and sellStop are passed through as bundle flags.
     */
    fun editTplTrades(tplOneArray: Tpl_array, csApprovalMode: Boolean, sellStop: Boolean) {
        val editingSendBean = EditSendBean(context)
        editingSendBean.tpl_id = tplOneArray.tpl_id
        // pre_stock_i and stock_i both start from the current stock, so the edit screen begins
        // with them equal.
        editingSendBean.pre_stock_i = tplOneArray.stock_i
        editingSendBean.open_type = tplOneArray.open_type
        editingSendBean.pay_limit_type = tplOneArray.pay_limit_type
        // Hyphen-separated dates are rewritten with slashes by CommonUtils.dateHyphenToSlash
        // before editing; skill_provide_date below is converted the same way.
        editingSendBean.pay_limit_t = CommonUtils.dateHyphenToSlash(tplOneArray.pay_limit_t)
        editingSendBean.pay_limit_within_i = tplOneArray.pay_limit_within_i
        editingSendBean.age_limit_type = tplOneArray.age_limit_type
        editingSendBean.pass = tplOneArray.item_pass_txt
        editingSendBean.item_name = tplOneArray.item_name
        editingSendBean.trade_type_i = tplOneArray.trade_type_i
        editingSendBean.item_category_id = tplOneArray.item_category_id
        editingSendBean.skill_category_id = tplOneArray.skill_category_id
        editingSendBean.skill_provide_date = CommonUtils.dateHyphenToSlash(tplOneArray.skill_provide_date)
        editingSendBean.skill_provide_type = tplOneArray.skill_provide_type
        editingSendBean.skill_provide_place = tplOneArray.skill_provide_place
        editingSendBean.description = tplOneArray.description
        editingSendBean.notice = tplOneArray.notice
        editingSendBean.price = tplOneArray.price
        editingSendBean.stock_i = tplOneArray.stock_i
        editingSendBean.stock_unit = tplOneArray.stock_unit
        editingSendBean.limit_order_i = tplOneArray.limit_order_i
        editingSendBean.anonymous_delivery_id = tplOneArray.anonymous_id
        editingSendBean.invoice_id = tplOneArray.invoice_id
        editingSendBean.size = tplOneArray.size
        editingSendBean.delivery_schedule_type = tplOneArray.delivery_schedule_type
        editingSendBean.delivery_i = tplOneArray.delivery_i
        editingSendBean.privacy_cd = tplOneArray.privacy_cd
        editingSendBean.stock_display = tplOneArray.stock_display

        val screenshotUrlList = arrayOfNulls<Uri>(5)
        for (position in 0 until 5) {
            screenshotUrlList[position] = null
        }
        // serverPicArray marks which screenshot slots hold an image path taken from the server's
        // comma-separated item_img_pass_t.
        val serverPicArray = BooleanArray(5)
        val urlList = tplOneArray.item_img_pass_t?.split(",")
        var count = 0
        urlList?.forEach {
            count++
            screenshotUrlList[count] = Uri.parse(it)
            serverPicArray[count] = !TextUtils.isEmpty(it)
        }

        val bundle = Bundle()
        bundle.putSerializable("editingSendBean", editingSendBean)
        bundle.putBooleanArray("serverPicArray", serverPicArray)
        bundle.putParcelableArray("screenshots", screenshotUrlList)
        bundle.putBoolean("cs_approval", csApprovalMode)
        bundle.putBoolean("sell_stop", sellStop)

        // The anonymous invoice list is looked up from invoice_id and size only when an invoice is
        // set; otherwise the key is left out of the bundle.
        if (!TextUtils.isEmpty(tplOneArray.invoice_id)) {
            bundle.putSerializable(
                "Anonymous_invoice_array",
                CommonUtils.searchAnonymousInvoiceArray(
                    tplOneArray.invoice_id,
                    tplOneArray.size
                )
            )
        }

        activity?.runOnUiThread {
            // Hides a progress dialog the caller may have shown before the edit screen opens.
            DialogUtils.hideProgressDialog()
            onTransitionListener?.onTransition(
                SellStockEditFragment(), bundle)
        }
    }

    /**
     * Asks for confirmation; the note in the prompt says promise memos already created are kept.
     * Only after confirmation does it call the delete API.
     */
    protected fun deleteTplTrades(tplArray: Tpl_array) {
        DialogUtils.showCustomSubMsgDialog(
            parentFragmentManager,
            BaseCustomAlertDialogFragment.IconType.QUESTION,
            "商品情報を削除しますか？",
            "※作成済みの約束メモは削除されません",
            {
                DialogUtils.showProgressDialog(context)
                sendApi.tpltradesDelete(DeleteSendBean(context, tplArray.tpl_id), object : OnResult {
                    override fun onSuccess(obj: Any?) {
                        activity?.runOnUiThread {
                            DialogUtils.hideProgressDialog()
                            DialogUtils.showCustomOKDialog(parentFragmentManager,
                                BaseCustomAlertDialogFragment.IconType.INFO,
                                "商品情報を削除しました。",
                                getString(R.string.push_dialog_btn_negative),
                                {
                                    // After the user closes the success dialog, the edit-memo flag
                                    // is cleared and the list reloads from offset 0, replacing the
                                    // current items.
                                    StaticObject.setEditMemo(false)
                                    refreshTpltradesList("0",
                                        isAddItem = false,
                                        isReset = true,
                                        ITEM_INTERVAL)
                                })
                        }
                    }

                    // The progress dialog is hidden here as well, so a failed delete does not
                    // leave it showing.
                    override fun onFailed(obj: Any?) {
                        DialogUtils.hideProgressDialog()
                        DialogUtils.showErrorDialog(activity, obj)
                    }
                })
            },
            null)
    }

    /**
     * After confirmation, asks the server to copy the template and opens the edit screen with the
     * returned data as a new unsaved item.
     */
    protected fun copyTplTrades(tplArray: Tpl_array) {
        DialogUtils.showCustomDialog(parentFragmentManager, "この商品情報をコピーしますか？", {
            DialogUtils.showProgressDialog(context)
            sendApi.tpltradesCopy(CopySendBean(context, tplArray.tpl_id), object : OnResult {
                override fun onSuccess(copyReceiveBean: Any?) {
                    if (copyReceiveBean is CopyReceiveBean) {
                        val editingSendBean = EditSendBean(context)
                        // Uses only the first element of tpl_data, so a successful reply must
                        // contain at least one.
                        val tplOneArray: Tpl_data = copyReceiveBean.tpl_data[0]

                        // tpl_id is cleared, unlike in editTplTrades, and no screenshots or
                        // serverPicArray are passed, which matches the success message saying
                        // images are not copied.
                        editingSendBean.tpl_id = null
                        editingSendBean.open_type = tplOneArray.open_type
                        editingSendBean.pay_limit_type = tplOneArray.pay_limit_type
                        editingSendBean.pay_limit_t = CommonUtils.dateHyphenToSlash(tplOneArray.pay_limit_t)
                        editingSendBean.pay_limit_within_i = tplOneArray.pay_limit_within_i
                        editingSendBean.age_limit_type = tplOneArray.age_limit_type
                        editingSendBean.item_name = tplOneArray.item_name
                        editingSendBean.trade_type_i = tplOneArray.trade_type_i
                        editingSendBean.item_category_id = tplOneArray.item_category_id
                        editingSendBean.skill_category_id = tplOneArray.skill_category_id
                        editingSendBean.skill_provide_date = CommonUtils.dateHyphenToSlash(tplOneArray.skill_provide_date)
                        editingSendBean.skill_provide_type = tplOneArray.skill_provide_type
                        editingSendBean.skill_provide_place = tplOneArray.skill_provide_place
                        editingSendBean.description = tplOneArray.description
                        editingSendBean.notice = tplOneArray.notice
                        editingSendBean.pass = tplOneArray.item_pass_txt
                        editingSendBean.privacy_cd = tplOneArray.privacy_cd
                        editingSendBean.price = tplOneArray.price
                        editingSendBean.stock_i = tplOneArray.stock_i
                        editingSendBean.stock_unit = tplOneArray.stock_unit
                        editingSendBean.limit_order_i = tplOneArray.limit_order_i
                        editingSendBean.anonymous_delivery_id = tplOneArray.anonymous_id
                        editingSendBean.invoice_id = tplOneArray.invoice_id
                        editingSendBean.size = tplOneArray.size
                        editingSendBean.delivery_schedule_type = tplOneArray.delivery_schedule_type
                        editingSendBean.delivery_i = tplOneArray.delivery_i
                        editingSendBean.stock_display = tplOneArray.stock_display
                        val bundle = Bundle()
                        bundle.putSerializable("editingSendBean", editingSendBean)

                        if (!TextUtils.isEmpty(editingSendBean.invoice_id)) {
                            bundle.putSerializable(
                                "Anonymous_invoice_array",
                                CommonUtils.searchAnonymousInvoiceArray(
                                    editingSendBean.invoice_id,
                                    editingSendBean.size
                                )
                            )
                        }

                        // The edit screen opens only after the user closes the copy success
                        // dialog.
                        activity?.runOnUiThread {
                            DialogUtils.hideProgressDialog()
                            DialogUtils.showCustomOKDialog(
                                parentFragmentManager,
                                BaseCustomAlertDialogFragment.IconType.INFO,
                                "商品情報をコピーしました。\n\n※画像はコピーされません。\n必要に応じて画像を設定してください。",
                                getString(R.string.push_dialog_btn_negative),
                                {
                                    onTransitionListener?.onTransition(
                                        SellStockEditFragment(), bundle)
                                })
                        }
                    } else {
                        // A result of the wrong type is handled as a failure, which hides the
                        // progress dialog and shows the error.
                        onFailed(copyReceiveBean)
                    }
                }

                override fun onFailed(obj: Any?) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(activity, obj)
                }
            })
        },
            null)
    }

    /**
     * Fetches the template detail to build the share text, then shows it in a QrDialogFragment.
     */
    protected fun showQrCode(tplArray: Tpl_array) {
        DialogUtils.showProgressDialog(context)
        sendApi.tpltradesDetail(DetailSendBean(context, tplArray.tpl_id), object : OnResult {
            override fun onSuccess(detailReceiveBean: Any?) {
                DialogUtils.hideProgressDialog()
                if (detailReceiveBean is DetailReceiveBean) {
                    val fragment = QrDialogFragment()
                    // Takes the part of share_url after "tp/", so a share_url ending in tp/abc
                    // gives "abc", and swaps that part in share_txt for the template's tpl_id.
                    val shareUrl = detailReceiveBean.share_url.substring(detailReceiveBean.share_url.indexOf("tp/") + 3)
                    fragment.setSnsMsg(detailReceiveBean.share_txt.replace(shareUrl, tplArray.tpl_id))
                    fragment.show(parentFragmentManager, "QR_DIALOG")
                } else {
                    onFailed(detailReceiveBean)
                }
            }

            override fun onFailed(obj: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    /**
     * Shows either the empty-search layout or the trade list, never both, and hides the other.
     */
    protected fun changeVisibleSearchEmptyLayout(visibility: Boolean) {
        searchEmptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        tradeList?.visibility = if (visibility) View.GONE else View.VISIBLE
    }


    /**
     * Returns null when tradeList is not set, so callers can tell that nothing was scrolled.
     */
    open fun scrollTop(): Unit? = tradeList?.scrollToPosition(0)

    /**
     * Called on the UI thread with the rows from one page request; isAddItem and isReset come
     * unchanged from refreshTpltradesList.
     */
    abstract fun refreshStockList(tplArray: MutableList<Tpl_array>, isAddItem: Boolean, isReset: Boolean)

    /**
     * Called after the filter or sort changes so the subclass can redraw its status and sort
     * icons.
     */
    abstract fun refreshIconList()

    /**
     * Value sent as "mode" to the refine and search screens.
     */
    abstract fun mode(): String

    /**
     * Called from setOnBundle after searchWord changes so the subclass can update the search text
     * and clear button.
     */
    abstract fun refreshSearchView()
}
