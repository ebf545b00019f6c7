/*
 * Hosts a coupon list screen shared by concrete subclasses, which supply the list content through
 * setAdapter. Once attached and given a view, init builds a menu of web-page links, floating link
 * handlers and a sort icon. Picking a sort option stores a new sort code, redraws the icon and
 * calls setAdapter again. Web links resolve to an external browser, CommonUtils.transitionWeb, or
 * a WebViewFragment handed to the registered OnTransitionListener. transitionTrade switches tabs
 * asynchronously before opening a lock screen.
 */
package jp.normelio.fragments.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import java.io.Serializable

import jp.normelio.R
import jp.normelio.common.adapter.CouponListAdapter
import jp.normelio.common.adapter.UseCouponListAdapter
import jp.normelio.common.api.SendApi
import jp.normelio.common.bean.receive.coupon.CouponList
import jp.normelio.common.property.RadioButtonItemProperty
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.TransitionUtils
import jp.normelio.common.view.SingleTextItem
import jp.normelio.common.view.StockMenuIcon
import jp.normelio.fragments.WebViewFragment
import jp.normelio.fragments.normelio.NormelioLockFragment
import jp.normelio.fragments.coupon.CouponSelectableListFragment
import jp.normelio.fragments.dialog.DetailDialogFragment
import jp.normelio.fragments.dialog.RadioDialogFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendMessage
import jp.normelio.listener.OnTransitionListener

abstract class BaseCouponListFragment : BaseFragment() {
    /**
     * Current sort code; the sort dialog only ever writes 2 or 3, while refreshIconList also has a
     * label for 6.
     */
    var sort: Int = 2

    var historySort: Int = 8

    var status: String = "2,3"

    lateinit var couponUseBtn: Button

    lateinit var couponUseBtnFloat: Button

    lateinit var couponUseText: TextView

    lateinit var couponUseTextFloat: TextView

    lateinit var couponUseFrame: LinearLayout

    lateinit var couponUseFrameFloat: LinearLayout

    lateinit var couponHeader: ConstraintLayout

    lateinit var couponHeaderContainer: ConstraintLayout

    lateinit var couponListLayout: ConstraintLayout

    lateinit var selectCouponText: TextView

    lateinit var unusedCouponText: LinearLayout

    lateinit var couponCount: TextView

    lateinit var iconList: LinearLayout

    lateinit var aboutFloat: TextView

    lateinit var noticeFloat: TextView

    lateinit var couponMenuLayout: LinearLayout

    lateinit var menuLine: View

    lateinit var couponListAdapter: CouponListAdapter

    lateinit var useCouponListAdapter: UseCouponListAdapter

    lateinit var couponList: RecyclerView

    lateinit var noneCoupon: LinearLayout

    lateinit var noneCouponText: TextView

    lateinit var nestedScroll: NestedScrollView

    lateinit var sendApi: SendApi

    lateinit var hostActivity: Activity

    lateinit var tradeId: String

    var isAttached: Boolean = false

    /**
     * Required before a web link that is not an outer-browser URL is tapped from a class other
     * than CouponSelectableListFragment, since transitionWebProcess dereferences it with !!.
     */
    private var onTransitionListener: OnTransitionListener? = null

    var couponsList: List<CouponList>? = null

    lateinit var onSendErrorMsg: OnSendMessage

    /**
     * Chooses which StaticObject page transitionWebProcess resolves; the menu and floating links
     * here use only COUPON and RULES.
     */
    private enum class ClickTarget {
        COUPON, CAUTION, RULES
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.coupon_use_list, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs after super so the inflated coupon_use_list views exist when the lateinit
        // fields are bound.
        init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Captured at attach time so transitionTrade's callback can later post work with
        // runOnUiThread.
        hostActivity = requireActivity()
    }

    /**
     * Binds every lateinit view field and wires the menu. It runs on each onViewCreated, so its
     * steps must be repeatable on a fresh view.
     */
    private fun init() {
        couponHeader = findViewById(R.id.coupon_header)
        couponHeaderContainer = findViewById(R.id.coupon_header_container)
        selectCouponText = findViewById(R.id.select_coupon_text)
        unusedCouponText = findViewById(R.id.unused_coupon_text)
        couponCount = findViewById(R.id.coupon_count)
        iconList = findViewById(R.id.icon_list)
        couponUseFrameFloat = findViewById(R.id.coupon_use_frame_float)
        couponUseBtnFloat = findViewById(R.id.coupon_use_btn_float)
        couponUseTextFloat = findViewById(R.id.coupon_use_text_float)
        aboutFloat = findViewById(R.id.about_float)
        noticeFloat = findViewById(R.id.notice_float)
        couponMenuLayout = findViewById(R.id.coupon_menu_layout)
        menuLine = findViewById(R.id.menu_line)

        couponList = findViewById(R.id.coupon_list)
        noneCoupon = findViewById(R.id.none_coupon)
        noneCouponText = findViewById(R.id.none_coupon_text)
        nestedScroll = findViewById(R.id.nested_scroll)

        // Header and floating use frame start hidden; nothing in this class shows them again.
        couponHeader.visibility = View.GONE
        couponHeaderContainer.visibility = View.GONE
        couponUseFrameFloat.visibility = View.GONE
        // Clearing first keeps the two menu rows from being appended twice to the same layout.
        couponMenuLayout.removeAllViews()
        couponMenuLayout.addView(
            menuItemGenerate(
                "\u30AF\u30FC\u30DD\u30F3\u306B\u3064\u3044\u3066",
                webItemClick(BaseCouponListFragment.ClickTarget.COUPON)
            )
        )
        couponMenuLayout.addView(
            menuItemGenerate(
                "\u30AF\u30FC\u30DD\u30F3\u5229\u7528\u898F\u7D04",
                webItemClick(BaseCouponListFragment.ClickTarget.RULES)
            )
        )
        // The floating links open the same two pages as the menu rows above.
        aboutFloat.setOnClickListener(View.OnClickListener { onView: View? ->
            this.transitionWebProcess(
                BaseCouponListFragment.ClickTarget.COUPON
            )
        })
        noticeFloat.setOnClickListener(View.OnClickListener { onView: View? ->
            this.transitionWebProcess(
                BaseCouponListFragment.ClickTarget.RULES
            )
        })
        refreshIconList()
        sendApi = SendApi(context)
    }

    /**
     * Rebuilds the single sort icon so its status label matches the current sort code; it is
     * called at init and after each sort change.
     */
    open fun refreshIconList() {
        iconList.removeAllViews()
        // This local shadows the sort property, which is read explicitly as this.sort below.
        var sort = ""
        when (this.sort) {
            2 -> sort = "\u7372\u5F97\u65E5\u9806"
            3 -> sort = "\u671F\u9650\u65E5\u9806"
            6 -> sort = "\u5229\u7528\u65E5\u9806"
            else -> {}
        }
        // Tapping the icon reopens the sort dialog, so the icon and dialog form a loop.
        val sortIcon = StockMenuIcon.Builder(layoutInflater, R.drawable.sort_icon_base)
            .setOnClickListener(View.OnClickListener { onView: View? -> this.showSortDialog() })
            .setStatus(sort).build()
        iconList.addView(sortIcon)
    }

    private fun menuItemGenerate(title: String?, onClickListener: View.OnClickListener?): FrameLayout? {
        return SingleTextItem.Builder(layoutInflater, title).setOnClickListener(onClickListener)
            .setRightArrow().build()
    }

    abstract fun setAdapter()

    /**
     * Shows a two-option radio dialog whose checked item reflects the current sort; picking an
     * option rewrites sort and refreshes the screen.
     */
    open fun showSortDialog() {
        val fragment: RadioDialogFragment? = RadioDialogFragment()
        val itemList: MutableList<RadioButtonItemProperty?>? = ArrayList<RadioButtonItemProperty?>()
        for (i in 1..2) {
            var item = ""
            when (i) {
                1 -> item = "\u7372\u5F97\u65E5\u9806"
                2 -> item = "\u671F\u9650\u65E5\u9806"
                else -> throw IndexOutOfBoundsException()
            }
            // The radio button is checked when its one-based index equals sortPosition(sort); with
            // sort 3 only the second item is checked.
            itemList!!.add(RadioButtonItemProperty(item, (sortPosition(sort) == i), null))
        }
        // Clicked position is zero-based: 0 = acquisition date, 1 = expiry date
        fragment!!.setOnItemClickListener { position: Int ->
            when (position) {
                0 -> sort = 2
                1 -> sort = 3
                else -> {}
            }
            // The icon is redrawn before setAdapter so its label already reflects the new sort
            // code when the subclass reloads the list.
            refreshIconList()
            setAdapter()
        }

        val bundle = Bundle()
        bundle.putString(fragment.TITLE, "\u4E26\u3073\u9806")
        bundle.putSerializable(fragment.RADIO_ITEM_LIST, itemList as Serializable?)
        fragment.setArguments(bundle)
        fragment.show(
            getParentFragmentManager(),
            "sort"
        )
    }

    // Maps a sort code to its one-based radio item position
    private fun sortPosition(sort: Int): Int {
        // With sort 2 this gives 1 and with sort 3 it gives 2; any other code, such as 6, falls
        // back to 1, so the first option shows as checked.
        return when (sort) {
            2 -> 1
            3 -> 2
            else -> 1
        }
    }

    /**
     * Opens a detail dialog whose title, condition and notice texts are passed as string arguments
     * under fixed keys.
     */
    fun showDetailDialog(conditionText: String, noticeText: String) {
        val fragment: DetailDialogFragment? = DetailDialogFragment()
        val bundle = Bundle()
        bundle.putString("title", "\u30AF\u30FC\u30DD\u30F3\u8A73\u7D30")
        bundle.putString("condition", conditionText)
        bundle.putString("notice", noticeText)
        fragment!!.setArguments(bundle)
        fragment.show(
            getParentFragmentManager(),
            "DetailDialogFragmentTag"
        )
    }

    open fun scrollTop() {
        if (couponList != null) {
            // Jumps straight to the first adapter position without a smooth-scroll animation.
            couponList.scrollToPosition(0)
        }
    }

    /**
     * The lock fragment is built and given its argument before the asynchronous tab change, so the
     * success callback only has to swap fragments.
     */
    fun transitionTrade(tradeId: String) {
        val normelioLockFragment = NormelioLockFragment()
        normelioLockFragment.setArgumentsSerializable(tradeId)
        TransitionUtils.changeTabFromTradeData(tradeId, object : OnResult {
            override fun onSuccess(`object`: Any?) {
                // Fragment transactions are posted to the host activity's UI thread, so they run
                // there whichever thread delivers onSuccess. The root is restored before the lock
                // screen is pushed, which places it on top of the tab's root.
                hostActivity.runOnUiThread(Runnable {
                    TransitionUtils.returnRootFragment()
                    TransitionUtils.startFragment(normelioLockFragment)
                })
            }

            override fun onFailed(`object`: Any?) {
                DialogUtils.showErrorDialog(activity, `object`)
            }
        })
    }

    /**
     * Resolves the target page, then picks one of three routes: CouponSelectableListFragment
     * always uses CommonUtils.transitionWeb, other classes open outer-browser URLs externally, and
     * everything else becomes an in-app WebViewFragment.
     */
    private fun transitionWebProcess(clickTarget: BaseCouponListFragment.ClickTarget) {
        var transitionPage = ""
        when (clickTarget) {
            BaseCouponListFragment.ClickTarget.COUPON -> transitionPage =
                StaticObject.getCouponPage()

            BaseCouponListFragment.ClickTarget.CAUTION -> transitionPage =
                StaticObject.getCouponCautionPage()

            BaseCouponListFragment.ClickTarget.RULES -> transitionPage =
                StaticObject.getCouponRulesPage()
        }
        // Compares exact runtime classes, so only CouponSelectableListFragment itself takes this
        // branch, not classes that extend it.
        if (this.javaClass == CouponSelectableListFragment().javaClass) {
            CommonUtils.transitionWeb(
                this,
                transitionPage,
                false,
                true,
                false
            )
        } else if (CommonUtils.isOuterBrowserUrl(transitionPage)) {
            CommonUtils.startOuterBrowser(this, transitionPage)
        } else {
            // The same bundle is set as the fragment's arguments and also passed to the listener.
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", transitionPage)
            bundle.putBoolean("isModal", false)
            bundle.putBoolean("isNoBottomTab", true)
            fragment.setArguments(bundle)
            onTransitionListener!!.onTransition(fragment, bundle)
        }
    }

    /**
     * Wraps the target in a click listener so each menu row captures its own page choice.
     */
    private fun webItemClick(clickTarget: BaseCouponListFragment.ClickTarget): View.OnClickListener {
        return View.OnClickListener { onView: View? ->
            transitionWebProcess(
                clickTarget
            )
        }
    }

    /**
     * Stores the callback used for in-app web pages; it should be set before those links can be
     * tapped.
     */
    open fun setOnTransitionListener(onTransitionListener: OnTransitionListener) {
        this.onTransitionListener = onTransitionListener
    }
}
