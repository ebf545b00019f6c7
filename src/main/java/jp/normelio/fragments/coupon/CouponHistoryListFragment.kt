/*
 * Shows the user's used and expired coupons, filtered by the status and historySort fields
 * inherited from BaseCouponListFragment. Each onResume shows a progress dialog, requests the list
 * through setAdapter and redraws the filter icon. The callback from onResult then either fills the
 * RecyclerView or shows an empty message worded for the current status. Picking an entry in the
 * dialog from showSortDialog sets status and historySort together, then refreshes the icon and
 * requests the list again.
 */
package jp.normelio.fragments.coupon

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import jp.normelio.R
import jp.normelio.common.adapter.CouponListAdapter
import jp.normelio.common.bean.receive.ReceiveBean
import jp.normelio.common.bean.receive.coupon.CouponsListReceiveBean
import jp.normelio.common.bean.send.coupon.CouponsListSendBean
import jp.normelio.common.property.RadioButtonItemProperty
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.view.StockMenuIcon
import jp.normelio.fragments.base.BaseCouponListFragment
import jp.normelio.fragments.dialog.RadioDialogFragment
import jp.normelio.listener.OnResult

class CouponHistoryListFragment: BaseCouponListFragment(){
    override fun onResume() {
        super.onResume()
        DialogUtils.showProgressDialog(getContext())
        setAdapter()
        refreshIconList()

        // This default text covers all statuses; onResult replaces it with a status-specific
        // message when the list comes back empty.
        noneCouponText.setText("ご利用済み・期限切れの\nクーポンはありません")
        
        couponMenuLayout.visibility = View.VISIBLE
    }

    override fun setAdapter(){
        // The request sends the current status, the fixed value "1" and historySort as a string,
        // so any change to those fields takes effect on the next call.
        var couponsListSendBean = CouponsListSendBean(getContext(), status, "1", historySort.toString())
        sendApi.couponsList(couponsListSendBean,onResult())
    }

    fun onResult(): OnResult{
        return object : OnResult {
            override fun onSuccess(obj: Any?) {
                // Results of any other type are ignored.
                if (obj !is CouponsListReceiveBean) return
                DialogUtils.hideProgressDialog()
                // The list is stored in the inherited couponsList; the local copy lets the
                // UI-thread lambda test it for null and emptiness.
                couponsList = obj.coupon_list
                var list = couponsList

                hostActivity.runOnUiThread {
                    if (list != null && list.isNotEmpty()) {
                        couponHeader.visibility = View.VISIBLE
                        couponHeaderContainer.visibility = View.VISIBLE
                        couponList.visibility = View.VISIBLE
                        noneCoupon.visibility = View.GONE
                        selectCouponText.setText("期限切れクーポンは過去30日まで表示")
                        selectCouponText.setTypeface(Typeface.DEFAULT_BOLD)

                        // Every successful load builds a new adapter and layout manager. Its
                        // callbacks open the detail dialog with the condition and notice text, or
                        // open a trade by its trade_id.
                        couponListAdapter = CouponListAdapter(context,{ condition_text, notice_text -> showDetailDialog(condition_text, notice_text) },{ trade_id -> transitionTrade(trade_id) })
                        couponListAdapter.setData(list)
                        couponList.adapter = couponListAdapter
                        couponList.layoutManager = LinearLayoutManager(context)
                    } else {
                        couponList.visibility = View.GONE
                        noneCoupon.visibility = View.VISIBLE
                        // The empty message follows status: "2,3" gives used-or-expired, "2" gives
                        // used, "3" gives expired. Any other value leaves the text already shown.
                        if (TextUtils.equals(status, "2,3")) {
                            noneCouponText.setText("ご利用済み・期限切れの\nクーポンはありません")
                        } else if (TextUtils.equals(status, "2")) {
                            noneCouponText.setText("ご利用済みの\nクーポンはありません")
                        } else if (TextUtils.equals(status, "3")) {
                            noneCouponText.setText("期限切れの\nクーポンはありません")
                        }
                    }
                }
            }

            /**
             * A ReceiveBean failure passes its return_message to onSendErrorMsg; anything else
             * gets an error dialog. In both cases the list and headers are hidden and the empty
             * view is shown.
             */
            override fun onFailed(obj: Any?) {
                hostActivity.runOnUiThread {
                    DialogUtils.hideProgressDialog()
                    if (obj is ReceiveBean) {
                        onSendErrorMsg.onSend(obj.return_message)
                    } else {
                        DialogUtils.showErrorDialog(activity, obj)
                    }
                    couponHeader.visibility = View.GONE
                    couponHeaderContainer.visibility = View.GONE
                    couponList.visibility = View.GONE
                    noneCoupon.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun showSortDialog() {
        val fragment = RadioDialogFragment()
        val list = ArrayList<RadioButtonItemProperty>()
        // Builds three items in the order all, used, expired. Item i is checked when
        // sortPosition(status) equals i; for example, status "2" checks the second item.
        for (i in 1..3) {
            val text = when (i) {
                1-> "すべて"
                2-> "利用済み"
                3-> "期限切れ"
                else -> throw IndexOutOfBoundsException()
            }
            list.add(RadioButtonItemProperty(text,sortPosition(status) == i,null))
        }
        fragment.setOnItemClickListener {
            // The 0-based branches follow the item order above. For example, index 1 sets status
            // "2" with historySort 6, and an unknown index falls back to the "2,3" and 8 pair.
            when (it) {
                0 -> {
                    status = "2,3"
                    historySort = 8
                }
                1 -> {
                    status = "2"
                    historySort = 6
                }
                2 -> {
                    status = "3"
                    historySort = 4
                }
                else -> {
                    status = "2,3"
                    historySort = 8
                }
            }
            // The icon is redrawn before the reload, so its label shows the new filter while the
            // request is in progress.
            refreshIconList()
            setAdapter()
        }

        val args = Bundle().apply {
            putString(fragment.TITLE, "絞り込み")
            putSerializable(fragment.RADIO_ITEM_LIST, list)
        }
        fragment.arguments = args
        fragment.show(parentFragmentManager, "filter")
    }

    /**
     * Rebuilds the single filter icon from scratch; a status outside the three known values gives
     * an empty label.
     */
    override fun refreshIconList() {
        iconList.removeAllViews()
        var value = ""
        when (status) {
            "2,3" -> value = "すべて"
            "3" -> value = "期限切れ"
            "2" -> value = "利用済み"
        }
        val view = StockMenuIcon.Builder(layoutInflater,R.drawable.filter_icon_base)
            .setOnClickListener(View.OnClickListener  { showSortDialog() })
            .setStatus(value)
            .build()
        iconList.addView(view)
    }

    /**
     * Maps status to the 1-based position of its item; any unrecognised value maps to 1, the "all"
     * item.
     */
    private fun sortPosition(status: String):Int{
        return when {
            TextUtils.equals(status, "2,3") -> 1
            TextUtils.equals(status, "2") -> 2
            TextUtils.equals(status, "3") -> 3
            else -> 1
        }
    }
}
