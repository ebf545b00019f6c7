/*
 * Shipping-estimate screen for a listing being edited. It copies the day count and the "needs
 * discussion" flag from the EditSendBean in the arguments into the base class fields before
 * super.onViewCreated runs. On decide it writes them back into the bean and returns it under
 * "editingSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.fragments.base.BaseEstimateShippingFragment

class SellStockEstimateShippingFragment: BaseEstimateShippingFragment() {

    // 親フラグメントから受け取った情報をストックする
    private lateinit var editingSendBean: EditSendBean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 親からnullチェック
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            // A null delivery_i leaves currentNum null. A non-numeric string makes toInt throw.
            editingSendBean = argumentsSerializable as EditSendBean

            // 発送までの目安（日数）
            currentNum = editingSendBean.delivery_i?.toInt()

            // 要相談かどうか
            needToDiscuss = TextUtils.equals(editingSendBean.delivery_schedule_type, "1")
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActive() {
        super.onActive()

        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("発送までの目安")
    }

    /**
     * Example: a count of 3 without discussion stores "3" and type "2". With discussion the type
     * is "1", and "3" is still kept. A null or negative count stores null for both, unless
     * discussion is set.
     */
    override fun decideProcess() {
        // 日数が0以上なら設定、それ以外はnull
        editingSendBean.delivery_i = if(currentNum != null && currentNum!! >= 0) currentNum.toString() else null
        // 要相談なら"1"、日数が設定されていれば"2"、それ以外はnull
        editingSendBean.delivery_schedule_type = if(needToDiscuss) "1" else if(currentNum != null && currentNum!! >= 0) "2" else null

        val bundle = Bundle()
        bundle.putSerializable("editingSendBean", editingSendBean)
        stopThisFragment(bundle)
    }

}
