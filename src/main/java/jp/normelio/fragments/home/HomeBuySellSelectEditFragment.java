/*
 * Edit variant of the buyer/seller screen, working on a RegistSendBean passed in as the arguments.
 * It preselects the radio button that matches the bean's buy_sell_flag and hides the next button
 * in favour of the decision button. A decision writes "1" for buyer or "0" for seller into the
 * bean, then goes back. Going back always returns the bean in a Bundle under "registSendBean".
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import jp.normelio.R;
import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;

public class HomeBuySellSelectEditFragment extends HomeBuySellSelectBaseFragment {

    /*
     * ================
     * Overwrite Method
     * ================
     */

    @Override
    public void onActive() {
        // Without a RegistSendBean argument the fragment closes before super.onActive, so the base
        // view setup never runs.
        if (getArgumentsSerializable() == null || !(getArgumentsSerializable() instanceof RegistSendBean)) {
            stopThisFragment();
            return;
        }

        // The bean must be set before super.onActive, because the base onActive calls init, which
        // reads buy_sell_flag.
        registSendBean = (RegistSendBean) getArgumentsSerializable();

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_buy_sell_select");
        super.onActive();
        setActionBarBackButton();
    }

    @Override
    protected void init() {
        nextBtn.setVisibility(View.GONE);

        decisionBtn.setVisibility(View.VISIBLE);
        decisionBtn.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_buy_sell_back");

            // With nothing checked the tap is ignored and the screen stays open; the base class
            // normally keeps the button disabled in that case.
            if (buySellSelectRadioGroup.getCheckedRadioButtonId() == R.id.buyer) {
                registSendBean.buy_sell_flag = "1";
            } else if (buySellSelectRadioGroup.getCheckedRadioButtonId() == R.id.seller) {
                registSendBean.buy_sell_flag = "0";
            } else {
                return;
            }

            onBackPressed();
        });


        // "1" maps to buyer and "0" to seller; any other value leaves the group as the base set
        // it. A call to check here fires the base listener, which enables the buttons.
        int checkId = RadioGroup.NO_ID;
        if (TextUtils.equals(registSendBean.buy_sell_flag, "1")) {
            checkId = R.id.buyer;
        } else if (TextUtils.equals(registSendBean.buy_sell_flag, "0")) {
            checkId = R.id.seller;
        }
        if (checkId != RadioGroup.NO_ID) buySellSelectRadioGroup.check(checkId);
    }

    @Override
    public boolean onBackPressed() {
        // Both the decision tap and a back press come through here, so the bean goes back under
        // "registSendBean" whether or not it was changed.
        Bundle bundle = new Bundle();
        bundle.putSerializable("registSendBean", registSendBean);
        stopThisFragment(bundle);
        return false;
    }
}
