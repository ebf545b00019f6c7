/*
 * Screen for the per-trade order limit of a listing being edited. It seeds stock, price and the
 * current limit from the EditSendBean in the arguments, and takes the total-price cap from the
 * shared validation settings. On decide it stores the chosen limit back into the bean and returns
 * the bean under "editingSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View

import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.common.property.StaticObject
import jp.normelio.fragments.base.BaseStockOrderLimitEditFragment

class SellStockOrderLimitEditFragment: BaseStockOrderLimitEditFragment() {

    // 親フラグメントから受け取ったデータを保存しておく
    private lateinit var editingSendBean: EditSendBean

    // ========================================
    // 総額上限値
    // ========================================
    override fun maxTotalPrice(): Int {
        // The cap is read from the shared StaticObject validation settings on each call instead of
        // being cached.
        return StaticObject.getValidation_array().item_price_max
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 親から値を貰っていれば
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            // A null or unparsable stock or price becomes -1, so "abc" gives -1 and "300" gives
            // 300.
            editingSendBean = argumentsSerializable as EditSendBean

            // 在庫数を取得、デフォルトは-1
            stock = editingSendBean.stock_i?.toIntOrNull() ?: -1

            // 値段を取得、デフォルトは-1
            price = editingSendBean.price?.toIntOrNull() ?: -1

            // 1取引あたりの注文上限数
            selectedItemNumStr = editingSendBean.limit_order_i
        }

        // The base setup runs after seeding, and also when no bean was passed, which leaves the
        // fields at their base defaults.
        super.onViewCreated(view, savedInstanceState)
    }

    // ========================================
    // フラグメントが対象化になった時
    // ========================================
    override fun onActive() {
        super.onActive()

        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("1取引あたりの注文上限数")
    }

    // ========================================
    // 決定処理 (ヘッダーのgoButton)
    // ========================================
    override fun decideProcess() {
        // 注文上限数をセット
        editingSendBean.limit_order_i = selectedItemNumStr

        //自分を終了
        val bundle = Bundle()
        bundle.putSerializable("editingSendBean", editingSendBean)
        // The selected limit string is copied unchanged, null included, before the bean is
        // returned.
        stopThisFragment(bundle)
    }
}
