/*
 * Price-edit variant of the base price screen: it takes a RegistSendBean from the fragment
 * arguments, seeds the base fields from it, and shows only the decision button. On a valid tap it
 * writes the price and flag back into the same bean and returns it in a result bundle.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;

public class HomePriceEditFragment extends HomePriceBaseFragment {
    private RegistSendBean registSendBean;

    @Override
    protected String tapNextBtnTrackingId() {
        return "tap_yakusoku_memo_price_edit_back";
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState
    ) {
        // Without a RegistSendBean argument the base setup still runs, and then the fragment
        // closes itself without a result.
        if (getArgumentsSerializable() == null || !(getArgumentsSerializable() instanceof RegistSendBean)) {
            super.onViewCreated(view, savedInstanceState);
            stopThisFragment();
            return;
        }
        registSendBean = (RegistSendBean) getArgumentsSerializable();
        // Assigned before super so the base init sees them.
        buySellFlg = registSendBean.buy_sell_flag;
        price = registSendBean.price;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_price_edit");
        setActionBarBackButton();
        setActionBarGuideButton();
        decisionBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
    }

    @Override
    protected void transitionProcess() {
        registSendBean.buy_sell_flag = buySellFlg;
        registSendBean.price = price;

        Bundle bundle2 = new Bundle();
        // Returned under the key "registSendBean": the object received in the arguments, now
        // carrying the validated price.
        bundle2.putSerializable("registSendBean", registSendBean);
        stopThisFragment(bundle2);
    }
}
