/*
 * Lets the user edit their nickname and profile PR text, starting from the values passed in the
 * fragment arguments under "nickName" and "pr". If there are no arguments, the screen closes at
 * once. Otherwise init fills the fields, limits the nickname length, shows a PR character counter
 * and adds watchers that re-check whether the decision button is enabled. Tapping the button runs
 * decideProcess, which stores the trimmed texts in nicknameStr and prStr before isChangedCheck
 * reads them. Unchanged input closes the screen like a cancel; changed input is validated and sent
 * through profilesPredit, and onResult then closes the screen or shows an error.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.profiles.PreditSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.AfterInputListener;
import jp.normelio.listener.OnResult;

public class SettingsProfileFragment extends BaseFragment {

    private TextInputEditText nicknameText;
    private TextInputEditText prTxt;
    private SwitchableTextButton decisionBtn;
    private String nicknameStr;
    private String prStr;
    /**
     * Both limits are read once, when the fragment is constructed. They feed the input filter, the
     * counter text and the checks in decideProcess.
     */
    private int NICKNAME_LENGTH = StaticObject.getValidation_array().nickname_length;
    private int PR_LENGTH = StaticObject.getValidation_array().pr_length;
    /**
     * Holds the original values, which isChangedCheck compares against. It is set before init, so
     * it is non-null whenever init or a click runs.
     */
    private Bundle bundle;
    private TextView counter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_profile,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments()!=null){
            bundle = getArguments();
            init();
        }else{
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(),"screen_nickname_pr_setting");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("");
    }

    private void init() {
        nicknameText = findViewById(R.id.nickname_text);
        prTxt = findViewById(R.id.pr_txt);
        // Only the nickname gets a LengthFilter. A PR text that is too long can still be typed and
        // is rejected only in decideProcess.
        final InputFilter[] nicknameFilter = {new InputFilter.LengthFilter(NICKNAME_LENGTH)};
        nicknameText.setFilters(nicknameFilter);
        nicknameText.setText(bundle.getString("nickName"));
        prTxt.setText(bundle.getString("pr"));
        // Counts the untrimmed pre-filled text; for example, 12 characters with a limit of 100
        // gives "12/100文字".
        String count = prTxt.getText().toString().length()+"/"+PR_LENGTH+"文字";
        counter = findViewById(R.id.counter);
        counter.setText(count);
        nicknameText.addTextChangedListener(afterInputTextWatcher());
        prTxt.addTextChangedListener(CommonUtils.onChangedTextWatcher(prTxt));
        // prTxt has two watchers: the common one from CommonUtils and the counter watcher, which
        // also re-checks the button.
        prTxt.addTextChangedListener(afterInputTextWatcher(counter));

        decisionBtn = findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent( "tap_nickname_pr_setting_decision");
                decideProcess();
            }
        });
        // Sets the first enabled state from the pre-filled nickname, before any edit fires a
        // watcher.
        setDecisionBtnEnable();

    }

    private void decideProcess(){
        // 変数化
        nicknameStr = CommonUtils.superTrim(nicknameText.getText().toString());
        // These fields must be assigned before isChangedCheck, because that method reads them
        // rather than the text views.
        prStr = CommonUtils.superTrim(prTxt.getText().toString());

        // 変更点の確認
        if (isChangedCheck()){

            // 特殊文字チェック
            if (CommonUtils.isMatchProhibitedCharacters(nicknameStr)) {
                // The checks run in order, and only the first failure shows a toast: prohibited
                // characters, then nickname length, then PR length.
                showToast(getString(R.string.prohibited_char_error));

            } else

            // ニックネームチェック
            if (nicknameStr.length() > NICKNAME_LENGTH) {
                showToast("ニックネームは"+NICKNAME_LENGTH+"文字以内で入力してください。");

            } else

            // 本文チェック
            if (prStr.length() > PR_LENGTH) {
                showToast("プロフィールの本文は"+PR_LENGTH+"文字以内で入力してください。");


            } else {

                // 変更点があるかつ変更要素がバリデーションチェックした場合、api送信
                DialogUtils.showProgressDialog(context);
                // The progress dialog opened here is hidden in both callbacks of onResult.
                new SendApi(context).profilesPredit(new PreditSendBean(context, prStr, nicknameStr), onResult());
            }


        } else {
            // キャンセルとみなし、動作を中断し、前の画面に戻る
            stopThisFragment();
        }
    }

    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object o) {
                DialogUtils.hideProgressDialog();
                new LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT,true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the close is posted to the UI thread. Hiding the dialog and setting
                        // the flag run on whatever thread delivers the callback.
                        stopThisFragment();
                    }
                });
            }

            @Override
            public void onFailed(Object o) {
                DialogUtils.hideProgressDialog();
                // On failure the screen stays open with the user's edits, so the user can tap the
                // button again.
                DialogUtils.showErrorDialog(getActivity(),o);
            }
        };
    }

    @Override
    public boolean onBackPressed() {
        stopThisFragment();
        return false;
    }

    // 変更点がない場合もcancelと同義
    private Boolean isChangedCheck() {
        // An original PR that is null or "" is treated as empty. So an original null with a
        // current "" is no change, whereas TextUtils.equals(null, "") alone would report a change.
        if (TextUtils.isEmpty(bundle.getString("pr"))){
            return !TextUtils.equals(nicknameStr, bundle.getString("nickName")) || (!TextUtils.isEmpty(prStr));
        }else{
            // A non-empty original PR is compared exactly with the trimmed current text, and the
            // nickname is always compared exactly.
            return !TextUtils.equals(nicknameStr, bundle.getString("nickName")) || (!TextUtils.equals(prStr, bundle.getString("pr")));
        }
    }

    /**
     * The button is enabled only when the trimmed nickname is non-empty; the PR text has no
     * effect. This also overwrites nicknameStr, which decideProcess reassigns before using it.
     */
    private void setDecisionBtnEnable(){
        nicknameStr = CommonUtils.superTrim(nicknameText.getText().toString());
        boolean btnEnabled = !TextUtils.isEmpty(nicknameStr);
        decisionBtn.setEnabled(btnEnabled);
    }

    private AfterInputTextWatcher afterInputTextWatcher(){
        return new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                setDecisionBtnEnable();
            }
        });
    }
    private AfterInputTextWatcher afterInputTextWatcher(final TextView counterText){
        return new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                // s is the whole current PR text, untrimmed, so the counter can show more than the
                // length that decideProcess later checks.
                String count = s.length()+"/"+PR_LENGTH+"文字";
                counterText.setText(count);
                setDecisionBtnEnable();
            }
        });
    }
}
