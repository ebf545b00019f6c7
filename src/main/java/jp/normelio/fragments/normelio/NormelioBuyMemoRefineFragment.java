/*
 * Gives the base refine screen a fresh ArrayList copy of the static buy status list, and "0" as
 * the id of the all-items entry.
 */
package jp.normelio.fragments.normelio;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.common.bean.receive.apps.Status_base_list;
import jp.normelio.common.property.StaticObject;
import jp.normelio.fragments.base.BaseRefineFragment;

public class NormelioBuyMemoRefineFragment extends BaseRefineFragment {

    @Override
    public List<Status_base_list> getApiStatusBaseList() {
        return new ArrayList<>(StaticObject.getStatus_buy_list());
    }

    @Override
    public String getAllItemId() {
        return "0";
    }
}
