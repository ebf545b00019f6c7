/*
 * Sets up the buying tab screen, which holds a single NormelioBuyerListFragment page in a
 * ViewPager2 with one custom tab, and refreshes that page and the coupon badge each time the
 * screen becomes active. init creates the list fragment and wires its transition, bundle and
 * error-message listeners to the base class. It then installs the pager adapter and the tab
 * mediator, and binds the start button to buyerMemoCreate when page 0 is selected. onActive
 * resumes the list after a delay, scrolls it to the top when the shared StaticObject reset flag is
 * set, and requests the user's coupon info to update the badge.
 */
package jp.normelio.fragments.buy

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import jp.normelio.R
import jp.normelio.activity.BaseActivity
import jp.normelio.common.adapter.CommonPagerFragmentAdapter
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean
import jp.normelio.common.bean.send.SendBean
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.utils.ReproUtils
import jp.normelio.fragments.normelio.NormelioBuyerListFragment
import jp.normelio.fragments.base.BaseTradeTopFragment
import jp.normelio.fragments.home.HomeEditFragment
import jp.normelio.listener.OnResult

/**
 * 約束メモタブを操作できるようにする処理を記述する。
 */
class BuyTabTopFragment : BaseTradeTopFragment() {

    /** 約束メモリスト。  */
    private var normelioBuyerListFragment: NormelioBuyerListFragment? = null

    override fun onActive() {
        super.onActive()
        // 開始ボタンの表示。
        startBtn?.setVisibility(View.VISIBLE)
        // The list steps run on mHandler 100 ms later, not at once, and are skipped while init has
        // not yet created the list fragment.
        mHandler.postDelayed({
            if (normelioBuyerListFragment != null) {
                normelioBuyerListFragment!!.onResume()
            }

            // The reset flag is cleared before scrolling, so one request gives one scroll to the
            // top; later activations keep the scroll position until the flag is set again.
            if (StaticObject.isNormelioTopTabReset()) {
                StaticObject.setNormelioTopTabReset(false)
                if (normelioBuyerListFragment != null) {
                    normelioBuyerListFragment!!.scrollTop()
                }
            }
        }, 100)

        var couponSendBean = SendBean(context)
        // The coupon request is asynchronous; its success callback posts the view changes to the
        // UI thread.
        SendApi(context).couponsMyinfo(couponSendBean, object : OnResult {
            override fun onSuccess(obj: Any?) {
                DialogUtils.hideProgressDialog()
                if (obj !is CouponsInfoReceiveBean) return
                //クーポンの取得が完了しているので View を切り替える
                runOnUiThread{
                    // The host context is cast to BaseActivity, so hosting this fragment in any
                    // other activity would throw here.
                    val baseActivity = context as BaseActivity

                    var couponCount = obj.information.usable_count

                    // usable_count arrives as a string. For example, "3" sets the flag, shows the
                    // badge and passes "3" as the count, while null, "" or "0" clears the flag and
                    // hides the badge.
                    if (couponCount != null && !couponCount.isEmpty() && couponCount != "0") {
                        // The StaticObject flag is set together with the badge, so it always
                        // matches the last coupon result shown.
                        StaticObject.setLeftBtn2BadgeFlag(true)
                        baseActivity.setCouponBadgeVisibility(true)
                        baseActivity.setCouponCountVisibility(couponCount)
                    } else {
                        StaticObject.setLeftBtn2BadgeFlag(false)
                        baseActivity.setCouponBadgeVisibility(false)
                    }
                }
            }

            override fun onFailed(obj: Any?) {
                DialogUtils.hideProgressDialog()
                // A failed coupon request shows a generic error dialog and leaves the badge as it
                // was.
                DialogUtils.showErrorDialog(getActivity())
            }
        })
    }

    override fun init() {
        super.init()

        // タブの装飾。
        val tabtext1 = tabTextGenarate("約束メモ", R.color.C12)
        // The list fragment is kept in a field so that onActive can resume and scroll the same
        // instance later.
        normelioBuyerListFragment = NormelioBuyerListFragment()
        normelioBuyerListFragment!!.setOnTransitionListener(onTransitionListener())
        // The base class's bundle listener is bound to the list fragment, so bundles sent back
        // from later screens reach it.
        onSendBackFragmentBundleListener = onSendBundle(normelioBuyerListFragment!!)
        normelioBuyerListFragment?.setOnSendErrorMsg(currentErrorMsg())

        // アダプターの設定。
        viewPager?.setAdapter(
            CommonPagerFragmentAdapter(
                arrayOf<Fragment>(normelioBuyerListFragment as Fragment)
                , childFragmentManager
                , lifecycle
            )
        )

        // The mediator gives position 0 the custom text view; the adapter holds only one page, so
        // no other tab is created.
        TabLayoutMediator(
            tabLayout!!,
            viewPager!!,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                when (position) {
                    0 -> tab.customView = tabtext1
                }
            }).attach()

        // The indicator is made transparent, so the selected state shows only through the tab text
        // colour.
        tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // タブが選択された際の処理。
                tabtext1?.setTextColor(ContextCompat.getColor(context, R.color.C5))
                // Each time page 0 is selected, the selection is logged and the start button's
                // click handler is assigned again.
                when (position) {
                    0 -> {
                        FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_buy_tab")
                        startBtn?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                buyerMemoCreate()
                            }
                        })
                        tabtext1?.setTextColor(ContextCompat.getColor(context, R.color.C5))
                    }
                }
            }
        })
    }

    /**
     * Opens HomeEditFragment with buy_sell_flag "1" through the same transition listener the list
     * uses, after logging the tap to both Firebase Analytics and Repro.
     */
    fun buyerMemoCreate(){
        var editFragment = HomeEditFragment()
        val bundle = Bundle()
        bundle.putString("buy_sell_flag", "1")
        FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_normelio_start")
        ReproUtils.track("tap_normelio_top_normelio_start")
        onTransitionListener().onTransition(editFragment, bundle)
    }
}
