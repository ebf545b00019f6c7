/*
 * Lets a first-time registrant choose a nickname, starting from the app-wide default and capped at
 * the nickname length from the validation settings, with a live character counter. The screen
 * needs an AuthSendBean argument. Pressing send validates the trimmed text and posts it through
 * authsNickName. On an accepted return code, the nickname is stored in that bean and the bean is
 * passed to FirstSmsNumberInputFragment. Problems found before sending show a toast; problems
 * after sending show an error dialog.
 */
package jp.normelio.fragments.firstTime;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.bean.send.auths.NickNameSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.AfterInputListener;
import jp.normelio.listener.OnResult;

public class FirstNickNameInputFragment extends BaseFragment {

    private EditText nickNameText;
    /**
     * Read once when the fragment instance is created, so a later change to the validation
     * settings does not affect a screen that is already built.
     */
    private int NICKNAME_LENGTH  =StaticObject.getValidation_array().nickname_length;
    private SwitchableTextButton nickNameSendButton;
    private AuthSendBean authSendBean;
    private TextView counter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_nickname_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onActive() {
        super.onActive();
        ReproUtils.track("screen_first_nickname_setting");
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_first_nickname_setting");
        setActionBarBackButton();
        setTitle("会員登録");
    }
    private void init() {

        counter = (TextView) findViewById(R.id.counter);
        // Provisional text; it is overwritten once the default nickname has been placed in the
        // field.
        counter.setText("0/"+NICKNAME_LENGTH+"文字");


        nickNameText = (EditText) findViewById(R.id.nickname_text); 
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(NICKNAME_LENGTH);

        String Default_nickname = StaticObject.getDefault_nickname();
        // The default is set before the length filter is installed, so a longer default is not cut
        // by the filter, and sendNickname's length check still applies to it.
        nickNameText.setText(Default_nickname);

        nickNameText.setFilters(filters);
        nickNameSendButton = (SwitchableTextButton) findViewById(R.id.nickname_send_btn);
        // Enabled from the start even when the default is empty, because the watcher added below
        // reacts only to later edits.
        nickNameSendButton.setEnabled(true);
        nickNameSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent("tap_first_nickname_setting_next");
                sendNickname();
            }
        });
        // Shows the default's length; for example, a five-character default with a limit of 10
        // gives "5/10文字".
        counter.setText(Default_nickname.length() + "/" + NICKNAME_LENGTH + "文字");

        nickNameText.addTextChangedListener(new AfterInputTextWatcher(
                new AfterInputListener() {
                    @Override
                    public void afterInput(CharSequence s) {
                        // Each edit enables or disables the button depending on emptiness and
                        // refreshes the counter; typing a third character with a limit of 10 shows
                        // "3/10文字".
                        nickNameSendButton.setEnabled(!TextUtils.isEmpty(s));
                        counter.setText(s.length() + "/" + NICKNAME_LENGTH + "文字");
                    }
                }));


        // The AuthSendBean from the previous screen is kept here and filled with the nickname
        // after the server accepts it.
        authSendBean = (AuthSendBean) getArgumentsSerializable();
        if (authSendBean == null) stopThisFragment();
    }

    private void sendNickname(){
        String value = CommonUtils.superTrim(nickNameText.getText().toString());

        // The checks run in order: prohibited characters, then emptiness after trimming, then
        // length. The first failure shows a toast and nothing is sent.
        if(CommonUtils.isMatchProhibitedCharacters(value)){
            showToast(getString(R.string.prohibited_char_error));
            return;
        }

        if (TextUtils.isEmpty(value)) {
            showToast("ニックネームを入力してください。");
            return;
        }
        // Measures the untrimmed field text, so surrounding spaces count toward the limit.
        if (nickNameText.getText().length() > NICKNAME_LENGTH) {
            showToast("ニックネームは"+NICKNAME_LENGTH+"文字以内で入力してください。");
            return;
        }

        DialogUtils.showProgressDialog(getContext());
        NickNameSendBean bean = new NickNameSendBean(value);
        SendApi sendApi = new SendApi(getContext());
        sendApi.authsNickName(bean ,onResult());
    }

    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof ReceiveBean) {

                    DialogUtils.hideProgressDialog();

                    ReceiveBean bean = (ReceiveBean) o;

                    // Proceeds only when return_code is non-empty and not "2". For example, "1"
                    // moves on, while "2" or an empty code goes to onFailed, which closes the
                    // progress dialog and shows the error.
                    if(!TextUtils.isEmpty(bean.return_code) && !TextUtils.equals(bean.return_code,"2")){
                        // The nickname is read from the field again and trimmed, instead of
                        // reusing the value that was sent.
                        authSendBean.nickname = CommonUtils.superTrim(nickNameText.getText().toString());
                        startFragment(
                                FirstNickNameInputFragment.this,
                                new FirstSmsNumberInputFragment(),
                                authSendBean);
                    }else{
                        onFailed(o);

                    }
                }
            }

            @Override
            public void onFailed(Object o) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), o);
            }
        };
    }
}
