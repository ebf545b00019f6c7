/*
 * Settings variant of the address form used in the re-identification procedure. It logs the screen
 * to Firebase Analytics and gives the next button its own tracking id. When the base flow moves
 * on, it copies the entered address fields into the shared bundle under the keys below and opens
 * the reapply screen. The change check here always returns true.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseAddressFragment;

public class SettingsIdentificationAddressFragment extends BaseAddressFragment {
    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_reidentification_adress_setting");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("本人確認手続き");
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_reidentification_adress_setting_next";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * Called after the base view setup, and relabels the decision button as "next" because this
     * form leads to another step.
     */
    private void init() {
        decisionBtn.setText("つぎへ");
    }

    @Override
    protected void transitionProcess() {
        // Keys match the server's address field names, and the reapply screen is started without a
        // new bundle argument.
        bundle.putString("addr_zip_txt", zipStr);
        bundle.putString("addr_prefectures_txt", addrPrefStr);
        bundle.putString("addr_city_txt", addrCityStr);
        bundle.putString("addr_street_txt", addrStreetStr);
        bundle.putString("addr_building_txt", addrBuildingStr);
        startFragment(this, new SettingsIdentificationReapplyFragment());
    }

    /**
     * Always reports a change.
     */
    @Override
    protected Boolean isChangedCheck(){
        return true;
    }
}
