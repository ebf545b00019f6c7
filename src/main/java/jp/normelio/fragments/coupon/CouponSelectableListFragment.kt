/*
 * Shows the coupons that can be applied to one trade, with a "no coupon" row added first, and
 * applies the user's pick to that trade through the API. onActive reads tradeId and isAttached
 * from the arguments and builds the layout. setLayout ends by calling setAdapter, which fetches
 * the list and wires the float button to attachCoupon. Row 0 sends a detach request, and any other
 * row sends an attach with that row's coupon_id; a row whose coupon_id is null sends nothing. A
 * successful reply that is a ReceiveBean restores the tab layout and closes the fragment, while a
 * failure hides the progress dialog and shows an error dialog.
 */
package jp.normelio.fragments.coupon

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import jp.normelio.R
import jp.normelio.activity.BaseActivity.ActionBarButton
import jp.normelio.common.adapter.UseCouponListAdapter
import jp.normelio.common.bean.receive.ReceiveBean
import jp.normelio.common.bean.receive.coupon.CouponList
import jp.normelio.common.bean.receive.coupon.CouponsListReceiveBean
import jp.normelio.common.bean.send.coupon.CouponAttachSendBean
import jp.normelio.common.bean.send.coupon.CouponDetachSendBean
import jp.normelio.common.bean.send.coupon.CouponsSelecetListSendBean
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.fragments.base.BaseCouponListFragment
import jp.normelio.listener.OnResult

class CouponSelectableListFragment: BaseCouponListFragment() {

    /**
     * Holds the fragment arguments once onActive has found them non-null; the !! calls below rely
     * on the assignment just before them.
     */
    var bundle: Bundle? = null

    override fun onActive() {
        super.onActive()
        // Without arguments there is no trade to work on, so the fragment closes itself instead of
        // building the screen.
        if(arguments != null) {
            bundle = arguments
            tradeId  = bundle!!.getString("tradeId").toString()
            // Bundle.getBoolean returns false when the key is absent; the value is passed on to
            // the adapter.
            isAttached = bundle!!.getBoolean("isAttached")

            setDynamicTabLayout(true)
            setActionBarBackButton()
            setTitle("利用できるクーポン")
            setLayout()
        } else {
            stopThisFragment()
        }
    }

    /** 選択可能クーポンリストを表示する */
    private fun setLayout() {
        // ヘッダーの表示
        couponHeader.visibility = View.VISIBLE
        couponHeaderContainer.visibility = View.VISIBLE

        // クーポンリストの表示
        couponList.visibility = View.VISIBLE

        // メニューの表示
        couponMenuLayout.visibility = View.VISIBLE

        // テキストの表示
        val headerText = "この取引で利用したいクーポンを選んでください \n(クーポンの併用はできません)"
        // indexOf finds the first sentence at offset 0, so start is 0 and end is that sentence's
        // length. Only the first line is bolded, and the newline and the bracketed second line
        // stay normal. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge unbolded.
        val spannable = SpannableString(headerText)
        val start = headerText.indexOf("この取引で利用したいクーポンを選んでください")
        val end = start + "この取引で利用したいクーポンを選んでください".length
        spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        selectCouponText.text = spannable

        // ボタンの表示
        couponUseFrameFloat.visibility = View.VISIBLE

        // 下部の並び線非表示
        couponList.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // These INVISIBLE assignments win over the VISIBLE set earlier in this method, so the menu
        // and the line keep their space but are not drawn.
        couponMenuLayout.visibility = View.INVISIBLE
        menuLine.visibility = View.INVISIBLE

        // setAdapter starts the network request, so it runs last, after the views it fills have
        // been made visible.
        setAdapter()
    }

    override fun setAdapter() {
        // The list is requested for tradeId with the current sort value, and views are only
        // touched inside runOnUiThread.
        sendApi.couponsSelect(
            CouponsSelecetListSendBean(context, tradeId, "1", "$sort"),
            object : OnResult {
                override fun onSuccess(obj: Any?) {
                    if (obj is CouponsListReceiveBean) {

                        // couponsList keeps the server list without the extra row; the row is
                        // added to a copy below.
                        couponsList = obj.coupon_list

                        runOnUiThread {

                            // 「クーポンを利用しない」を先頭の選択項目に含める
                            val listData = CouponList(
                                "", "", "",  "クーポンを利用しない", "", "", "", "", "", "", "", "")

                            // Inserting the "no coupon" entry at index 0 shifts every server
                            // coupon down by one, so adapter position n maps to couponsList[n-1].
                            // For example, selecting position 2 attaches the server's second
                            // coupon. If couponsList is null, no adapter or button listener is set
                            // here.
                            val mutableCoupons = couponsList?.toMutableList()
                            mutableCoupons?.add(0, listData)

                            if (mutableCoupons != null) {
                                // UseCouponListAdapter の初期化
                                useCouponListAdapter = UseCouponListAdapter(context, { //clickListener
                                        // The lambda receives a coupon's condition and notice and
                                        // opens showDetailDialog with them.
                                        condition, notice -> showDetailDialog(condition, notice)
                                }, isAttached)

                                useCouponListAdapter.setData(mutableCoupons)

                                // RecyclerView の設定
                                couponList.adapter = useCouponListAdapter
                                couponList.layoutManager = LinearLayoutManager(context)

                                // Captures the list that includes the extra row, so the indexes
                                // used in attachCoupon line up with the adapter's positions.
                                val mutableCouponList = mutableCoupons

                                // ボタンの設定
                                couponUseBtnFloat.setOnClickListener {
                                    // selectedPosition is read at tap time, so the request uses
                                    // whichever row is selected when the button is pressed.
                                    attachCoupon(useCouponListAdapter.selectedPosition, mutableCouponList)
                                }
                            }
                        }
                    }
                }
            // Failure hides the progress dialog and shows an error, and the screen stays as it
            // was.
            override fun onFailed(obj: Any?) {
                DialogUtils.hideProgressDialog()
                DialogUtils.showErrorDialog(activity, obj)
            }
        })
    }

    override fun setActionBarBackButton() {
        // The left toolbar button uses a close icon tinted with icon_darker_gray; if the drawable
        // is missing, no button is set.
        val backIcon = ContextCompat.getDrawable(context, R.drawable.ic_close_black_24dp)
        if (backIcon != null) {
            CommonUtils.setColorFilter(backIcon, ContextCompat.getColor(context, R.color.icon_darker_gray))
            setActionBarButton(ActionBarButton.TOOLBAR_BUTTON_LEFT, backIcon) {
                // Closing happens only when context is an Activity; otherwise the tap does
                // nothing.
                if (context is Activity) {
                    showTabLayout()
                    stopThisFragment()
                }
            }
        }
    }

    /** 選択したクーポンを利用状態にする */
    fun attachCoupon(selectedCoupon: Int, mutableCoupons: MutableList<CouponList>) {
        // 選択したクーポンを利用状態にする
        if (selectedCoupon == 0) {
            // クーポンを利用しない場合 coupon_idなしで対応
            sendApi.couponsDetach(
                CouponDetachSendBean(context, tradeId),
                object : OnResult {
                    // When the detach reply is a ReceiveBean, the float button is hidden, the tabs
                    // are restored and the fragment closes. Any other reply type only hides the
                    // progress dialog, and the screen stays open.
                    override fun onSuccess(obj: Any?) {
                        DialogUtils.hideProgressDialog()

                        if (obj is ReceiveBean) {
                            runOnUiThread {
                                couponUseFrameFloat.visibility = View.GONE
                                showTabLayout()
                                stopThisFragment()
                            }
                        }
                    }
                    override fun onFailed(obj: Any?) {
                        DialogUtils.hideProgressDialog()
                        DialogUtils.showErrorDialog(activity, obj)
                    }
                })
        } else {
            // クーポンを利用する場合
            mutableCoupons[selectedCoupon].coupon_id?.let {

                // coupon_idでクーポンを取引に適用
                sendApi.couponsAttach(
                    CouponAttachSendBean(context, it, tradeId),
                    object : OnResult {
                        // Follows the same completion path as detach. The attach request is sent
                        // only when the chosen row's coupon_id is non-null.
                        override fun onSuccess(obj: Any?) {
                            DialogUtils.hideProgressDialog()

                            if (obj is ReceiveBean) {
                                runOnUiThread {
                                    couponUseFrameFloat.visibility = View.GONE
                                    showTabLayout()
                                    stopThisFragment()
                                }
                            }
                        }
                        override fun onFailed(obj: Any?) {
                            DialogUtils.hideProgressDialog()
                            DialogUtils.showErrorDialog(activity, obj)
                        }
                    })
            }
        }
    }

    /**
     * Shows the tabs that this screen hid, and returns true to report the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        showTabLayout()
        return true
    }
}
