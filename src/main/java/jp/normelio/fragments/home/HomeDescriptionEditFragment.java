/*
 * Edit mode of the description input. On activation it sends screen analytics, sets the back,
 * guide and title items, shows the clear button and swaps the next button for the decision button.
 * transitionProcess copies the description and the service date, type and place into
 * registSendBean. It then returns the bean and the image URIs to the previous screen.
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.view.View;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseDescriptionInputFragment;

public class HomeDescriptionEditFragment extends BaseDescriptionInputFragment {


    /*
     * ================
     * Overwrite Method
     * ================
     */

    @Override
    public void onActive() {
        super.onActive();

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_detail_edit");
        ReproUtils.track("screen_normelio_detail_edit");

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("商品の内容");

        descriptionClearButton.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.GONE);
        decisionBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_yakusoku_memo_detail_edit_decision";
    }

    @Override
    protected void transitionProcess() {
        Bundle bundle = new Bundle();
        registSendBean.description = descriptionStr;
        registSendBean.skill_provide_date = serviceDateAndTimeTV.getText().toString();
        // The type stored is the checked button's view id as a string, or "-1" when none is
        // checked.
        registSendBean.skill_provide_type = String.valueOf(radioGroup.getCheckedRadioButtonId());
        registSendBean.skill_provide_place = servicePlaceTV.getText().toString();

        // The place is kept only when the checked id is 4. With id 2 or -1, for example,
        // skill_provide_place becomes "".
        if (radioGroup.getCheckedRadioButtonId() != 4) {
            registSendBean.skill_provide_place = "";
        }

        bundle.putSerializable("registSendBean", registSendBean);
        // Images go under "screenshots", the same key HomeEtcInputFragment reads and writes.
        bundle.putParcelableArray("screenshots", imgPathTempArray);

        stopThisFragment(bundle);
    }

}
