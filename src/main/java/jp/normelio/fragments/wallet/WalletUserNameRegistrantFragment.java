/*
 * Shows the name-registration step of the withdrawal profile flow, or skips straight to address
 * registration when the incoming bundle marks the name as already registered.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;

import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.base.BasePersonalFragment;

/**
 * "「氏名」の登録"画面
 */
public class WalletUserNameRegistrantFragment
        extends BasePersonalFragment {

    @Override
    public void onActive() {
        super.onActive();
        // 登録済みであれば飛ばす
        if (bundle.getBoolean("isNameRegistered")) {
            TransitionUtils.replaceFragment(new WalletAddressRegistrantFragment(), bundle);
        } else {
            // 画面遷移を計測する処理
            FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_personal_setting");
            // ActionBarの設定
            setActionBarBackButton();
            setActionBarGuideButton();
            setTitle("氏名");
            decisionBtn.setText("つぎへ");
        }
    }

    @Override
    protected String nextBtnTrackingId() {
        return "tap_personal_setting_decision";
    }

    /**
     * After the decision button, the step always continues to address registration with the bundle
     * it is given.
     */
    @Override
    protected void transitionProcess(final Bundle bundle) {
        TransitionUtils.replaceFragment(new WalletAddressRegistrantFragment(), bundle);
    }
}
