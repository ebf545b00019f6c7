/*
 * Edits the price of an EditSendBean passed in the fragment arguments, reusing the price-entry
 * screen of HomePriceBaseFragment. onViewCreated seeds the inherited price and sets buySellFlg to
 * "0" before the base class builds its view, or stops the fragment when no bean was passed.
 * onActive shows the decision button in place of the next button. transitionProcess writes the
 * entered price back into the bean and passes it to stopThisFragment under "editingSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.utils.FirebaseAnalyticsUtils
import jp.normelio.fragments.home.HomePriceBaseFragment

/** 狙い値設定画面  */

class SellStockPriceEditFragment : HomePriceBaseFragment() {

    // ====================================================
    // option
    // ====================================================
    private lateinit var editingSendBean: EditSendBean


    // ====================================================
    // Fragment common event
    // ====================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            editingSendBean = argumentsSerializable as EditSendBean
            price = editingSendBean.price
            buySellFlg = "0"
        } else {
            // bundleが存在しない場合、画面を閉じる。
            stopThisFragment()
            // The return skips super.onViewCreated entirely when no bean was passed.
            return
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActive() {
        super.onActive()
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_price_edit")
        setActionBarBackButton()
        setActionBarGuideButton()
        // The buttons are swapped each time the screen becomes active, so this screen only
        // confirms the price and does not move on to a next step.
        decisionBtn.visibility = View.VISIBLE
        nextBtn.visibility = View.GONE
    }

    /**
     * Gives the base class the tracking id used when the next button is tapped on this screen.
     */
    override fun tapNextBtnTrackingId(): String? {
        return "tap_yakusoku_memo_price_edit_back"
    }


    override fun transitionProcess() {
        editingSendBean.price = price
        val bundle = Bundle().apply {
            putSerializable("editingSendBean", editingSendBean)
        }
        stopThisFragment(bundle)
    }
}
