/*
 * Shows the seller's stock list as a paged RecyclerView and wires each row's actions.
 * onViewCreated builds the list and a scroll listener that requests the next page through
 * refreshTpltradesList once the last row is on screen, and onResume reloads from offset 0. Loaded
 * rows are handled in refreshStockList, which detects a further page by one extra row, merges rows
 * into both the adapter and tplArrayTotalList, and rebinds click handlers that look up that list
 * by position. refreshIconList and refreshSearchView redraw the search, sort and filter controls
 * from searchWord, sort and statusList.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import jp.normelio.R
import jp.normelio.common.adapter.StockTradeListAdapter
import jp.normelio.common.bean.receive.tpltrades.DetailReceiveBean
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.bean.send.tpltrades.DetailSendBean
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.ReproUtils
import jp.normelio.common.view.StockMenuIcon
import jp.normelio.fragments.base.BaseStockFragment
import jp.normelio.fragments.dialog.MenuDialogFragment
import jp.normelio.listener.OnResult

class SellTopStockTabFragment : BaseStockFragment() {

    // --- 出品商品一覧用 Adapter
    private lateinit var stockTradeListAdapter: StockTradeListAdapter

    override fun mode(): String {
        return "stock_sell"
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // stock start
        (findViewById(R.id.stock_start_btn) as LinearLayout).setOnClickListener {
            onTransitionListener?.onTransition(SellStockEditFragment())
        }

        tradeList = findViewById(R.id.trade_list_layout) as RecyclerView?
        val context = requireContext()
        // The adapter is created before refreshIconList and refreshSearchView run because
        // refreshSearchView reads stockTradeListAdapter.itemCount, and reading the lateinit field
        // before this assignment would throw.
        stockTradeListAdapter = StockTradeListAdapter(context)
        refreshIconList()
        refreshSearchView()
        tradeList?.adapter = stockTradeListAdapter
        tradeList?.layoutManager = LinearLayoutManager(context)
        tradeList?.addItemDecoration(
            DividerItemDecoration(
                context, LinearLayoutManager(context).orientation
            )
        )
        // oldLastPos is the first visible position plus the visible child count, one past the last
        // visible row. When that reaches the adapter's item count and scrolling has come to rest,
        // the next page is requested at an offset equal to the current total, so 20 loaded rows
        // give offset "20". Once isLastItem is set, no further requests are made.
        val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            private var oldLastPos = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val total = stockTradeListAdapter.itemCount
                if (oldLastPos >= total) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.smoothScrollBy(0, 0)
                        if (!isLastItem) {
                            DialogUtils.showProgressDialog(this@SellTopStockTabFragment.context)
                            refreshTpltradesList(total.toString(), true, true, ITEM_INTERVAL)
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                oldLastPos = layoutManager!!.findFirstVisibleItemPosition() + recyclerView.childCount
            }
        }
        tradeList?.addOnScrollListener(scrollListener)
    }

    override fun onResume() {
        super.onResume()
        ReproUtils.track("screen_normelio_tpl_list_top")
        // ITEM_COUNT is reset by refreshStockList to the number of rows shown (at least one page), so
        // a return to this screen reloads every row already loaded, not just the first page.
        refreshTpltradesList("0", false, false, ITEM_COUNT)
    }

    /**
     * Handles one loaded batch. isReset picks the count the batch is checked against, and that
     * count must match the one that was requested, or the extra-row test below misfires.
     */
    override fun refreshStockList(tplArray: MutableList<Tpl_array>, isAddItem: Boolean, isReset: Boolean) {
        val getCount = tplArray.size
        val requestCount = if (isReset) ITEM_INTERVAL else ITEM_COUNT
        if (getCount != 0) {
            // A page asks for one row more than it shows. With a requestCount of 20, a batch of 21
            // rows means another page exists, so the extra row is dropped. A batch of 15 rows
            // means this is the last page. An empty batch leaves isLastItem unchanged.
            if (getCount % (requestCount + 1) == 0) {
                // 最大アイテム数 + 1 = 1ページ内のアイテム数の場合次ページが存在
                isLastItem = false
                tplArray.removeAt(getCount - 1)
            } else {
                // 次ページが存在しない
                isLastItem = true
            }
        }
        if (!isAddItem) {
            stockTradeListAdapter.setData(tplArray)
            // Replacing makes tplArrayTotalList the same list the adapter got, and appending adds
            // the batch to both. Either way, an adapter position points to the same row in
            // tplArrayTotalList, which every click handler below relies on.
            tplArrayTotalList = tplArray
        } else {
            stockTradeListAdapter.addData(tplArray)
            tplArrayTotalList.addAll(tplArray)
        }

        // Handlers are set again for every batch. Each one reads tplArrayTotalList when clicked,
        // so it also sees rows added later.
        stockTradeListAdapter.setPromiseMemoTransitionClickListener { position: Int ->
            onStockClickSearchListener?.onStockClickSearch(tplArrayTotalList[position].tpl_id)
        }

        stockTradeListAdapter.setStockInfoClickListener { position: Int ->
            onTransitionListener?.onTransition(
                SellStockProductPageFragment(),
                Bundle().apply {
                    putString("tpl_id", tplArrayTotalList[position].tpl_id)
                }
            )
        }

        stockTradeListAdapter.setMenuIconClickListener { position ->
            val fragment = MenuDialogFragment()
            // Status "3" offers edit and delete, and "4" offers delete only. Any other status
            // passes null to setPattern.
            val tplArrayData = tplArrayTotalList[position]
            // ステータスIDで変わる
            fragment.setPattern(
                when (tplArrayData.status_id) {
                    "3" -> MenuDialogFragment.ShowPattern.EDIT_DELETE
                    "4" -> MenuDialogFragment.ShowPattern.DELETE_ONLY
                    else -> null
                }
            )
            fragment.apply {

                // 編集
                setEditClickListener {
                    DialogUtils.showProgressDialog(context)
                    sendApi.tpltradesDetail(
                        DetailSendBean(context, tplArrayData.tpl_id),
                        object : OnResult {
                            override fun onSuccess(success: Any?) {
                                DialogUtils.hideProgressDialog()

                                if (success is DetailReceiveBean) {
                                    // Only the first detail row is used. cs_approval_id "3", "4"
                                    // or "5" marks a temporary item, and the item counts as
                                    // rejected only when approval is "3" and status_id is "2". For
                                    // example, approval "4" with status "2" is temporary but not
                                    // rejected.
                                    val detailTplOneArray = success.tpl_array[0]
                                    (detailTplOneArray.cs_approval_id).run {
                                        val isTemp = when (this) {
                                            "3", "4", "5" -> true
                                            else -> false
                                        }
                                        val isReject = when (this) {
                                            "3" -> TextUtils.equals(detailTplOneArray.status_id, "2")
                                            else -> false
                                        }
                                        editTplTrades(detailTplOneArray, isTemp, isReject)
                                    }
                                } else {
                                    // A success result that is not a DetailReceiveBean is sent to
                                    // onFailed, so the progress dialog is hidden and an error
                                    // dialog is shown.
                                    this.onFailed(success)
                                }
                            }

                            override fun onFailed(failed: Any?) {
                                DialogUtils.hideProgressDialog()
                                DialogUtils.showErrorDialog(activity, failed)
                            }
                        }
                    )
                }

                // 削除
                setDeleteClickListener {
                    // Delete, copy and QR act on the row captured when the menu opened.
                    deleteTplTrades(tplArrayData)
                }
                // コピー
                setCopyClickListener {
                    copyTplTrades(tplArrayData)
                }

                setQrClickListener {
                    showQrCode(tplArrayData)
                }
                setProductTitle(tplArrayData.item_name)
            }.show(parentFragmentManager, null)
        }


        stockTradeListAdapter.notifyDataSetChanged()

        // リストデータ・ADDが無い場合非表示 / 有る場合表示
        if (stockTradeListAdapter.itemCount <= 0 && TextUtils.isEmpty(searchWord) && TextUtils.isEmpty(
                this.statusList
            )
        ) {
            // The empty placeholder replaces the list only when nothing is loaded and neither a
            // search word nor a status filter is set. With a search or filter active, the list
            // stays visible and refreshSearchView decides whether to show the search-empty layout.
            listEmptyView.visibility = View.VISIBLE
            tradeList?.visibility = View.GONE
        } else {
            listEmptyView.visibility = View.GONE
            tradeList?.visibility = View.VISIBLE
        }
        // 出品商品一覧数を取得
        ITEM_COUNT = maxOf(stockTradeListAdapter.itemCount, ITEM_INTERVAL)
        // Called after the adapter update so the search views reflect the new item count.
        refreshSearchView()
    }

    /**
     * Rebuilds the three toolbar icons from scratch. Clearing first means repeated calls never
     * stack icons. Each icon is tinted C10 when its setting departs from the default: a search
     * word is set, sort is not 1, or at least one status filter is chosen.
     */
    override fun refreshIconList() {
        iconList.removeAllViews()

        iconList.addView(
            (StockMenuIcon.Builder(layoutInflater, R.drawable.search_icon)
                .setColor(if (TextUtils.isEmpty(searchWord)) null else R.color.C10)
                .setOnClickListener {
                    transitionSearchFragment()
                }
                .build() as View)
        )

        iconList.addView(
            (StockMenuIcon.Builder(layoutInflater, R.drawable.sort_icon)
                .setColor(if (sort == 1) null else R.color.C10)
                .setOnClickListener {
                    showSortDialog()
                }
                .build() as View)
        )

        val statusCount = getStatusNumber()
        Log.d("getStatusNumber", ">> $statusCount | List >> $statusList" )
        iconList.addView(
            (StockMenuIcon.Builder(layoutInflater, R.drawable.filter_icon)
                .setColor(if (statusCount <= 0) null else R.color.C10)
                .setCounter(if (statusCount > 0) TextUtils.concat("", "(" + statusCount + ")").toString() else "")
                .setOnClickListener {
                    transitionFilterRefineFragment(SellStockRefineFragment())
                }
                .build() as View)
        )

    }

    /**
     * Shows the search bar only while searchWord is set, and tapping the bar reopens search. The
     * clear button empties the word, reloads one page from offset 0, and redraws the icons so the
     * search icon loses its tint.
     */
    override fun refreshSearchView() {
        if (TextUtils.isEmpty(searchWord)) {
            stockSearchLayout.visibility = View.GONE
            stockSearchLayout.setOnClickListener(null)
        } else {
            stockSearchLayout.visibility = View.VISIBLE
            searchWordText.text = searchWord

            stockSearchLayout.setOnClickListener { transitionSearchFragment() }
            searchWordClear.setOnClickListener {
                searchWord = ""
                refreshTpltradesList("0", false, true, ITEM_INTERVAL)
                refreshIconList()
            }
        }

        // With no search and no filter, the search-empty layout is only hidden when rows exist.
        // With zero rows it is left as it is, since listEmptyView covers that case. With a search
        // or filter, it is shown exactly when no rows matched.
        if (TextUtils.isEmpty(searchWord) && TextUtils.isEmpty(this.statusList)) {
            if (stockTradeListAdapter.itemCount > 0) {
                changeVisibleSearchEmptyLayout(false)
            }
        } else {
            changeVisibleSearchEmptyLayout(stockTradeListAdapter.itemCount <= 0)
        }
    }
}
