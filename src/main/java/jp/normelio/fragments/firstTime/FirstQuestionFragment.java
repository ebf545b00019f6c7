/*
 * Lets a user pick a Google account email, choose an inquiry category on
 * FirstQuestionSelectFragment, type a message and send it through SendApi.authsInquiry. init wires
 * the views: tapping the category row opens the selection screen, whose returned bundle arrives
 * through onSendBackFragmentBundleListener and sets questionType and its visible title. The first
 * touch on the email field launches the account picker through an ActivityResultLauncher whose
 * result fills the field. The text watchers and the category callback all call setSendBtnEnable,
 * which swaps the active and greyed-out send buttons; sending validates input, asks for
 * confirmation, then posts an InquirySendBean without phone or birthday.
 */
package jp.normelio.fragments.firstTime;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.gms.common.AccountPicker;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Inquiry_category_before_array;
import jp.normelio.common.bean.send.auths.InquirySendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.AfterInputListener;
import jp.normelio.listener.OnResult;

public class FirstQuestionFragment extends BaseFragment {

    private final int QUESTION_TEXT_LENGTH = 1000;//お問い合わせ文の文字制限
    private final int MAIL_LENGTH = 512;//メール文の文字制限

    private LinearLayout questionLayout;
    private TextView questionTypeTitle;
    private TextView fAndQText;
    private TextInputEditText questionText;
    private TextInputEditText inputMail;
    private Button decision;
    private Button decisionDisable;                                       //送信ボタン（グレーアウト）
    /**
     * Read from StaticObject in init and used only to map a returned category id to its display
     * name.
     */
    private List<Inquiry_category_before_array> inquiry_category_before_array; //APIより取得したお問い合わせカテゴリーリスト
    /**
     * Holds the id from the last bundle returned by the selection screen; while it is null or
     * empty the send button stays disabled.
     */
    private String questionType = null;                                  //選択したお問い合わせカテゴリー
    /**
     * True from init until the first touch release on the email field opens the picker; nothing in
     * this class sets it back, so later touches only focus the field.
     */
    private Boolean isShowPicker;

    private String appVer, deviceName, osVersion, networkProvider;

    /**
     * Registered as a field initializer because the AndroidX result API requires registration
     * before the fragment is created; pickUserAccount only launches it.
     */
    private final ActivityResultLauncher<Intent> mPickUserAccountResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        int resultCode = result.getResultCode();
                        Intent data = result.getData();
                        // When the picker returns no intent or no extras, e.g. the user backs out,
                        // the field keeps its current text.
                        if (data == null || data.getExtras() == null) {
                            // NOP
                        } else {
                            // アカウントのメールアドレスを読み込んで適用
                            String emailAddr = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                            // The watcher on inputMail rechecks the send button when the field is
                            // filled here.
                            inputMail.setText(emailAddr);
                        }
                    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    @Override
    public void onActive() {
        super.onActive();

        // アナリティクス
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_inquiry");

        setActionBarBackButton();
        // 画面タイトル
        setTitle("お問い合わせ");
    }

    private void init() {
        questionLayout = findViewById(R.id.question_layout);
        // Opens the category list; the chosen id comes back through
        // onSendBackFragmentBundleListener, which is set below.
        questionLayout.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_inquiry_select");

            // お問い合わせ選択
            FirstQuestionSelectFragment questionSelectFragment = new FirstQuestionSelectFragment();
            startFragment(FirstQuestionFragment.this, questionSelectFragment);
        });

        // お問い合わせカテゴリー
        questionTypeTitle = findViewById(R.id.question_type_title);
        fAndQText = findViewById(R.id.f_and_q_text);
        // The string resource is rendered as HTML in legacy mode, so markup inside it is shown
        // formatted rather than as raw tags.
        fAndQText.setText(HtmlCompat.fromHtml(getString(R.string.f_and_q_text), HtmlCompat.FROM_HTML_MODE_LEGACY));
        fAndQText.setTextColor(ContextCompat.getColor(context, R.color.C10));

        // APIより取得したお問い合わせカテゴリーリスト
        inquiry_category_before_array = StaticObject.getInquiry_category_before_array();

        // Fragmentで取得したbundleが渡されるようにする
        onSendBackFragmentBundleListener = bundle -> {
            // 画面戻る処理内容
            String id;
            if (bundle != null) {
                // 「お問い合わせ」画面で選択したIDを取得
                id = bundle.getString("id");
                questionType = id;
            }

            if (!TextUtils.isEmpty(questionType)) {
                // お問い合わせカテゴリーにIDに対応した値をセット
                for (Inquiry_category_before_array inquiryCategory : inquiry_category_before_array) {
                    // Each matching entry overwrites the title and colours it C1; an id with no
                    // match leaves the title unchanged while questionType still holds the id, so
                    // send can still be enabled.
                    if (TextUtils.equals(inquiryCategory.id, questionType)) {
                        questionTypeTitle.setText(inquiryCategory.name);
                        questionTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.C1));
                    }
                }
            }

            // Runs whether or not a category arrived, so returning without a choice leaves the
            // buttons consistent with the current fields.
            setSendBtnEnable();
        };

        // メールアドレス
        inputMail = findViewById(R.id.input_mail);
        isShowPicker = true; //アカウント選択画面の二重表示を防ぐ
        // Only ACTION_UP triggers the picker, so one tap opens it once; returning false lets the
        // field still handle the touch for focus and cursor.
        inputMail.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isShowPicker) {
                    pickUserAccount();
                    isShowPicker = false;
                }
            }
            return false;
        });
        inputMail.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                // Also fires when the picker result fills the field through setText.
                setSendBtnEnable();
            }
        }));

        // お問い合わせ内容
        questionText = findViewById(R.id.question_text);
        questionText.addTextChangedListener(CommonUtils.onChangedTextWatcher(questionText));
        questionText.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                setSendBtnEnable();
            }
        }));

        // アプリバージョン取得
        appVer = Const.APPLI_VER;
        // 機種
        deviceName = Build.MODEL;
        // OSバージョン
        osVersion = "Android " + Build.VERSION.RELEASE;
        // 端末ブランド
        networkProvider = Build.BRAND;

        // 送信ボタン
        decision = findViewById(R.id.decision);
        decision.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_inquiry_send");

            // Validation works on the superTrim results, not the raw text that setSendBtnEnable
            // checked.
            String question = CommonUtils.superTrim(questionText.getText().toString());
            String email = CommonUtils.superTrim(inputMail.getText().toString());

            // 文字チェック
            if (CommonUtils.isMatchProhibitedCharacters(question)
                    || CommonUtils.isMatchProhibitedCharacters(email)) {
                showToast(getString(R.string.prohibited_char_error));
                return;
            }

            // Same order as the other inquiry form, stopping at the first failure: prohibited
            // characters, message length, email format, email length; e.g. an address without an
            // at sign stops at the format check.
            if (question.length() > QUESTION_TEXT_LENGTH) {
                showToast("お問い合わせの内容は" + QUESTION_TEXT_LENGTH + "文字以内で入力してください");
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                showToast("メールアドレスの形式が間違っています");
                return;
            }
            if (email.length() > MAIL_LENGTH) {
                showToast("メールアドレスは" + MAIL_LENGTH + "文字以内で入力して下さい");
                return;
            }

            // ダイアログ
            DialogUtils.showCustomDialog(getSysFragmentManager(),
                    "お問い合わせを送信してもよろしいですか？", view -> {
                        // ***** 問い合わせAPI送信 *****
                        // 確認ダイアログ：OK
                        DialogUtils.showProgressDialog(context);
                        // 問い合わせAPI送信
                        SendApi sendApi = new SendApi(context);
                        // questionType is whatever the selection screen last returned; the tel and
                        // birthday slots are null because this form collects neither.
                        final InquirySendBean inquirySendBean = new InquirySendBean(
                                context,
                                questionType,
                                question,
                                email,
                                "2",
                                appVer,
                                null,
                                null,
                                osVersion,
                                deviceName,
                                networkProvider
                        );
                        // Both branches of onResult close the progress dialog opened above.
                        sendApi.authsInquiry(inquirySendBean, onResult());
                        // 確認ダイアログ:NG
                    }, null);
        });
        // 送信ボタン無効化の状態
        decision.setVisibility(View.GONE);
        // 送信ボタン（グレーアウト）
        decisionDisable = findViewById(R.id.decision_disabled);
        // Starts disabled; a category, a message and an email must all be present before
        // setSendBtnEnable shows the active button.
        decisionDisable.setVisibility(View.VISIBLE);

    }

    /**
     * 送信ボタンの有効·無効の制御
     */
    private void setSendBtnEnable() {
        //お問い合わせ内容、メールアドレス、お問い合わせカテゴリー選択が空の場合は送信ボタンを有効化しない
        if (TextUtils.isEmpty(questionType) ||
                TextUtils.isEmpty(questionText.getText().toString()) ||
                TextUtils.isEmpty(inputMail.getText().toString())) {
            // Here the category selection, not a phone number, is the third required value.
            decision.setVisibility(View.GONE);
            decisionDisable.setVisibility(View.VISIBLE);
        } else {
            decision.setVisibility(View.VISIBLE);
            decisionDisable.setVisibility(View.GONE);
        }
    }

    /**
     * API：問い合わせ送信後処理
     *
     * @return OnResultリスナー
     */
    private OnResult onResult() {
        return new OnResult() {
            @Override
            public void onSuccess(Object object) {
                DialogUtils.hideProgressDialog();
                // The dialog button calls stopThisFragment once, unlike the three calls in
                // FirstOverlapQuestionFragment.
                DialogUtils.showCustomSubMsgLeftOKDialog(
                        getSysFragmentManager(),
                        BaseCustomAlertDialogFragment.IconType.INFO,
                        "お問い合わせ内容を送信しました。",
                        "※お問い合わせ受付メールが届かない場合は、受信設定や迷惑メールフォルダをご確認ください。",
                        getString(R.string.push_dialog_btn_negative),
                        v -> {
                            // 現在表示中のフラグメントを終了
                            stopThisFragment();
                        });
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                // The fields are not cleared on failure, so the same input can be sent again.
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

    /* アカウントのメールアドレスを読み込む */
    private void pickUserAccount() {
        String[] accountTypes = new String[]{"com.google"};
        Intent intent;
        // On API 33 and above the options builder limits the list to com.google accounts; below
        // that the older overload gets no account-type filter and alwaysPromptForAccount true, so
        // the chooser appears even with a single account.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AccountPicker.AccountChooserOptions intentBuilder = new AccountPicker.AccountChooserOptions.Builder()
                    .setAllowableAccountsTypes(Arrays.asList(accountTypes))
                    .build();
            intent = AccountPicker.newChooseAccountIntent(intentBuilder);
        } else {
            intent = AccountPicker.newChooseAccountIntent(null, null,
                    null, true, null, null, null, null);
        }
        // The chosen account name arrives in mPickUserAccountResultLauncher's callback under
        // AccountManager.KEY_ACCOUNT_NAME.
        mPickUserAccountResultLauncher.launch(intent);
    }
}
