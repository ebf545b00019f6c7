/*
 * Product-information screen built on BaseProductInputFragment. It reads a RegistSendBean from the
 * arguments and copies item name, trade type, category, skill category and description into the
 * base fields before the base setup runs. When decideToBackProcess runs, it writes the possibly
 * edited values back into the same bean and closes with it in a result bundle. A missing or
 * mistyped argument still lets the base setup run, after which the fragment closes without a
 * result.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseProductInputFragment;

public class HomeProductInputFragment extends BaseProductInputFragment {
    private RegistSendBean registSendBean;

    @Override
    public void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState
    ) {
        if (getArgumentsSerializable() == null || !(getArgumentsSerializable() instanceof RegistSendBean)) {
            super.onViewCreated(view, savedInstanceState);
            stopThisFragment();
            return;
        }
        registSendBean = (RegistSendBean) getArgumentsSerializable();
        this.itemName = registSendBean.item_name;
        this.tradeType = registSendBean.trade_type_i;
        // Null categories become empty strings, so the base fragment never receives null for these
        // two ids; item name and description are passed through unchanged.
        this.itemCategoryId = registSendBean.category == null ? "" : registSendBean.category;
        this.skillCategoryId = registSendBean.skill_category_id == null ? "" : registSendBean.skill_category_id;
        this.description = registSendBean.description;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActive() {
        super.onActive();
        ReproUtils.track("screen_normelio_product_info");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_normelio_product_info");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("商品名");
    }

    @Override
    public void decideToBackProcess() {
        // Sent every time decideToBackProcess runs, before the bean is updated.
        FirebaseAnalyticsUtils.sendEvent("tap_normelio_product_info_next");
        registSendBean.item_name = itemName;
        registSendBean.trade_type_i = tradeType;
        registSendBean.category = itemCategoryId;
        registSendBean.skill_category_id = skillCategoryId;
        registSendBean.description = description;

        final Bundle bundle2 = new Bundle();
        // Same key as the price-edit screen uses for its result.
        bundle2.putSerializable("registSendBean", registSendBean);
        this.stopThisFragment(bundle2);
    }
}
