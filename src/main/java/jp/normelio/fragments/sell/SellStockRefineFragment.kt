/*
 * Adapts the shared refine screen to this list. It supplies a copy of the
 * StaticObject.getStatus_tpl_list statuses, uses "1" as the all-items id, and hides two layouts
 * once the base class has built the list.
 */
package jp.normelio.fragments.sell

import android.view.View
import jp.normelio.common.bean.receive.apps.Status_base_list
import jp.normelio.common.property.StaticObject
import jp.normelio.fragments.base.BaseRefineFragment

/** 絞り込み設定画面  */

class SellStockRefineFragment : BaseRefineFragment() {

    // ====================================================
    // Fragment common event
    // ====================================================

    override fun getApiStatusBaseList(): MutableList<Status_base_list>  {
       // ArrayList(it) copies the shared list, so changes made by the base class do not reach
       // StaticObject. A null list gives an empty one.
       return StaticObject.getStatus_tpl_list()?.let { ArrayList(it) } ?: ArrayList()
    }

    override fun getAllItemId(): String?  {
        return "1"
    }

    override fun makeList() {
        super.makeList()
        // These are hidden after super.makeList, so they stay hidden whatever the base class sets
        // while building the list.
        refineAnonymousDeliSwitchLayout.visibility = View.GONE
        refineMenuTitleLayout.visibility = View.GONE
    }
}
