/*
 * Edits a person's family and given names and their katakana readings, starting from values passed
 * in the fragment arguments. Without arguments the fragment stops at once; otherwise every field
 * gets a text watcher that enables the decision button only when all four trimmed values are
 * non-empty. On tapping the button, unchanged input goes straight to the subclass's
 * transitionProcess, while changed input is checked for prohibited characters, length and katakana
 * readings, confirmed in a dialog and sent to the server. A successful reply marks the local
 * profile-edit task as done and then transitions on the UI thread; a failed one shows an error
 * dialog.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.google.android.material.textfield.TextInputEditText;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.profiles.ProfilesBaseeditSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.listener.OnResult;

public abstract class BasePersonalFragment extends BaseFragment {

    //ベース
    private TextInputEditText lastName, firstName, lastNameKana, firstNameKana;
    private ScrollView scrollView;
    protected SwitchableTextButton decisionBtn;
    protected String lastNameStr, firstNameStr, lastNameKanaStr, firstNameKanaStr;
    protected Bundle bundle;

    /**
     * Each of the four trimmed values may be up to this many characters; 257 is rejected.
     */
    private final int NAME_LENGTH = 256;//姓名用文字数制限

    //*********************************************
    // ライフサイクル
    //*********************************************

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.settings_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are the only source of the starting names and are kept in bundle for the
        // change check and for transitionProcess.
        if (getArguments() != null) {
            bundle = getArguments();
            init();
        } else {
            stopThisFragment();
        }
    }

    private void init() {
        lastName = (TextInputEditText) findViewById(R.id.last_name);
        firstName = (TextInputEditText) findViewById(R.id.first_name);
        lastNameKana = (TextInputEditText) findViewById(R.id.last_name_kana);
        firstNameKana = (TextInputEditText) findViewById(R.id.first_name_kana);

        // A missing key gives null, which leaves that field empty and makes isChangedCheck use its
        // any-value-entered branch.
        lastName.setText(bundle.getString("lastName"));
        firstName.setText(bundle.getString("firstName"));
        lastNameKana.setText(bundle.getString("lastNameKana"));
        firstNameKana.setText(bundle.getString("firstNameKana"));

        lastName.addTextChangedListener(afterInputTextWatcher());
        firstName.addTextChangedListener(afterInputTextWatcher());
        lastNameKana.addTextChangedListener(afterInputTextWatcher());
        firstNameKana.addTextChangedListener(afterInputTextWatcher());

        // Filters are installed after the initial setText, so they screen only later typing and
        // pastes.
        setValidate();

        //次に進むボタンタップ時の処理
        decisionBtn = (SwitchableTextButton) findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent(nextBtnTrackingId());
            decideProcess();
        });
        // Sets the button state once for the prefilled text, since the watchers react only to
        // later changes.
        setDecisionBtnEnable();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lastNameKana.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 200));
        firstNameKana.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 200));
    }

    /**
     * 決定ボタンを押した時の処理
     */
    private void decideProcess() {
        // Values are trimmed again here rather than trusting the fields last written by
        // setDecisionBtnEnable.
        lastNameStr = CommonUtils.superTrim(lastName.getText().toString());
        firstNameStr = CommonUtils.superTrim(firstName.getText().toString());
        lastNameKanaStr = CommonUtils.superTrim(lastNameKana.getText().toString());
        firstNameKanaStr = CommonUtils.superTrim(firstNameKana.getText().toString());

        //何も変更されていなければ何もせずに次の画面へ
        if (isChangedCheck()) {

            //禁止文字が含まれていたらエラー表示
            if (CommonUtils.isMatchProhibitedCharacters(lastNameStr)
                    || CommonUtils.isMatchProhibitedCharacters(firstNameStr)
                    || CommonUtils.isMatchProhibitedCharacters(lastNameKanaStr)
                    || CommonUtils.isMatchProhibitedCharacters(firstNameKanaStr)) {
                // Each failed check shows a toast and returns, so no dialog and no server call
                // happen.
                showToast(getString(R.string.prohibited_char_error));
                return;
            }
            //文字数判定
            if (lastNameStr.length() > NAME_LENGTH
                    || firstNameStr.length() > NAME_LENGTH
                    || lastNameKanaStr.length() > NAME_LENGTH
                    || firstNameKanaStr.length() > NAME_LENGTH) {
                showToast("\u59d3\u540d\u30fb\u59d3\u540d\uff08\u30d5\u30ea\u30ac\u30ca\uff09\u306f\u3001256\u6587\u5b57\u4ee5\u5185\u3067\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
                return;
            }

            //フリガナが全角カタカナじゃなければエラー表示
            if (!lastNameKanaStr.matches("^[\\u30A0-\\u30FF]+$")
                    || !firstNameKanaStr.matches("^[\\u30A0-\\u30FF]+$")) {
                // Both patterns are anchored and use +, so each reading must be non-empty and made
                // only of characters from U+30A0 to U+30FF.
                showToast("\u304a\u540d\u524d\u306e\u8aad\u307f\u306f\u5168\u89d2\u30ab\u30bf\u30ab\u30ca\u3092\u5165\u529b\u3057\u3066\u304f\u3060\u3055\u3044");
                return;
            }

            //名前確認ダイアログ表示
            String str = lastNameStr + firstNameStr + "(" + lastNameKanaStr + firstNameKanaStr
                    + ")\u3055\u3093\n\u3067\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f\n\n\u6c7a\u5b9a\u5f8c\u3001\u6c0f\u540d\u306e\u5909\u66f4\u306f\u3067\u304d\u307e\u305b\u3093";

            //ダイアログ表示
            DialogUtils.showCustomDialog(getParentFragmentManager(), str, v -> {

                // The progress dialog opened on confirmation is closed in both callbacks of
                // onResult.
                DialogUtils.showProgressDialog(context);

                //サーバーに送信
                SendApi sendApi = new SendApi(context);
                // The bean is built from the field values trimmed at the start of decideProcess.
                sendApi.profilesBaseedit(
                        new ProfilesBaseeditSendBean(
                                context,
                                lastNameStr,
                                firstNameStr,
                                lastNameKanaStr,
                                firstNameKanaStr), onResult());

            }, null);
        } else transitionProcess(bundle);
    }

    //*********************************************
    // APIレスポンス受け取り
    //*********************************************

    private OnResult onResult() {
        // onSuccess sets the PROFILE_EDIT done flag before posting the transition to the UI
        // thread; onFailed leaves the user on this screen.
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {

                DialogUtils.hideProgressDialog();

                //更新フラグをtrueに変更
                new LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true);

                //遷移処理
                runOnUiThread(() -> transitionProcess(bundle));
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                //通信処理のエラーダイアログ
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    //*********************************************
    // バリデーションチェック
    //*********************************************

    private void setValidate() {

        // 数字を除外したい場合
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // The check runs on each inserted chunk: a chunk made only of ASCII or full-width
            // digits is dropped, while mixed text such as "a1" is kept whole and deletions, whose
            // source is empty, pass.
            if (source.toString().matches("^[\\d\uFF10-\uFF19]+$"))
                return "";
            else return source;
        };

        // EditTextに「Filter」を設置
        lastName.setFilters(new InputFilter[]{filter});
        // The same filter instance is shared by all four fields, which works because it keeps no
        // state.
        firstName.setFilters(new InputFilter[]{filter});
        lastNameKana.setFilters(new InputFilter[]{filter});
        firstNameKana.setFilters(new InputFilter[]{filter});
    }

    //*********************************************
    // onBackPressedの処理
    //*********************************************

    @Override
    public boolean onBackPressed() {
        // Leaves through stopThisFragment without saving or checking the input.
        stopThisFragment();
        return false;
    }

    //*********************************************
    // 変更されているかどうかの判定
    //*********************************************

    private Boolean isChangedCheck() {

        // Holds true when the input differs from the arguments.
        boolean isChanged;
        // When all four original values are present, any differing trimmed value counts as a
        // change; if the user leaves prefilled names untouched, this gives false and no request is
        // sent.
        if (!TextUtils.isEmpty(bundle.getString("lastName"))
                && !TextUtils.isEmpty(bundle.getString("firstName"))
                && !TextUtils.isEmpty(bundle.getString("lastNameKana"))
                && !TextUtils.isEmpty(bundle.getString("firstNameKana"))) {

            //入っている値と変更後の値が異なれば true
            isChanged = !TextUtils.equals(lastNameStr, bundle.getString("lastName"))
                    || !TextUtils.equals(firstNameStr, bundle.getString("firstName"))
                    || !TextUtils.equals(lastNameKanaStr, bundle.getString("lastNameKana"))
                    || !TextUtils.equals(firstNameKanaStr, bundle.getString("firstNameKana"));
        } else {
            //元の値に未入力があれば、いずれかが入力されていれば true
            isChanged = !TextUtils.isEmpty(lastNameStr)
                    || !TextUtils.isEmpty(firstNameStr)
                    || !TextUtils.isEmpty(lastNameKanaStr)
                    || !TextUtils.isEmpty(firstNameKanaStr);
        }
        // With any original value missing, the else branch counts any non-empty input as a change,
        // so a first entry always goes through validation and the server.
        return isChanged;
    }

    //*********************************************
    // 抽象メソッド
    //*********************************************

    protected abstract void transitionProcess(Bundle bundle);
    protected abstract String nextBtnTrackingId();

    //*********************************************
    // button制御
    //*********************************************

    /**
     * エディットテキストに入力があれば「次に進む」ボタンを制御
     */
    private AfterInputTextWatcher afterInputTextWatcher() {
        // Each field gets its own watcher, and every change re-runs the full four-field check.
        return new AfterInputTextWatcher(sequence -> setDecisionBtnEnable());
    }

    private void setDecisionBtnEnable() {
        // These assignments overwrite the shared name fields on every keystroke, which
        // decideProcess later recomputes from the same text.
        lastNameStr = CommonUtils.superTrim(lastName.getText().toString());
        firstNameStr = CommonUtils.superTrim(firstName.getText().toString());
        lastNameKanaStr = CommonUtils.superTrim(lastNameKana.getText().toString());
        firstNameKanaStr = CommonUtils.superTrim(firstNameKana.getText().toString());
        boolean isEnabled = (!TextUtils.isEmpty(lastNameStr)
                && !TextUtils.isEmpty(firstNameStr)
                && !TextUtils.isEmpty(lastNameKanaStr)
                && !TextUtils.isEmpty(firstNameKanaStr));
        // Whitespace-only input is trimmed to empty and keeps the button disabled.
        decisionBtn.setEnabled(isEnabled);
    }
}
