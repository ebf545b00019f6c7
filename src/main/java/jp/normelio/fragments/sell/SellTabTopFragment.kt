/*
 * Hosts a two-page ViewPager2 tab screen, with SellTopStockTabFragment on page 0 and
 * NormelioSellerListFragment on page 1, both created in init and given transition, error and
 * bundle listeners. A page-change callback tracks currentPos, recolors the custom tab labels,
 * shows or hides the inherited start button and points onSendBackFragmentBundleListener at the
 * visible child. onActive applies a one-shot tab position from StaticObject, later resumes and
 * optionally scrolls both children, and fetches coupon info to update the activity's coupon badge.
 * onActive relies on the pager and child fragments that init sets up.
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import jp.normelio.R
import jp.normelio.activity.BaseActivity
import jp.normelio.common.adapter.CommonPagerFragmentAdapter
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.coupon.CouponsInfoReceiveBean
import jp.normelio.common.bean.send.SendBean
import jp.normelio.common.enums.SellTabPosEnum
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.utils.ReproUtils
import jp.normelio.fragments.normelio.NormelioSellerListFragment
import jp.normelio.fragments.base.BaseTradeTopFragment
import jp.normelio.fragments.home.HomeEditFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnStockClickSearchListener

class SellTabTopFragment : BaseTradeTopFragment() {

    /**
     * Index of the selected pager page, kept by the page-change callback and reused by onActive to
     * restore the same page.
     */
    private var currentPos = SellTabPosEnum.MEMO.tabPosition
    private var sellTopStockTabFragment: SellTopStockTabFragment? = null
    private var normelioSellerListFragment: NormelioSellerListFragment? = null

    override fun init() {
        super.init()

        // Labels start with the stock tab highlighted (C12) and the memo tab plain (C5), matching
        // page 0 as the first selection.
        val stockSellTabText = tabTextGenarate("在庫販売", R.color.C12)
        val sellTabText = tabTextGenarate("約束メモ", R.color.C5)

        //Fragment生成
        sellTopStockTabFragment = SellTopStockTabFragment()
        sellTopStockTabFragment!!.also {
            it.onTransitionListener = onTransitionListener()
            it.onSendBackFragmentBundleListener = onSendStockBundle(it)
            it.onSendMessage = currentErrorMsg()
            // A search from the stock tab is passed to the list fragment in a bundle under
            // "searchWord", then page 1 is selected so the list is shown.
            it.onStockClickSearchListener = OnStockClickSearchListener { _searchWord ->
                val bundle = Bundle()
                bundle.putString("searchWord", _searchWord)
                normelioSellerListFragment?.setOnBundle(bundle)

                //タブ切り替え
                tabLayout?.getTabAt(1)?.select()
            }
        }

        normelioSellerListFragment = NormelioSellerListFragment()
        normelioSellerListFragment!!.also {
            it.setOnTransitionListener(onTransitionListener())
            it.setOnSendErrorMsg(currentErrorMsg())
            // The list fragment can request a start button visibility, which is applied only while
            // currentPos equals MEMO's tab position.
            it.setOnChangeStartBtnVisibility { _visibility ->
                if(currentPos == SellTabPosEnum.MEMO.tabPosition) {
                    startBtn?.visibility = _visibility
                }
            }
        }

        val pagerAdapter = CommonPagerFragmentAdapter(arrayOf(
            sellTopStockTabFragment!!,
            normelioSellerListFragment!!
        ), childFragmentManager,lifecycle)

        viewPager?.adapter = pagerAdapter

        // Each tab gets the prebuilt label view for its position, and attach() is needed for the
        // tabs to be created and kept in sync with the pager.
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab, position ->
            when(position) {
                0 -> {
                    tab.customView = stockSellTabText
                }
                1 -> {
                    tab.customView = sellTabText
                }
                else -> {
                }
            }
        }.attach()

        /** タブが変わった時の処理 */
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(pos: Int) {
                super.onPageSelected(pos)

                currentPos = pos

                //タブのテキストをリセット
                stockSellTabText.setTextColor(ContextCompat.getColor(context!!, R.color.C5))
                sellTabText.setTextColor(ContextCompat.getColor(context!!, R.color.C5))

                when(pos) {
                    0 -> {
                        //when selected
                        startBtn?.visibility = View.GONE

                        //change text color
                        stockSellTabText.setTextColor(ContextCompat.getColor(context!!, R.color.C12))
                        // Results sent back from pushed screens go to whichever child is visible,
                        // so this listener is reassigned on every page change.
                        onSendBackFragmentBundleListener = onSendStockBundle(sellTopStockTabFragment!!)
                    }
                    1 -> {
                        FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_sell_tab")

                        //when selected
                        //change text color
                        sellTabText.setTextColor(ContextCompat.getColor(context!!, R.color.C12))
                        // The start button stays hidden while the list fragment shows its intro
                        // view and is shown otherwise.
                        startBtn?.visibility = if(normelioSellerListFragment != null && normelioSellerListFragment!!.isIntroViewVisible) View.GONE else View.VISIBLE

                        startBtn?.setOnClickListener {
                            /** 約束メモ作成画面に遷移 */
                            sellerMemoCreate()
                        }

                        onSendBackFragmentBundleListener = onSendBundle(normelioSellerListFragment!!)
                    }
                    else -> {

                    }
                }
            }
        })
    }

    private fun sellerMemoCreate() {
        // Opens HomeEditFragment with buy_sell_flag "0" after logging the same event name to both
        // Firebase Analytics and Repro.
        val fragment = HomeEditFragment();

        val bundle = Bundle()
        bundle.putString("buy_sell_flag", "0")

        FirebaseAnalyticsUtils.sendEvent("tap_normelio_top_normelio_start")
        ReproUtils.track("tap_normelio_top_normelio_start")

        onTransitionListener().onTransition(fragment, bundle)
    }

    override fun onActive() {
        super.onActive()

        //next pos 値があれば切り替え
        StaticObject.getNextSellTabPos()?.also {
            // Any enum value other than PRODUCT or MEMO keeps the current page, and the stored
            // position is cleared right after switching so it applies only once.
            currentPos = when (it) {
                SellTabPosEnum.PRODUCT -> SellTabPosEnum.PRODUCT.tabPosition
                SellTabPosEnum.MEMO -> SellTabPosEnum.MEMO.tabPosition
                else -> {
                    currentPos
                }
            }
        }

        /** タブポジションを切り替える */
        viewPager?.setCurrentItem(currentPos, false)

        /** タブ切り替え用フラグをリセット */
        StaticObject.setNextSellTabPos(null)

        // After a 100 ms delay both children are resumed, and if the shared reset flag is set it
        // is cleared and both lists scroll to the top, so the scroll happens once per flag set.
        mHandler.postDelayed({
            normelioSellerListFragment?.onResume()

            //タブを一番上に持っていく処理
            StaticObject.isNormelioTopTabReset().also {
                if(it) {
                    StaticObject.setNormelioTopTabReset(false)

                    //それぞれのスクロールトップ
                    normelioSellerListFragment?.scrollTop()
                    sellTopStockTabFragment?.scrollTop()
                }
            }

            sellTopStockTabFragment?.onResume()
        },100)

        //クーポン情報取得
        SendApi(context).couponsMyinfo(
            SendBean(context),
            object : OnResult {
                override fun onSuccess(bean: Any?) {
                    DialogUtils.hideProgressDialog()

                    // Results of any other type are ignored once the progress dialog is hidden.
                    if (bean is CouponsInfoReceiveBean) {
                        runOnUiThread {
                            val activity = context as BaseActivity
                            val usableCount = bean.information.usable_count
                            // usable_count is a string, so "3" turns the badge on and passes "3"
                            // as the count, while null, "" or "0" turn the badge and its flag off.
                            if (usableCount != null &&
                                usableCount.isNotEmpty() &&
                                usableCount != "0"
                            ) {
                                //左ボタンバッチ
                                StaticObject.setLeftBtn2BadgeFlag(true)
                                activity.setCouponBadgeVisibility(true)
                                //クーポン数
                                // クーポンを持っている場合だけ表示する
                                activity.setCouponCountVisibility(usableCount)
                            } else {
                                //左ボタンバッチ
                                StaticObject.setLeftBtn2BadgeFlag(false)
                                activity.setCouponBadgeVisibility(false)
                            }
                        }
                    }
                }

                // On failure the progress dialog is hidden and an error dialog is shown, and the
                // badge state is left as it was.
                override fun onFailed(bean: Any?) {
                    DialogUtils.hideProgressDialog()
                    DialogUtils.showErrorDialog(activity)
                }
            }
        )
    }
}
