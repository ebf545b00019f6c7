/*
 * Collects an SMS code typed across four input fields and submits it. Typing in a field moves
 * focus to the next one, and the send button is enabled only when all four are non-empty.
 * Submitting first fetches the latest push token and fills the AuthSendBean received as the
 * fragment's serializable argument. It then asks for the server time, stores it, and only then
 * sends the auth request. The subclass supplies the analytics event names and the auth result
 * handler.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.ServertimeReceiveBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FCMUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.listener.OnResult;

        public abstract class BaseSmsCertificationFragment  extends BaseFragment {

    /** 認証コード入力フォーム */
    private EditText count1,count2,count3,count4;

    /** 認証コード送信ボタン */
    private Button nextBtn;
    /** ヘルプページ */
    private LinearLayout smsHelpPage;

    /**
     * Taken from the fragment's serializable argument in init; smsCertificationExecute writes the
     * code and device fields into this same object.
     */
    protected AuthSendBean authSendBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_sms_certification, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        init();
    }

    private void init(){
        nextBtn = findViewById(R.id.nextBtn);
        count1 = findViewById(R.id.editText1);
        count2 = findViewById(R.id.editText2);
        count3 = findViewById(R.id.editText3);
        count4 = findViewById(R.id.editText4);
        final EditText[] et = {count1, count2, count3, count4};
        for (EditText editText : et) {
            // Every edit re-checks whether sending is allowed; focus moves on only when the text
            // is non-empty, and the fourth field has no next field.
            editText.addTextChangedListener(new AfterInputTextWatcher(text -> {
                nextBtn.setEnabled(isNotEmptyNum());
                if (!TextUtils.isEmpty(text)) {
                    switch (editText.getId()) {
                        case R.id.editText1:
                            count2.requestFocus();
                            break;
                        case R.id.editText2:
                            count3.requestFocus();
                            break;
                        case R.id.editText3:
                            count4.requestFocus();
                            break;
                    }
                }
            }));
        }

        // The keyboard action on the last field shows a toast if any field is empty, otherwise
        // clicks send if it is enabled; returning false leaves the default keyboard handling in
        // place.
        count4.setOnEditorActionListener((v, i, keyEvent) -> {
            if (TextUtils.isEmpty(count1.getText()) ||
                    TextUtils.isEmpty(count2.getText()) ||
                    TextUtils.isEmpty(count3.getText()) ||
                    TextUtils.isEmpty(count4.getText())) {
                showToast("番号が正しく入力されているか、ご確認ください。");
            } else if (nextBtn.isEnabled()) {
                nextBtn.callOnClick();
            }
            return false;
        });

        nextBtn.setOnClickListener(v -> {
            // Send is disabled for 1000 ms to absorb repeated taps, then re-enabled whatever the
            // request outcome.
            nextBtn.setEnabled(false);
            mHandler.postDelayed( () -> nextBtn.setEnabled(true), 1000);
            FirebaseAnalyticsUtils.sendEvent(smsSendTapTrackId());
            // The code is the four fields joined in order, e.g. "1", "2", "3", "4" give "1234".
            smsCertificationExecute(count1.getText().toString() + count2.getText() + count3.getText() + count4.getText());
        });

        authSendBean = (AuthSendBean) getArgumentsSerializable();

        smsHelpPage = findViewById(R.id.sms_help_page);
        smsHelpPage.setOnClickListener(view -> {
            FirebaseAnalyticsUtils.sendEvent(smsHelpPageTapTrackId());
            CommonUtils.transitionWeb(this, StaticObject.getSms_help_page(), true);
        });
    }

    /**
     * SMS認証処理
     */
    private void smsCertificationExecute(String code) {
        // All bean fields are filled inside the token callback, so the request is built only once
        // the push token is known.
        FCMUtils.getLatestPushToken(push_token -> {
            authSendBean.code = code;
            authSendBean.os = Const.OS;
            authSendBean.deviceinfo = CommonUtils.generateDeviceInfo(context, false);
            authSendBean.appliver = Const.APPLI_VER;
            authSendBean.push_token = push_token;
            DialogUtils.showProgressDialog(context);
            new SendApi(context).appsServertime(onServertimeResult());
        });
    }

    /**
     * 全ての入力欄が入力済みか
     *
     * @return 全て入力済み
     */
    private boolean isNotEmptyNum() {
        return count1.length() != 0 && count2.length() != 0 && count3.length() != 0 && count4.length() != 0;
    }

    /**
     * 認証処理
     */
    private OnResult onServertimeResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object data) {
                // Only a ServertimeReceiveBean leads on to the auth request; any other success
                // data is ignored here.
                if (data instanceof ServertimeReceiveBean) {
                    ServertimeReceiveBean servertimeReceiveBean = (ServertimeReceiveBean) data;
                    runOnUiThread(() -> {
                        // The server time is stored before the auth request starts, on the UI
                        // thread.
                        StaticObject.setResistTime(servertimeReceiveBean.time);
                        new SendApi(context).authsAuth(authSendBean, onResult());
                    });
                }
            }

            @Override
            public void onFailed(Object error) {
                // On failure the auth request is never sent; the progress dialog is closed and the
                // error is shown.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), error);
            }
        };
    }

    protected abstract String smsSendTapTrackId();

    protected abstract String smsHelpPageTapTrackId();

    protected abstract OnResult onResult();
}
