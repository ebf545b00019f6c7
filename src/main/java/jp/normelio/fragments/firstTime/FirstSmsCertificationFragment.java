/*
 * Runs the SMS code check step of first-time login or sign-up and decides where the user goes
 * next. The base class calls the two tracking-ID hooks and the onResult callback. A success
 * carrying an AuthReceiveBean either sends a known phone number to the overlap screen, or saves
 * credentials, seeds local data, sets flags and profile analytics, then opens the questionnaire.
 * The "smsAuth" argument equal to "0" marks the login path, and both onActive and the callback
 * test it the same way.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.text.TextUtils;

import io.repro.android.Repro;

import jp.normelio.common.bean.receive.auths.AuthReceiveBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseSmsCertificationFragment;
import jp.normelio.listener.OnResult;

public class FirstSmsCertificationFragment extends BaseSmsCertificationFragment {

    /**
     * Event name handed to the base class for the tap that submits the entered code.
     */
    @Override
    protected String smsSendTapTrackId() {
        return "tap_first_input_certification_code_enter";
    }

    /**
     * Event name handed to the base class for the tap on the help link shown when no SMS arrives.
     */
    @Override
    protected String smsHelpPageTapTrackId() {
        return "tap_first_input_certification_code_not_receive";
    }

    @Override
    public void onActive() {
        super.onActive();

        // スクリーン画面遷移通知.
        ReproUtils.track("screen_first_input_certification_code");
        FirebaseAnalyticsUtils.sendScreenName(this.requireActivity(), "screen_first_input_certification_code");

        setActionBarBackButton();
        // TextUtils.equals treats a missing "smsAuth" value (null) as not equal, so anything other
        // than exactly "0" shows the registration title.
        if (TextUtils.equals(getArguments().getString("smsAuth"), "0")) {
            setTitle("ログイン");
        } else {
            setTitle("会員登録");
        }

    }

    @Override
    protected OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                // Hidden before any branch, so the overlap path, the normal path and a re-routed
                // failure all close the progress dialog; onFailed hides it again.
                DialogUtils.hideProgressDialog();

                if (data instanceof AuthReceiveBean) {
                    AuthReceiveBean bean = (AuthReceiveBean)data;

                    // 登録完了
                    ReproUtils.track("member_registration_complete");

                    // 登録済みのtelの場合
                    if (bean.tel_error) {
                        // Returns before saving user id or token and before building the local DB,
                        // so a duplicate number leaves no stored session; authSendBean is passed
                        // on unchanged.
                        runOnUiThread(() -> {
                            // 会員継承の確認画面
                            startFragment(FirstSmsCertificationFragment.this, new FirstNumberOverlapFragment(), authSendBean);
                        });
                        return;
                    }

                    // SAVE_USER_IDとTOKENの保存
                    SaveAppData.saveUserInfo(context, bean.user_id, bean.token);

                    LocalToDoRead localToDoRead = new LocalToDoRead();
                    // localDBに最初のDataを入れる
                    localToDoRead.firstTimeMakeLocalDb();

                    // Runs after firstTimeMakeLocalDb, so on the login path ("smsAuth" "0") the
                    // INVOICE to-do is marked done on the freshly seeded data.
                    if (TextUtils.equals(getArguments().getString("smsAuth"), "0")) {
                        // ログイン時はToDoを終了に変更
                        localToDoRead.setActionDoneFlag(LocalTodoType.INVOICE, true);
                    }

                    // 最初の登録済みのタグを入れる
                    StaticObject.setFirstTime(true);
                    // Static flags read elsewhere in the app: first-time on, ID/password
                    // registration off.
                    StaticObject.setRegisteredIdPw(false);

                    Repro.setUserID(bean.user_id);
                    // AppsFlyer 会員登録完了
                    AppsFlyerUtils.sendEvent(context, "member_registration_complete", null);

                    // repro コントロールグループ
                    ReproUtils.sendProfData("コントロールグループ", ReproUtils.userIdToControlGroup(bean.user_id));
                    // repro メモ作成経験の有無
                    ReproUtils.sendProfData("メモ作成経験の有無", "なし");
                    // repro メモのシェア経験の有無
                    ReproUtils.sendProfData("メモのシェア経験の有無", "なし");
                    // repro メモの同意経験の有無
                    ReproUtils.sendProfData("メモの同意経験の有無", "なし");

                    // bean.coupon goes under "invitation" for the questionnaire screen, whatever
                    // its value.
                    Bundle bundle = new Bundle();
                    bundle.putString("invitation", bean.coupon);
                    startFragment(FirstSmsCertificationFragment.this, new FirstAdmissionQuestionnaireFragment(), bundle);
                } else {
                    // Any other success payload is treated as an error and its object is shown by
                    // the error dialog.
                    onFailed(data);
                }
            }

            @Override
            public void onFailed(Object errorMessage) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(),errorMessage);
            }
        };
    }

}
