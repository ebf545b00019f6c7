/*
 * Name-entry step of the repeat identity procedure: the base class supplies the form, decisionBtn
 * and the name fields. transitionProcess copies the four name strings into the bundle and starts
 * the birthday step, which receives that bundle as its arguments.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.view.View;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BasePersonalFragment;

public class SettingsIdentificationPersonalFragment extends BasePersonalFragment {

    @Override
    public void onActive() {
        super.onActive();

        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_reidentification_personal_setting");

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("本人確認手続き");

    }

    //life cycle ---------------------------------------------------------------------------------------------------------

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated so the base class has set up its views before the button
        // label changes.
        init();
    }

    //private function ---------------------------------------------------------------------------------------------------------

    private void init(){
        // Changes the base button's label to "next", because this screen leads to another step
        // rather than ending the flow.
        decisionBtn.setText("つぎへ");
    }

    //override function ---------------------------------------------------------------------------------------------------------

    @Override
    protected String nextBtnTrackingId() {
        return "tap_reidentification_personal_setting_next";
    }

    @Override
    protected void transitionProcess(Bundle bundle) {
        // These keys travel with the bundle through the birthday and address steps.
        bundle.putString("lastName", lastNameStr);
        bundle.putString("firstName", firstNameStr);
        bundle.putString("lastNameKana", lastNameKanaStr);
        bundle.putString("firstNameKana", firstNameKanaStr);

        // Passes the bundle on; the birthday step closes itself if it gets no arguments.
        startFragment(this, new SettingsIdentificationBirthdayFragment(), bundle);
    }
}
