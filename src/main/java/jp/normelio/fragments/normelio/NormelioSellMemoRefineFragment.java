/*
 * Gives BaseRefineFragment the data for the sell-memo refine screen: a fresh list of the sell
 * statuses, and "0" as the id of the all-items choice.
 */
package jp.normelio.fragments.normelio;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.common.bean.receive.apps.Status_base_list;
import jp.normelio.common.property.StaticObject;
import jp.normelio.fragments.base.BaseRefineFragment;

/**
 * 出品メモよう絞り込み画面
 */
public class NormelioSellMemoRefineFragment extends BaseRefineFragment {

    @Override
    public List<Status_base_list> getApiStatusBaseList() {
        // Wrapped in a new ArrayList, so adding to or removing from the returned list does not
        // change the list StaticObject hands out.
        return new ArrayList<>(StaticObject.getStatus_sell_list());
    }

    @Override
    public String getAllItemId() {
        return "0";
    }
}
