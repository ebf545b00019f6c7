/*
 * Presents the seller entry screen: one button starts an individual-trade edit, another starts a
 * stock-sale edit, and below them is a menu list of SingleTextItem rows. The individual-trade path
 * first runs an adult check. On success it either opens HomeEditFragment in sell mode or shows an
 * under-18 caution dialog, depending on StaticObject. Each menu row gets its listener from
 * webItemClick, which calls transitionWebProcess to open the page for that ClickTarget.
 */
package jp.normelio.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import jp.normelio.R
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.common.utils.DialogUtils
import jp.normelio.common.utils.TransitionUtils
import jp.normelio.common.view.SingleTextItem
import jp.normelio.fragments.base.BaseFragment
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment
import jp.normelio.fragments.sell.SellStockEditFragment
import jp.normelio.listener.OnResult

class HomeChooseCreateSellerFragment : BaseFragment() {

    // 定数
    private enum class ClickTarget { SELL_GUIDE, }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home_choose_create_seller, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {

        //個別取引トランザクションボタン
        findViewById<FrameLayout>(R.id.sell_btn_kobetsu).setOnClickListener {

            //遷移先のフラグメント生成
            //buy_sell_flagを0にして遷移
            val nextFragment = HomeEditFragment()
            val bundle =  Bundle()
            // "0" selects sell mode, in contrast to the "1" passed by the buyer screen.
            bundle.putString("buy_sell_flag", "0")
            nextFragment.arguments = bundle


            // nextFragment is created before the check, and the callback captures it for use when
            // the check succeeds.
            CommonUtils.adultCheckAndRecord(activity, object : OnResult {
                override fun onSuccess(result: Any?) {
                    // Both outcomes touch the UI, a fragment transition or a dialog, so they run
                    // inside runOnUiThread.
                    runOnUiThread {
                        // The adult decision is read from StaticObject only after
                        // adultCheckAndRecord reports success.
                        if (StaticObject.isUserIsAdult()) {
                            TransitionUtils.restrictionUserChk(
                                nextFragment,
                                1
                            )
                        } else {
                            DialogUtils.showCustomOKDialog(
                                parentFragmentManager,
                                BaseCustomAlertDialogFragment.IconType.CAUTION,
                                getString(R.string.seller_under_18_caution),
                                "閉じる",
                                null
                            )
                        }
                    }
                }
                // On failure nothing happens: the user stays on this screen and sees no message.
                override fun onFailed(result: Any?) {}
            })

        }

        //在庫トランザクションボタン
        findViewById<FrameLayout>(R.id.sell_btn_zaiko).setOnClickListener {
            // The stock-sale path does no adult check here; it passes the activity, the same value
            // 1 and a new SellStockEditFragment to TransitionUtils.
            TransitionUtils.chkAgeIdentifiedDataAndStartFragment(requireActivity(), 1,SellStockEditFragment())
        }


        // 以下メニュー
        // 今はまだ一個のみ
        val layout = findViewById<LinearLayout>(R.id.menu_layout)
        // Clears existing rows first, so a rebuilt view does not end up with duplicate menu items.
        layout.removeAllViews()
        // webItemClick always returns a listener, so let always runs and exactly one row is added;
        // to add a row, add a ClickTarget constant, a when branch and another addView.
        layout.addView(
            webItemClick(ClickTarget.SELL_GUIDE)?.let { menuItemGenerate("個別取引と在庫販売の特徴", it) }
        )
    }

    /* ----- utility ----- */

    /**
     * メニュー項目(単一テキスト)セットを生成
     * @param title : テキスト
     * @param clickListener : 項目の押下時イベント
     */
    private fun menuItemGenerate(title: String, clickListener: View.OnClickListener): FrameLayout {
        // Each row gets the click listener, a right arrow and black text before the FrameLayout is
        // built.
        return SingleTextItem.Builder(layoutInflater, title)
            .setOnClickListener(clickListener)
            .setRightArrow()
            .setTextColorBlack()
            .build()
    }

    /**
     * ターゲットに応じたWeb画面への遷移
     * @param clickTarget : 対象ターゲット
     */
    private fun transitionWebProcess(clickTarget: ClickTarget) {
        when (clickTarget) {
            ClickTarget.SELL_GUIDE -> {
                // Unlike the buyer screen's guide link, this in-app page opens as a non-modal page
                // with the bottom tab shown.
                val url = StaticObject.getStockComparisonPage()
                if (CommonUtils.isOuterBrowserUrl(url)) {
                    CommonUtils.startOuterBrowser(this, url)
                } else {
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    bundle.putBoolean("isModal", false)
                    bundle.putBoolean("isNoBottomTab", false)
                    TransitionUtils.transition(
                        TransitionUtils.Destination.WEBVIEW,
                        bundle
                    )
                }
                // Returns right after handling its target, so no code after the when is reached
                // for SELL_GUIDE.
                return
            }
        }
    }

    /**
     * ターゲットに応じたWeb画面へのClickListener生成
     * @param clickTarget : 対象ターゲット
     */
    private fun webItemClick(clickTarget: ClickTarget) =
        View.OnClickListener { transitionWebProcess(clickTarget) }


}
