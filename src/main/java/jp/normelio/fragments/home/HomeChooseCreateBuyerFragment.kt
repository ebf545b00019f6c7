/*
 * Presents the introduction for recording purchases: a carousel of intro pages, a radio-button
 * page indicator, a button that opens the memo guide page, and a start button that opens
 * HomeEditFragment in buy mode. init sets these up in a fixed order. The adapter is attached
 * first, then createIndicatorPoint reads its item count to add one radio button per page. Finally
 * a page-change callback checks the radio button at the selected position, so the indicator's
 * children must match the pages one to one.
 */
package jp.normelio.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import jp.normelio.activity.UIActivityMain
import jp.normelio.R
import jp.normelio.common.adapter.BuyIntroAdapter
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.TransitionUtils
import jp.normelio.fragments.base.BaseFragment

class HomeChooseCreateBuyerFragment: BaseFragment()  {

    private lateinit var startBtn:Button
    private lateinit var aboutMemo : Button

    private lateinit var introCarouselViewPager: ViewPager2
    private lateinit var buyIntroPageIndicator: RadioGroup

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.normelio_introduce_buy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {

        aboutMemo = findViewById<Button>(R.id.about_memo_btn)
        startBtn = findViewById<Button>(R.id.start_btn)
        // Forces the start button visible whatever the layout declares.
        startBtn.visibility = View.VISIBLE

        //メモについてボタンクリック
        aboutMemo.setOnClickListener {
            // isOuterBrowserUrl decides whether the guide opens in an external browser or in the
            // in-app WEBVIEW destination, which is opened as a modal without the bottom tab.
            val url = StaticObject.getHowto_write_page()
            if (CommonUtils.isOuterBrowserUrl(url)) {
                CommonUtils.startOuterBrowser(this, url)
            } else {
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putBoolean("isModal", true)
                bundle.putBoolean("isNoBottomTab", true)
                TransitionUtils.transition(
                    TransitionUtils.Destination.WEBVIEW,
                    bundle
                )
            }
        }

        // 購入記録スタート
        startBtn.setOnClickListener {


            //buy_sell_flagを1にして遷移
            val nextFragment = HomeEditFragment()
            val bundle =  Bundle()
            // "1" selects buy mode here, whereas the seller screen passes "0" to the same
            // fragment.
            bundle.putString("buy_sell_flag", "1")
            nextFragment.arguments = bundle
            // The BUY tab is selected before restrictionUserChk receives the fragment, so the
            // transition happens with that tab active.
            selectTab(UIActivityMain.Tabs.BUY)
            TransitionUtils.restrictionUserChk(
                nextFragment
            )
        }

        introCarouselViewPager = findViewById(R.id.buy_intro_pager)

        //ViewPagerAdapterを設定
        val pagerAdapter = BuyIntroAdapter(this)
        // The adapter must be set before createIndicatorPoint runs, because that method returns
        // early without adding any buttons when the adapter is null.
        introCarouselViewPager.adapter = pagerAdapter
        // Asks the parent views not to intercept the current touch sequence; it is called once
        // during setup.
        introCarouselViewPager.requestDisallowInterceptTouchEvent(true)

        //ViewPagerの表示領域及び画面端の領域外のページがどのように表示されるかを設定
        setCompositePageTransform(introCarouselViewPager)

        //スライドインジケータ（ViewPagerのページがどこか示す）
        buyIntroPageIndicator = findViewById(R.id.buy_intro_indicator)
        //ViewPagerの表示する数分だけRadiuButtonを生成、indicatorに設定
        createIndicatorPoint(introCarouselViewPager)

        //ViewPagerのページが切り替わった際に特定の処理を実装
        introCarouselViewPager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The page position is used directly as the child index, so with 3 pages,
                    // swiping to position 2 checks the third radio button.
                    val child: View = buyIntroPageIndicator.getChildAt(position)
                    val radioButton = child as RadioButton
                    radioButton.isChecked = true
                }
            })
        }
    }

    /**
     * Each call appends a new set of buttons without clearing the group, so it should run only
     * once per view.
     */
    fun createIndicatorPoint(introCarouselViewPager : ViewPager2) {
        if (introCarouselViewPager.adapter == null) {
            return
        }
        //ViewPagerのページ数を取得してピリオドを生成
        val itemCount : Int = introCarouselViewPager.adapter!!.itemCount
        // For an adapter with 4 items this adds buttons for indices 0 to 3, matching the positions
        // passed to onPageSelected.
        for(i in 0 until itemCount) {
            //XMLからRadiusButton作成して、indicatorに追加
            val inflater : LayoutInflater = LayoutInflater.from(activity)
            // The button is inflated with attachToRoot false and added manually below; its touch
            // listener consumes every touch, so tapping the indicator never changes the checked
            // button.
            val radioButton = inflater.inflate(R.layout.guide_indicator, buyIntroPageIndicator, false) as RadioButton
            //viewPagerの次ページに移行しないようタッチ判定をtrueで無効に
            radioButton.setOnTouchListener { _, _ ->
                true
            }
            //indicatorUntilLayoutに追加
            buyIntroPageIndicator.addView(radioButton)
        }
    }

    private fun setCompositePageTransform(introCarouselViewPager : ViewPager2) {
        //オフページの数を2にして、大きさや表示領域などを上書き
        introCarouselViewPager.offscreenPageLimit = 2
        // Turning off clipping lets the neighbouring pages, kept alive by the offscreen limit,
        // draw into the padding at the pager's edges.
        introCarouselViewPager.clipToPadding = false
        introCarouselViewPager.clipChildren = false
        val compositePageTransformer = CompositePageTransformer()
        // MarginPageTransformer(30) leaves a 30 px gap between adjacent pages during layout and
        // scrolling.
        compositePageTransformer.addTransformer(MarginPageTransformer(30))
        introCarouselViewPager.setPageTransformer(compositePageTransformer)
    }
}
