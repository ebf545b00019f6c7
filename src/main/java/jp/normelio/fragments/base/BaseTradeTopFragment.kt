/*
 * Serves as the base of a tabbed trade top screen: it inflates a layout with a tab strip, a view
 * pager and a start button, and gives subclasses factories for tab labels and for listeners that
 * wire child pages back to this fragment. Each time it becomes active, it logs the screen, sets
 * the action bar, clears the memo edit flag and asks for ID/password registration if none is
 * registered. The transition listener picks how a requested fragment is started: as a modal,
 * through an age-check helper, behind an adult check, or directly. The bundle listeners hand a
 * bundle to a child list page and, if that page is resumed, reload it after one second.
 */
package jp.normelio.fragments.base

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import jp.normelio.R
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.common.utils.ReproUtils
import jp.normelio.common.utils.TransitionUtils
import jp.normelio.fragments.normelio.NormelioCommonTradeListFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.home.HomeEditFragment
import jp.normelio.fragments.sell.SellStockEditFragment
import jp.normelio.listener.OnResult
import jp.normelio.listener.OnSendBackFragmentBundleListener
import jp.normelio.listener.OnSendMessage
import jp.normelio.listener.OnTransitionListener

abstract class BaseTradeTopFragment : BaseFragment() {
    /**
     * These are null until init runs from onViewCreated, so subclasses must not read them earlier.
     */
    open var tabLayout: TabLayout? = null
    open var viewPager: ViewPager2? = null
    open var startBtn: Button? = null

    // region -------------------------------------------------------- View

    /**
     * Android View関連
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.base_trade_top, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onActive() {
        super.onActive()
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_normelio_top")
        ReproUtils.track("screen_azkarilist_top")
        setTabTopFragmentActionBarLayout()
        StaticObject.setEditMemo(false)
        if (!StaticObject.isRegisteredIdPw()) {
            DialogUtils.showRegisterIdPwDialog(parentFragmentManager, requireActivity(), null)
        }
    }

    // endregion

    // region -------------------------------------------------------- Init

    /** Init  */
    open fun init() {
        // Subclasses that override init need to call super so these three fields get assigned.
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.trade_top_viewpager)
        startBtn = findViewById(R.id.start_btn)
    }

    // endregion

    // region -------------------------------------------------------- Function

    open fun tabTextGenarate(title: String, color: Int): TextView {
        // The color argument is a color resource id resolved through ContextCompat, not a raw ARGB
        // value; the label comes out bold and centered.
        val textView = TextView(context)
        textView.text = title
        textView.setTextColor(
            ContextCompat.getColor(
                context, color
            )
        )
        textView.gravity = Gravity.CENTER
        textView.setTypeface(null, Typeface.BOLD)
        return textView
    }

    // endregion

    // region -------------------------------------------------------- Listener

    open fun currentErrorMsg(): OnSendMessage {
        // Each message a child page reports is shown as an error dialog on the hosting activity.
        return OnSendMessage { msg: String ->
            DialogUtils.showErrorDialog(
                activity,
                msg
            )
        }
    }

    open fun onTransitionListener(): OnTransitionListener {
        return object : OnTransitionListener {
            override fun onTransition(baseFragment: BaseFragment) {
                // The selling-edit screen is not started here but passed to
                // TransitionUtils.chkAgeIdentifiedDataAndStartFragment with no bundle.
                if (baseFragment is SellStockEditFragment) {
                    TransitionUtils.chkAgeIdentifiedDataAndStartFragment(
                        requireActivity(),
                        null,
                        baseFragment
                    )
                } else {
                    this@BaseTradeTopFragment.startFragment(this@BaseTradeTopFragment, baseFragment)
                }
            }

            override fun onTransition(baseFragment: BaseFragment, bundle: Bundle?) {
                // The bundle is dereferenced with !!, so this overload needs a non-null bundle;
                // isModal is checked first, so a modal request wins over every type check below.
                if (bundle!!.getBoolean("isModal", false)) {
                    this@BaseTradeTopFragment.startModalFragment(
                        this@BaseTradeTopFragment,
                        baseFragment
                    )
                } else if (baseFragment is SellStockEditFragment) {
                    // Arguments are attached here because the helper receives null rather than the
                    // bundle.
                    baseFragment.setArguments(bundle)
                    TransitionUtils.chkAgeIdentifiedDataAndStartFragment(
                        requireActivity(),
                        null,
                        baseFragment
                    )
                } else if (baseFragment is HomeEditFragment) {
                    // Only a buy_sell_flag of exactly "0" goes through the adult check; any other
                    // value, or a missing flag, starts the fragment directly with the bundle.
                    if (TextUtils.equals(bundle.getString("buy_sell_flag"), "0")) {
                        CommonUtils.adultCheckAndRecord(requireActivity(), object : OnResult {
                            override fun onSuccess(obj: Any?) {
                                // Switches to the UI thread before setting arguments or showing a
                                // dialog from the check's callback.
                                runOnUiThread {
                                    // The result is read from StaticObject once the check reports
                                    // success; a non-adult user gets a caution dialog and no
                                    // transition.
                                    if (StaticObject.isUserIsAdult()) {
                                        baseFragment.setArguments(bundle)
                                        TransitionUtils.restrictionUserChk(baseFragment)
                                    } else {
                                        DialogUtils.showCustomOKDialog(
                                            this@BaseTradeTopFragment.parentFragmentManager,
                                            BaseCustomAlertDialogFragment.IconType.CAUTION,
                                            getString(R.string.seller_under_18_caution),
                                            "閉じる",
                                            null
                                        )
                                    }
                                }
                            }

                            // On failure nothing happens: no transition and no message.
                            override fun onFailed(obj: Any?) {
                                // ignored
                            }
                        })
                    } else {
                        this@BaseTradeTopFragment.startFragment(
                            this@BaseTradeTopFragment,
                            baseFragment,
                            bundle
                        )
                    }
                } else {
                    this@BaseTradeTopFragment.startFragment(
                        this@BaseTradeTopFragment,
                        baseFragment,
                        bundle
                    )
                }
            }
        }
    }

    open fun onSendBundle(fragment: NormelioCommonTradeListFragment?): OnSendBackFragmentBundleListener {
        return OnSendBackFragmentBundleListener { bundle: Bundle? ->
            if (fragment != null) {
                // The bundle is stored even when the page is not resumed; only the reload depends
                // on isResumed.
                fragment.setOnBundle(bundle)
                if (fragment.isResumed) {
                    // After one second the list is requested with the status list, search word and
                    // anonymous-delivery filter taken from the bundle, plus "0", two false flags
                    // and 50; the bundle!! means a resumed page must receive a non-null bundle.
                    mHandler.postDelayed({
                        fragment.sendListApi(
                            bundle!!.getString("statusList"),
                            bundle.getString("searchWord"),
                            bundle.getString("refineAnonymousDeliveryBinary"),
                            "0",
                            false,
                            false,
                            50
                        )
                    }, 1000L)
                }
            }
        }
    }

    open fun onSendStockBundle(fragment: BaseStockFragment?): OnSendBackFragmentBundleListener {
        return OnSendBackFragmentBundleListener { bundle: Bundle? ->
            if (fragment != null) {
                fragment.setOnBundle(bundle)
                if (fragment.isResumed) {
                    // This follows the same pattern for a stock page: store the bundle, then, only
                    // if resumed, call refreshTpltradesList with "0", false and true after one
                    // second.
                    mHandler.postDelayed({
                        fragment.refreshTpltradesList(
                            "0",
                            false,
                            true
                        )
                    }, 1000L)
                }
            }
        }
    }
    // endregion
}
