/*
 * Runs the login screen for carrying an existing account over to this device. A valid mail address
 * on the decision button starts a chain of calls: server time is fetched and stored, the latest
 * push token is obtained, and the takeover request is sent with the trimmed mail and password. On
 * success the local database is built and the login is marked complete. If sms_authed is "0", the
 * profile list is fetched and FirstSmsNumberInputFragment opens with a Bundle; otherwise the user
 * is saved and UIActivityMain starts in a fresh task. The takeoverReceiveBean field carries the
 * takeover response from the takeover callback to the profile-list callback.
 */
package jp.normelio.fragments.firstTime;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import io.repro.android.Repro;

import jp.normelio.R;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.ServertimeReceiveBean;
import jp.normelio.common.bean.receive.auths.TakeoverReceiveBean;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.auths.TakeoverSendBean;
import jp.normelio.common.bean.send.profiles.ProfilesListSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.property.WebViewArgProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FCMUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.NoCopyPasteEditText;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

public class FirstInheritingFragment extends BaseFragment {

    NoCopyPasteEditText inputMail;
    EditText inputPass;
    Button decisionBtn, forgetLoginPassBtn;
    /**
     * Holds the last takeover response. It is set in onTakeoverResult and read later in
     * onProfilesListResult, so the profile callback relies on a takeover having succeeded first.
     */
    TakeoverReceiveBean takeoverReceiveBean;
    /**
     * Kept in a field so that init can detach the watcher it added on an earlier call before it
     * attaches a new one.
     */
    private AfterInputTextWatcher inputWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_inheriting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_first_inheriting");
        getActionBarView().setVisibility(View.VISIBLE);
        setActionBarBackButton();
        setTitle("ログイン");
        // init runs on every activation as well as on view creation. Listeners and the text
        // watcher are replaced each time.
        init();
    }

    private void init(){
        inputMail = (NoCopyPasteEditText) findViewById(R.id.input_mail);
        inputPass = (EditText) findViewById(R.id.input_pass);

        // On the first init this field is still null, so these removals find nothing. On later
        // calls they detach the previous watcher; without that, each activation would add one more
        // watcher to both fields.
        inputMail.removeTextChangedListener(inputWatcher);
        inputPass.removeTextChangedListener(inputWatcher);
        inputWatcher = afterInputTextWatcher();
        inputMail.addTextChangedListener(inputWatcher);
        inputPass.addTextChangedListener(inputWatcher);

        decisionBtn = (Button) findViewById(R.id.decisionBtn);
        // Only a mail address that passes loginMailValidate starts the chain. The password is only
        // required to be non-empty, and that is enforced through setDecisionBtnEnable.
        decisionBtn.setOnClickListener(v->{
            if (loginMailValidate(inputMail)){
                FirebaseAnalyticsUtils.sendEvent("tap_first_inheriting_enter");
                decideProcess();
            }
        });

        forgetLoginPassBtn = (Button) findViewById(R.id.forgeLoginPassBtn);
        // The click listener is attached only when a reset page URL is known. With an empty or
        // null URL, this code gives the button no handler.
        if (!TextUtils.isEmpty(StaticObject.getPassowrdResetPage())) {
            forgetLoginPassBtn.setOnClickListener(v -> {
                WebViewArgProperty property =new WebViewArgProperty();
                property.setUrl(StaticObject.getPassowrdResetPage());
                // The modal and bottom-tab settings both follow isDynamicTabLayout, so the page
                // opens as a modal without the bottom tab when the dynamic tab layout is in use.
                property.setModal(isDynamicTabLayout());
                property.setNoBottomTab(isDynamicTabLayout());
                property.setEndModalPage(true);
                property.setNormelioLogoMode(true);

                CommonUtils.transitionWeb(ManagerBean.getCurrentFragmanager().getFragment(),property);
            });
        }

        // Each field's hint is cleared while it has focus and restored when it loses focus.
        inputMail.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                inputMail.setHint("");
            } else {
                inputMail.setHint("例）ai.yamada@example.com");
            }
        });

        inputPass.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                inputPass.setHint("");
            } else {
                inputPass.setHint("パスワードの入力");
            }
        });
    }

    private boolean loginMailValidate(NoCopyPasteEditText email) {

        // The address is trimmed with superTrim and then matched against the platform email
        // pattern. For example, "user@" does not match, so the caution dialog appears, false is
        // returned and no request is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(CommonUtils.superTrim(email.getText().toString())).matches()) {

            DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.CAUTION,getString(R.string.mail_format_error), "OK", null);

            return false;
        }

        return true;
    }

    private AfterInputTextWatcher afterInputTextWatcher(){
        return new AfterInputTextWatcher(s -> setDecisionBtnEnable());
    }

    private void setDecisionBtnEnable(){
        if (TextUtils.isEmpty(inputMail.getText().toString()) || TextUtils.isEmpty(inputPass.getText().toString())){
            decisionBtn.setEnabled(false);
            decisionBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c7);
        }else {
            decisionBtn.setEnabled(true);
            decisionBtn.setBackgroundResource(R.drawable.btn_oblong_bg_c12);
        }
    }

    private void decideProcess(){
        // Server time is fetched first, and only its success callback goes on to sendTakeoverApi.
        // A failure here ends the login before any credentials are sent.
        new SendApi(context).appsServertime(onServertimeResult());
    }

    private void sendTakeoverApi(){

        //latest FCM token reflect
        FCMUtils.getLatestPushToken(token -> {
            // The request is built inside the token callback, so it carries the token delivered at
            // send time. Mail and password are trimmed the same way as during validation.
            TakeoverSendBean takeoverSendBean=
                    new TakeoverSendBean(CommonUtils.superTrim(inputMail.getText().toString()),
                            CommonUtils.superTrim(inputPass.getText().toString()),
                            "2",
                            token,
                            CommonUtils.generateDeviceInfo(context,false),
                            Const.APPLI_VER);

            // The progress dialog opens only after the token arrives, and onTakeoverResult closes
            // it.
            DialogUtils.showProgressDialog(context);
            SendApi api = new SendApi(context);
            api.authsTakeover(takeoverSendBean,onTakeoverResult());
        });
    }
    private OnResult onTakeoverResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object o) {
                DialogUtils.hideProgressDialog();
                if (o instanceof TakeoverReceiveBean){
                    // Stored in the field because the profile-list callback later needs its
                    // sms_authed, user_id and token.
                    takeoverReceiveBean = (TakeoverReceiveBean) o;
                    // Registers the account's user_id with the Repro library before any local data
                    // is built.
                    Repro.setUserID(takeoverReceiveBean.user_id);

                    //ここでtakeoverのreceivebeanを元にマスターを作成＆マイグレーションをする
                    LocalToDoRead localToDoRead=new LocalToDoRead();
                    // Local database setup and the login-complete flag both happen before the
                    // branch, so both paths continue from the same local state.
                    localToDoRead.inheringMakeLocalDb();
                    StaticObject.setCompleteLoginSetting(true);

                    //OK:sms認証をする  NG : sms認証は特に不要
                    if(TextUtils.equals(takeoverReceiveBean.sms_authed, "0")){
                        SendApi sendApi = new SendApi(context);

                        ProfilesListSendBean bean = new ProfilesListSendBean(context, takeoverReceiveBean.user_id);
                        // The user_id and token from the takeover response are set on the bean
                        // again after construction.
                        bean.user_id=takeoverReceiveBean.user_id;
                        bean.token= takeoverReceiveBean.token;

                        sendApi.profilesList(bean,onProfilesListResult());
                    }else{
                        // The user info is saved and the invoice to-do is marked done before the
                        // main activity starts.
                        SaveAppData.saveUserInfo(context, takeoverReceiveBean.user_id, takeoverReceiveBean.token);
                        localToDoRead.setActionDoneFlag(LocalTodoType.INVOICE, true);

                        Intent intent = new Intent( getActivity(),UIActivityMain.class);
                        // The current activity's extras are carried over. The flags clear the
                        // existing task, so UIActivityMain becomes its root and back does not
                        // return to this login screen.
                        intent.putExtras(getActivity().getIntent());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }else{
                    // A success that carries an unexpected type is treated as a failure, and its
                    // object is passed to the error dialog.
                    onFailed(o);
                }
            }

            @Override
            public void onFailed(Object o) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), o);
                });
            }
        };
    }
    private OnResult onProfilesListResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object o) {
                // Results of any other type are ignored, so no screen change happens.
                if (o instanceof ProfileListReceiveBean) {
                    DialogUtils.hideProgressDialog();
                    ProfileListReceiveBean bean = (ProfileListReceiveBean) o;
                    //次の画面に渡すための情報をセット
                    Bundle bundle = new Bundle();
                    // The Bundle combines profile values from this response with sms_authed,
                    // user_id and token from the stored takeover response, all under string keys.
                    bundle.putString("birthday",bean.birth_t);
                    bundle.putString("nickname",bean.nickname_txt);
                    bundle.putString("smsAuth",takeoverReceiveBean.sms_authed);
                    bundle.putString("user_id",takeoverReceiveBean.user_id);
                    bundle.putString("token",takeoverReceiveBean.token);
                    startFragment(FirstInheritingFragment.this, new FirstSmsNumberInputFragment(), bundle);
                }
            }

            @Override
            public void onFailed(Object o) {
                DialogUtils.showErrorDialog(getActivity(), o);
            }
        };
    }

    private OnResult onServertimeResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object o) {
                // The registered time is stored on the UI thread just before sendTakeoverApi, so
                // it is already set when the takeover request is built. A result of any other type
                // ends the chain without a message.
                if(o instanceof ServertimeReceiveBean ){
                    ServertimeReceiveBean resultBean = (ServertimeReceiveBean) o;
                    runOnUiThread( () -> {
                        StaticObject.setResistTime(resultBean.time);
                        sendTakeoverApi();
                    });
                }
            }

            @Override
            public void onFailed(Object o) {
                DialogUtils.showErrorDialog(getActivity(), o);
            }
        };
    }
}
