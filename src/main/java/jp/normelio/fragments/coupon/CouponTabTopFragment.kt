/*
 * Hosts two pages, unused coupons and coupon history, in a ViewPager2 with matching tabs. init
 * builds both list fragments, the pager adapter, the tab labels and a page callback that recolours
 * the labels and records currentPos. onActive then picks the page: a pending position in
 * StaticObject wins; otherwise currentPos stays at the last page the callback recorded. The
 * pending value is cleared so it applies only once. A reset flag in StaticObject, checked 100 ms
 * later, scrolls both lists back to the top.
 */
package jp.normelio.fragments.coupon

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import jp.normelio.R
import jp.normelio.common.adapter.CommonPagerFragmentAdapter
import jp.normelio.common.enums.CouponTabPosEnum
import jp.normelio.common.property.StaticObject
import jp.normelio.fragments.base.BaseTradeTopFragment

class CouponTabTopFragment : BaseTradeTopFragment() {
    private var couponUnusedListFragment: CouponUnusedListFragment? = null
    private var couponHistoryListFragment: CouponHistoryListFragment? = null

    /**
     * Starts at the UNUSED tab position and is updated on each page change, so reactivating the
     * screen returns to the last page shown.
     */
    private var currentPos = CouponTabPosEnum.UNUSED.tabPosition

    override fun onActive() {
        super.onActive()
        hideAllActionBarButton()

        setActionBarBackButton()
        setActionBarGuideButton()

        setTitle("クーポン")

        //クーポン画面遷移時のタブ位置分岐
        if(StaticObject.getNextCouponTabPos() != null){
            when(StaticObject.getNextCouponTabPos()){
                CouponTabPosEnum.UNUSED ->{
                    currentPos = CouponTabPosEnum.UNUSED.tabPosition
                }
                CouponTabPosEnum.HISTORY ->{
                    currentPos = CouponTabPosEnum.HISTORY.tabPosition

                }
                else ->{
                    //default表示 何もしない
                }
            }
        }
        //viewpagerのフラグメント表示を制御
        viewPager?.setCurrentItem(currentPos, false)
        //フラグメント表示後、StaticObjectのポジション変数を初期化
        StaticObject.setNextCouponTabPos(null)

        //リセットフラグが立っている場合は、クーポン一覧リストを最上部に戻す
        mHandler.postDelayed({
            // The check runs in a delayed post, so it sees the flag as it stands 100 ms after
            // onActive. Clearing the flag means each time it is set causes only one scroll.
            if(StaticObject.isCouponTabReset()){
                //プロパティは最初に操作
                StaticObject.setCouponTabReset(false)
                //フラグメントを操作
                couponUnusedListFragment?.scrollTop()
                couponHistoryListFragment?.scrollTop()
            }
        }, 100)
    }

    override fun init() {
        super.init()

        startBtn?.visibility = View.GONE

        // Both labels start with C12; the page callback then sets C5 on both and C12 only on the
        // selected one.
        val txt1 = tabTextGenarate("未利用", R.color.C12)
        val txt2 = tabTextGenarate("履歴", R.color.C12)

        couponUnusedListFragment =
            CouponUnusedListFragment().apply { setOnTransitionListener(onTransitionListener()) }
        couponHistoryListFragment =
            CouponHistoryListFragment().apply { setOnTransitionListener(onTransitionListener()) }

        // The array order fixes the page indexes: 0 is the unused list and 1 is the history list,
        // which both the tab mediator and the page callback assume.
        viewPager?.adapter = CommonPagerFragmentAdapter(
            arrayOf(couponUnusedListFragment as Fragment, couponHistoryListFragment as Fragment),
            childFragmentManager,
            lifecycle
        )

        // attach() makes the mediator create one tab per adapter page and keep tab and page
        // selection in step. Positions beyond 1 get no custom view.
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            when (position) {
                0 -> {
                    tab.customView = txt1
                }

                1 -> {
                    tab.customView = txt2
                }

                else -> {}
            }
        }.attach()

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(pos: Int) {
                super.onPageSelected(pos)
                // Saving pos here is what lets onActive restore the same page later.
                currentPos = pos
                txt1.setTextColor(ContextCompat.getColor(context, R.color.C5))
                txt2.setTextColor(ContextCompat.getColor(context, R.color.C5))
                when (pos) {
                    0 -> txt1.setTextColor(ContextCompat.getColor(context, R.color.C12))
                    1 -> txt2.setTextColor(ContextCompat.getColor(context, R.color.C12))
                }
            }
        })
    }

}
