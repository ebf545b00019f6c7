/*
 * Edits the passphrase and privacy code of a registration bean passed in as the argument and hands
 * the edited bean back. onViewCreated seeds the inherited pass and privacyCd fields from the bean
 * before the base setup runs, and decideProcess writes them into that same bean object and closes
 * the screen with it under "registSendBean".
 */
package jp.normelio.fragments.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import jp.normelio.common.bean.send.mytrades.RegistSendBean;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BasePassEditFragment;

/**
 * あいことば編集画面.
 */
public class HomePassEditFragment extends BasePassEditFragment {

    private RegistSendBean registSendBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a RegistSendBean, defaults are set, base setup still runs, and the screen closes
        // at once; registSendBean stays null, so decideProcess must not run afterward.
        if (getArgumentsSerializable() != null && getArgumentsSerializable() instanceof RegistSendBean) {
            registSendBean = (RegistSendBean) getArgumentsSerializable();
            if (TextUtils.isEmpty(registSendBean.pass)) {
                pass = "";
            } else {
                pass = registSendBean.pass;
            }

            if (TextUtils.isEmpty(registSendBean.privacy_cd)) {
                // Both null and empty map to "0".
                privacyCd = "0"; //選択しないをデフォルトとする
            } else {
                privacyCd = registSendBean.privacy_cd;
            }
        } else {
            pass = "";
            privacyCd ="0";
            super.onViewCreated(view, savedInstanceState);
            stopThisFragment();
            return;
        }
        // Called after pass and privacyCd are set, so the base setup sees the bean's values.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_yakusoku_memo_aikotoba_edit");
        setTitle("あいことば");
        setActionBarGuideButton();
        setActionBarBackButton();
    }

    @Override
    public void decideProcess() {
        FirebaseAnalyticsUtils.sendEvent("tap_yakusoku_memo_aikotoba_edit_decision");
        registSendBean.pass = pass;
        registSendBean.privacy_cd = privacyCd;
        Bundle bundle = new Bundle();
        bundle.putSerializable("registSendBean", registSendBean);
        stopThisFragment(bundle);
    }
}
