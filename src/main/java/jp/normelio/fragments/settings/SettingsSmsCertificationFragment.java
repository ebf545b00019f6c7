package jp.normelio.fragments.settings;

import io.repro.android.Repro;

import jp.normelio.common.bean.receive.auths.AuthReceiveBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseSmsCertificationFragment;
import jp.normelio.listener.OnResult;

public class SettingsSmsCertificationFragment extends BaseSmsCertificationFragment {

    @Override
    protected String smsSendTapTrackId() {
        return "tap_input_certification_code_enter";
    }

    @Override
    protected String smsHelpPageTapTrackId() {
        return "tap_input_certification_code_not_receive";
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_input_certification_code");

        setActionBarBackButton();
        setTitle("認証コード");
    }

    @Override
    protected OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object response) {
                DialogUtils.hideProgressDialog();
                if (response instanceof AuthReceiveBean){
                    AuthReceiveBean bean = (AuthReceiveBean) response;
                    SaveAppData.saveUserInfo(context, bean.user_id, bean.token);
                    Repro.setUserID(bean.user_id);
                    new LocalToDoRead().setActionDoneFlag(
                            LocalTodoType.PROFILE_EDIT,
                            true);
                    // The navigation is posted to the UI thread because this callback is not
                    // assumed to run there.
                    runOnUiThread(SettingsSmsCertificationFragment.this::returnRootFragment);
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(Object response) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), response);
            }
        };
    }
}
