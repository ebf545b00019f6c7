/*
 * Completes SMS code verification for the wallet flow; the base class drives code entry, and this
 * class supplies the result callback and null tracking IDs. On success it stores the user ID and
 * token, sets the Repro user ID, marks the profile-edit to-do as done, and closes itself,
 * returning the verified phone number.
 */
package jp.normelio.fragments.wallet;

import android.os.Bundle;

import io.repro.android.Repro;

import jp.normelio.common.bean.receive.auths.AuthReceiveBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseSmsCertificationFragment;
import jp.normelio.listener.OnResult;

public class WalletSmsCertificationFragment extends BaseSmsCertificationFragment {


    @Override
    public void onActive() {
        super.onActive();

        // Logs this screen under the name "screen_input_certification_code".
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_input_certification_code");
        setActionBarBackButton();
        setTitle("認証コード");
    }

    @Override
    protected String smsHelpPageTapTrackId() {
        return null;
    }

    @Override
    protected OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                DialogUtils.hideProgressDialog();

                // Any result that is not an AuthReceiveBean is routed to onFailed and shown as an
                // error dialog.
                if (object instanceof AuthReceiveBean) {
                    AuthReceiveBean authReceiveBean = (AuthReceiveBean)object;

                    SaveAppData.saveUserInfo(context, authReceiveBean.user_id, authReceiveBean.token);
                    Repro.setUserID(authReceiveBean.user_id);

                    new LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true);

                    // The phone number comes from authSendBean, which the base class holds, and is
                    // returned under "certificatedPhoneNumber".
                    final Bundle bundle = new Bundle();
                    bundle.putString("certificatedPhoneNumber", authSendBean.tel);
                    // Closing goes through runOnUiThread so the fragment is stopped on the main
                    // thread, whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopThisFragment(bundle);
                        }
                    });
                }
                else {
                    onFailed(object);
                }
            }

            @Override
            public void onFailed(Object object) {
                // The progress dialog is hidden on both the success and failure paths.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    @Override
    protected String smsSendTapTrackId() {
        return null;
    }

}
