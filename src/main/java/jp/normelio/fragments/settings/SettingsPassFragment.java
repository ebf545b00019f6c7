/*
 * Lets the user either set a first password or change an existing one, with the mode taken from
 * the "pass" argument: "0" is first setup and "1" is change. Text watchers on the input fields
 * keep the character counters current and enable the register button. A tap runs decideProcess,
 * which fills the shared string fields that both API calls read. decideProcess validates the input
 * and then calls chkApiPass, whose success opens a confirmation dialog. Confirming it runs
 * registerPass, which closes the screen and returns a Bundle with the new state.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.send.profiles.PasseditSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

public class SettingsPassFragment extends BaseFragment {
    /**
     * PASS_MAX_LENGTH caps what the button check and the counters accept, while checkInputPass
     * enforces both limits when the user taps register.
     */
    private final int PASS_MAX_LENGTH = 20;
    private final int PASS_MIN_LENGTH = 8;

    private LinearLayout nowPassLayout;
    private EditText nowPass;
    private TextView newPassTitle;
    private EditText newPass;
    private TextView confirmationPassTitle;
    private EditText confirmationPass;
    private SwitchableTextButton passRegisterButton;
    private TextView newCounter;
    private TextView confirmationCounter;

    private ScrollView scrollView;

    /**
     * Holds the mode from the "pass" argument. The code handles only "0" and "1"; for any other
     * value the titles keep their layout defaults, the button is never toggled, and decideProcess
     * returns without doing anything.
     */
    private String passSet;
    /**
     * These strings are captured in decideProcess and read later by chkApiPass and registerPass,
     * so both requests send the same values even if the fields are edited in between.
     */
    private String newPassStr;
    private String nowPassStr;
    private String confirmationPassStr;

    private SendApi sendApi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_pass, container, false);
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments init never runs and the screen closes at once, so the view fields stay
        // null.
        if (getArguments() != null) {
            passSet = getArguments().getString("pass");
            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_password_setting");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("パスワード設定");
    }

    private void init() {
        sendApi = new SendApi(this.context);

        nowPassLayout = findViewById(R.id.now_pass_layout);
        nowPass = findViewById(R.id.now_pass);
        newPassTitle = findViewById(R.id.new_pass_title);
        newPass = findViewById(R.id.new_pass);
        confirmationPassTitle = findViewById(R.id.confirmation_pass_title);
        confirmationPass = findViewById(R.id.confirmation_pass);
        newCounter = findViewById(R.id.new_counter);
        confirmationCounter = findViewById(R.id.confirmation_counter);

        // The counters start at "0/20文字" and are updated by the watchers from
        // afterInputTextWatcher.
        String counter = "0/" + PASS_MAX_LENGTH + "文字";
        newCounter.setText(counter);
        confirmationCounter.setText(counter);

        // One filter instance is shared by all three fields, and each setFilters call replaces any
        // filters set in the layout.
        InputFilter alphaNumericFilter = CommonUtils.inputFilterHalf();
        nowPass.setFilters(new InputFilter[] {alphaNumericFilter});
        newPass.setFilters(new InputFilter[] {alphaNumericFilter});
        confirmationPass.setFilters(new InputFilter[] {alphaNumericFilter});

        // The current-password field has no counter, so its watcher only re-evaluates the button.
        nowPass.addTextChangedListener(new AfterInputTextWatcher(s -> toggleRegisterButton()));
        newPass.addTextChangedListener(afterInputTextWatcher(newCounter));
        confirmationPass.addTextChangedListener(afterInputTextWatcher(confirmationCounter));

        scrollView = findViewById(R.id.scrollView);

        // First setup hides the current-password row and retitles the remaining two fields. Only
        // change mode also attaches a touch listener to the new-password field.
        if (passSet.equals("0")) {
            nowPassLayout.setVisibility(View.GONE);

            newPassTitle.setText("パスワード");
            confirmationPassTitle.setText("パスワード(確認用)");

            confirmationPass.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 80));

        } else if (passSet.equals("1")) {
            newPassTitle.setText("新しいパスワード");
            confirmationPassTitle.setText("新しいパスワード(確認用)");

            confirmationPass.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 150));
            newPass.setOnTouchListener(CommonUtils.textBoxTouchListener(scrollView, 80));
        }

        passRegisterButton = findViewById(R.id.pass_register_button);
        passRegisterButton.setText("登録");
        passRegisterButton.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_password_setting_back");
            decideProcess();
        });
    }

    /**
     * Trims all three inputs with CommonUtils.superTrim and then branches on the mode. Any failed
     * check returns early with a dialog or toast already shown, and only input that passes every
     * check reaches the server check.
     */
    private void decideProcess() {
        nowPassStr = CommonUtils.superTrim(nowPass.getText().toString());
        newPassStr = CommonUtils.superTrim(newPass.getText().toString());
        confirmationPassStr = CommonUtils.superTrim(confirmationPass.getText().toString());

        //初設の判定
        if (passSet.equals("0")) {
            if (checkInputPass()) {
                // In first setup the current-password field is hidden, so nowPassStr is cleared
                // before any request sends it.
                nowPassStr = "";
            } else {
                return;
            }

            //変更の判定
        } else if (passSet.equals("1")) {
            // If all three fields are empty the user changed nothing, so the screen closes without
            // a request.
            if (TextUtils.isEmpty(newPassStr) && TextUtils.isEmpty(nowPassStr) && TextUtils.isEmpty(confirmationPassStr)) {
                stopThisFragment();
                return;

            } else if (TextUtils.isEmpty(nowPassStr) || TextUtils.isEmpty(newPassStr) || TextUtils.isEmpty(confirmationPassStr)) {
                showInsufficientInputDialog();
                return;

            } else {
                if (!checkInputPass()) {
                    return;
                }
            }

        } else {
            return;
        }

        //API
        chkApiPass(new OnResult() {
            @Override
            public void onSuccess(Object response) {
                DialogUtils.showCustomDialog(
                        getParentFragmentManager(),
                        "パスワードを登録しますか？",
                        view -> registerPass(),
                        null);
            }

            @Override
            public void onFailed(Object response) {

            }
        });
    }

    /**
     * Sends the same password pair as registerPass but adds a trailing "1" argument to
     * PasseditSendBean. The progress dialog shown here is hidden on the UI thread in both
     * callbacks, before onResult is called.
     */
    private void chkApiPass(OnResult onResult) {
        //共通ダイアログ表示
        DialogUtils.showProgressDialog(context);

        sendApi.profilesPassedit(new PasseditSendBean(context, nowPassStr, newPassStr, "0", "1"), new OnResult() {
            @Override
            public void onSuccess(Object response) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    onResult.onSuccess(response);
                });
            }

            @Override
            public void onFailed(Object response) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    // The failure response is cast to ReceiveBean without a check, to read
                    // return_code and return_message.
                    ReceiveBean bean = (ReceiveBean) response;

                    // Return code "2" shows a caution dialog with the server's message, or the
                    // fixed fallback text when that message is empty. Any other code goes to the
                    // generic error dialog. Either way the caller's onFailed runs afterwards.
                    if (TextUtils.equals(bean.return_code, "2")) {
                        runOnUiThread(() -> {
                            String message = TextUtils.isEmpty(bean.return_message) ? "現在のパスワードが一致しません" : bean.return_message;
                            DialogUtils.showCustomOKDialog(
                                    getParentFragmentManager(),
                                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                                    message,
                                    null);
                        });
                    } else {
                        DialogUtils.showErrorDialog(getActivity(), response);
                    }
                    onResult.onFailed(response);
                });
            }
        });
    }

    /**
     * Sends the actual registration request, which is the same bean as the check but without the
     * trailing "1".
     */
    private void registerPass() {
        //共通ダイアログ表示
        DialogUtils.showProgressDialog(context);

        sendApi.profilesPassedit(new PasseditSendBean(context, nowPassStr, newPassStr, "0"), new OnResult() {
            @Override
            public void onSuccess(Object response) {
                runOnUiThread(() -> {
                    //共通ダイアログ削除
                    DialogUtils.hideProgressDialog();

                    //データを戻す
                    Bundle bundle = new Bundle();
                    bundle.putString("pass", "1");
                    bundle.putString("nowPass", nowPassStr);
                    bundle.putString("newPass", newPassStr);

                    //前画面へ戻る
                    stopThisFragment(bundle);
                });
            }

            @Override
            public void onFailed(Object response) {
                runOnUiThread(() -> {
                    //共通ダイアログ削除
                    DialogUtils.hideProgressDialog();
                    ReceiveBean bean = (ReceiveBean) response;

                    // Handles failures the same way as chkApiPass, but there is no caller
                    // callback, so the screen stays open for another try.
                    if (TextUtils.equals(bean.return_code, "2")) {
                        runOnUiThread(() -> {
                            String message = TextUtils.isEmpty(bean.return_message) ? "現在のパスワードが一致しません" : bean.return_message;
                            DialogUtils.showCustomOKDialog(
                                    getParentFragmentManager(),
                                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                                    message,
                                    null);
                        });
                    } else {
                        DialogUtils.showErrorDialog(getActivity(), response);
                    }
                });
            }
        });
    }

    /**
     * Builds a watcher that rewrites the given counter with the current length, for example
     * "8/20文字" after eight characters, and then re-evaluates the button.
     */
    private AfterInputTextWatcher afterInputTextWatcher(TextView textView) {
        return new AfterInputTextWatcher(s -> {
            String text = s.length() + "/" + PASS_MAX_LENGTH + "文字";
            textView.setText(text);
            toggleRegisterButton();
        });
    }

    private void showInsufficientInputDialog() {
        DialogUtils.showCustomDialog(
                getParentFragmentManager(),
                BaseCustomAlertDialogFragment.IconType.QUESTION,
                "未入力の項目があります。\n破棄しますか？",
                view -> stopThisFragment(),
                null);
    }

    /**
     * In first setup only the new and confirmation fields must be valid. In change mode the
     * current password must be valid too.
     */
    private void toggleRegisterButton() {
        if (passSet.equals("0")) {
            passRegisterButton.setEnabled(checkEnableText(newPass) && checkEnableText(confirmationPass));

        } else if (passSet.equals("1")) {
            passRegisterButton.setEnabled(checkEnableText(newPass) && checkEnableText(confirmationPass) && checkEnableText(nowPass));
        }
    }

    /**
     * Checks only for a length between 1 and PASS_MAX_LENGTH on the raw text. The button can
     * therefore be enabled with 3 characters, and checkInputPass rejects that on tap.
     */
    private boolean checkEnableText(EditText editText) {
        return editText.getText().length() != 0 && editText.getText().length() <= PASS_MAX_LENGTH;
    }

    /**
     * Runs three checks in order and stops at the first failure: the two new strings must match,
     * then both must be 8 to 20 characters, then none of the three strings may contain prohibited
     * characters. For example, "abcd1234" and "abcd1235" fail the match check, and a matching
     * 7-character pair fails the length check.
     */
    private boolean checkInputPass() {
        // 入力された新しいパスワードと確認用パスワードの一致の確認
        if (!TextUtils.equals(newPassStr, confirmationPassStr)) {
            DialogUtils.showCustomOKDialog(
                    getParentFragmentManager(),
                    BaseCustomAlertDialogFragment.IconType.CAUTION,
                    getString(R.string.pass_double_chk_error),
                    null);
            return false;

        } else if (newPassStr.length() > PASS_MAX_LENGTH ||
                newPassStr.length() < PASS_MIN_LENGTH ||
                confirmationPassStr.length() > PASS_MAX_LENGTH ||
                confirmationPassStr.length() < PASS_MIN_LENGTH) {
            showToast(getString(R.string.pass_length_error, PASS_MIN_LENGTH, PASS_MAX_LENGTH));
            return false;

        } else if (CommonUtils.isMatchProhibitedCharacters(nowPassStr)
                || CommonUtils.isMatchProhibitedCharacters(newPassStr)
                || CommonUtils.isMatchProhibitedCharacters(confirmationPassStr)) {
            showToast(getString(R.string.prohibited_char_error));
            return false;

        } else {
            return true;
        }
    }
}
