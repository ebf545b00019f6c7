/*
 * Shows a two-page pager where the user picks a trade role: a seller child fragment and a buyer
 * child fragment, each with its own tab. Once the view exists, init finds the tab bar and pager
 * and then builds the labels, pages, adapter and tab mediator in that order. A page-change
 * callback recolors the two shared label views so the selected tab stands out. onActive sets the
 * action bar's back and guide buttons and the screen title.
 */
package jp.normelio.fragments.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.normelio.R
import jp.normelio.common.adapter.CommonPagerFragmentAdapter
import jp.normelio.fragments.base.BaseFragment

class HomeChooseCreateTradeTypeFragment : BaseFragment() {
    private var tabLayout: TabLayout? = null
    private var homeChooseCreateSellerFragment: HomeChooseCreateSellerFragment? = null
    private var homeChooseCreateBuyerFragment: HomeChooseCreateBuyerFragment? = null
    private var viewPager: ViewPager2? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.home_choose_create_trade_type,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init looks up views by id, so it runs here, after onCreateView has inflated the layout.
        init()
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("取引の立場")
    }

    private fun init() {
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.trade_top_viewpager)
        settingTab()
    }

    private fun settingTab() {
        // The starting colors match the pager's first page, position 0, being selected: seller
        // gets C12 and buyer gets C5.
        val sell = tabTextGenarate("売る人", R.color.C12)
        val buy = tabTextGenarate("買う人", R.color.C5)
        homeChooseCreateSellerFragment = HomeChooseCreateSellerFragment()
        homeChooseCreateBuyerFragment = HomeChooseCreateBuyerFragment()
        // Array order fixes page positions, with seller at 0 and buyer at 1, and both the mediator
        // and the page callback depend on this.
        val fragments = arrayOf <Fragment> (
            homeChooseCreateSellerFragment!!,
            homeChooseCreateBuyerFragment!!
        )

        viewPager?.adapter = CommonPagerFragmentAdapter(fragments, childFragmentManager, viewLifecycleOwner.lifecycle)
        // The mediator makes one tab per adapter page and sets that tab's custom view to the
        // prebuilt label.
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab: TabLayout.Tab, position: Int ->
            if (position == 0) {
                tab.customView = sell
            } else if (position == 1) {
                tab.customView = buy
            }
        }.attach()

        // Highlight the label of the selected tab
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(pos: Int) {
                super.onPageSelected(pos)
                // Both labels are reset to C5 first, so the previously selected one loses its
                // highlight. Moving from page 0 to page 1 leaves sell at C5 and buy at C12.
                sell.setTextColor(ContextCompat.getColor(context, R.color.C5))
                buy.setTextColor(ContextCompat.getColor(context, R.color.C5))
                if (pos == 0) {
                    sell.setTextColor(ContextCompat.getColor(context,R.color.C12))
                } else if (pos == 1) {
                    buy.setTextColor(ContextCompat.getColor(context, R.color.C12))
                }
            }
        })
    }

    /**
     * Builds a centered label whose color comes from a color resource id resolved through
     * ContextCompat.
     */
    private fun tabTextGenarate(title: String, color: Int): TextView {
        val text = TextView(context)
        text.setText(title)
        text.setTextColor(ContextCompat.getColor(context, color))
        text.setGravity(Gravity.CENTER)
        return text
    }
}
