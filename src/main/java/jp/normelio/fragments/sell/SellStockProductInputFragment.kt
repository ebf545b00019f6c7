/*
 * Edits the item name, trade type, category ids and description of an EditSendBean taken from the
 * fragment arguments. onViewCreated copies those bean fields into the inherited fields, replacing
 * nulls with empty strings, before the base class builds its view. decideToBackProcess writes all
 * five back into the same bean and passes it to stopThisFragment under "editingSendBean".
 */
package jp.normelio.fragments.sell

import android.os.Bundle
import android.view.View
import jp.normelio.common.bean.send.tpltrades.EditSendBean
import jp.normelio.fragments.base.BaseProductInputFragment

class SellStockProductInputFragment : BaseProductInputFragment() {

    // ====================================================
    // option
    // ====================================================

    private lateinit var editingSendBean: EditSendBean

    // ====================================================
    // Override
    // ====================================================

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (argumentsSerializable != null && argumentsSerializable is EditSendBean) {
            // bundleが存在する場合、argumentsからbeanをセットする。
            editingSendBean = argumentsSerializable as EditSendBean
            itemName = if (editingSendBean.item_name != null) editingSendBean.item_name else ""
            // Each null bean field becomes an empty string, so the base class always receives
            // non-null text. trade_type_i is first converted with toString.
            tradeType = if (editingSendBean.trade_type_i != null) editingSendBean.trade_type_i.toString() else ""
            itemCategoryId = if (editingSendBean.item_category_id != null) editingSendBean.item_category_id else ""
            skillCategoryId = if (editingSendBean.skill_category_id != null) editingSendBean.skill_category_id else ""
            description = if (editingSendBean.description != null) editingSendBean.description else ""
        } else {
            // bundleが存在しない場合、画面を閉じる。
            stopThisFragment()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActive() {
        super.onActive()
        setActionBarBackButton()
        setActionBarGuideButton()
        setTitle("商品名")
    }

    override fun decideToBackProcess() {
        // The values are written back as the screen holds them, so a field that was null and left
        // untouched comes back as an empty string.
        editingSendBean.item_name = itemName
        editingSendBean.trade_type_i = tradeType
        editingSendBean.item_category_id = itemCategoryId
        editingSendBean.skill_category_id = skillCategoryId
        editingSendBean.description = description

        val bundle = Bundle().apply {
            putSerializable("editingSendBean", editingSendBean)
        }
        stopThisFragment(bundle)
    }
}
