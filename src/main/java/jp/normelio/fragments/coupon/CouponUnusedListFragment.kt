/*
 * Shows the unused-coupon list. On every resume it shows a progress dialog, sends a coupon-list
 * request through sendApi with fixed filter values and the current sort, and waits for the
 * OnResult callback. On success it stores the returned list in couponsList. Then, on the UI
 * thread, it either builds a fresh CouponListAdapter and reveals the header, count and list, or
 * shows the empty-state view. On failure it hides the progress dialog, reports the error and shows
 * the empty-state view.
 */
package jp.normelio.fragments.coupon

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import jp.normelio.common.adapter.CouponListAdapter
import jp.normelio.common.bean.receive.ReceiveBean
import jp.normelio.common.bean.receive.coupon.CouponsListReceiveBean
import jp.normelio.common.bean.send.coupon.CouponsListSendBean
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.base.BaseCouponListFragment
import jp.normelio.listener.OnResult

class CouponUnusedListFragment : BaseCouponListFragment() {
    /**
     * This runs on every resume, so coming back to this screen always refetches and rebuilds the
     * list instead of reusing the last result.
     */
    override fun onResume() {
        super.onResume()

        DialogUtils.showProgressDialog(context)
        setAdapter()
        couponMenuLayout.visibility = View.VISIBLE
    }

    /**
     * Only builds and sends the request; the screen changes later in the onResult callback, which
     * switches to the UI thread itself before touching views.
     */
    override fun setAdapter() {
        val couponsListSendBean =
            CouponsListSendBean(context, "0,1", "1", sort.toString())
        sendApi.couponsList(couponsListSendBean, onResult())
    }

    fun onResult() = object : OnResult {
        override fun onSuccess(obj: Any?) {

            if (obj is CouponsListReceiveBean) {
                DialogUtils.hideProgressDialog()
                couponsList = obj.coupon_list
                // Copied into a local val so the UI-thread lambda checks and uses one fixed
                // reference even if couponsList is reassigned before the lambda runs.
                val list = couponsList
                activity?.runOnUiThread {
                    // A null list and an empty list both take the empty-state branch.
                    if (!list.isNullOrEmpty()) {
                        couponHeader.visibility = View.VISIBLE
                        couponHeaderContainer.visibility = View.VISIBLE
                        couponList.visibility = View.VISIBLE
                        noneCoupon.visibility = View.GONE
                        selectCouponText.visibility = View.GONE
                        unusedCouponText.visibility = View.VISIBLE
                        couponCount.text = obj.coupon_count
                        // A new adapter is made on each success. Its first callback opens the
                        // detail dialog with the condition and notice texts, and the second moves
                        // to the trade for the given id.
                        couponListAdapter = CouponListAdapter(
                            context,
                            { conditionText, noticeText ->
                                showDetailDialog(conditionText, noticeText)
                            },
                            { tradeId ->
                                transitionTrade(tradeId)
                            }
                        )
                        couponListAdapter.setData(list)
                        couponList.adapter = couponListAdapter
                        couponList.layoutManager = LinearLayoutManager(context)
                    } else {
                        couponHeader.visibility = View.GONE
                        couponHeaderContainer.visibility = View.GONE
                        unusedCouponText.visibility = View.GONE
                        couponList.visibility = View.GONE
                        noneCoupon.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun onFailed(obj: Any?) {

            activity?.runOnUiThread {
                DialogUtils.hideProgressDialog()
                // A ReceiveBean failure carries a return message that is passed to onSendErrorMsg;
                // any other object, including null, goes to the generic error dialog.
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
