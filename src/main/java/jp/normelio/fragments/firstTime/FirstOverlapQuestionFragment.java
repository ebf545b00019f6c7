/*
 * Displays a contact form prefilled from an AuthSendBean passed in as the fragment argument,
 * showing its phone number and a reformatted birthday, and sends the user's email and message
 * through SendApi.authsInquiry. init wires everything once the view exists: text watchers on the
 * email and message fields call setSendBtnEnable, which swaps between an active and a greyed-out
 * send button. Tapping send validates the trimmed input, asks for confirmation, then builds an
 * InquirySendBean from the form, the argument bean and device details. onResult closes the
 * progress dialog and shows either a completion dialog whose button closes screens or an error
 * dialog.
 */
package jp.normelio.fragments.firstTime;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Auth_inquiry_category_array;
import jp.normelio.common.bean.send.auths.AuthSendBean;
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

public class FirstOverlapQuestionFragment extends BaseFragment {

    /**
     * These limits are enforced only in the send handler, which shows a toast and stops instead of
     * truncating the text.
     */
    private final int QUESTION_TEXT_LENGTH = 1000;//お問い合わせ文の文字制限
    private final int MAIL_LENGTH = 512;//メール文の文字制限

    private TextView number, birthday;
    private TextInputEditText questionText;
    private EditText inputMail;
    private Button decision;
    private Button decisionDisable;                                       //送信ボタン（グレーアウト）
    /**
     * Assigned only inside the confirmation callback, from the first entry of the auth inquiry
     * category list, just before the request is built.
     */
    private String questionType = null;                                  //選択したお問い合わせカテゴリー

    private String appVer, deviceName, osVersion, networkProvider;

    /**
     * Source of tel and birthday for both the on-screen display and the outgoing request.
     */
    private AuthSendBean authSendBean = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_overlap_question, container, false);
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
        // The caller must pass an AuthSendBean as the serializable argument, because the birthday
        // and tel read below come from it.
        authSendBean = (AuthSendBean) getArgumentsSerializable();
        if (authSendBean == null) {
            stopThisFragment();
        }

        inputMail = findViewById(R.id.input_mail);
        number = findViewById(R.id.number_text);
        birthday = findViewById(R.id.birthday_text);
        questionText = findViewById(R.id.question_text);
        decision = findViewById(R.id.decision);

        String birthdayString = "";

        try {
            // Converts the stored yyyyMMdd birthday for display, e.g. 19900315 becomes 1990.03.15;
            // on a ParseException birthdayString stays empty and the birthday field is shown
            // blank.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date date = sdf.parse(authSendBean.birthday);
            // 生年月日
            sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            birthdayString = sdf.format(date);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        birthday.setText(birthdayString);
        // Filling number matters for setSendBtnEnable, which keeps send disabled while this text
        // is empty, so an empty tel leaves the form unsendable.
        number.setText(authSendBean.tel);

        // メールアドレス
        inputMail.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
            @Override
            public void afterInput(CharSequence s) {
                setSendBtnEnable();
            }
        }));
        // お問い合わせ内容
        questionText.addTextChangedListener(CommonUtils.onChangedTextWatcher(questionText));
        // Same re-evaluation for the message, so the active button appears as soon as the phone,
        // email and message texts are all non-empty.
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
        decision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseAnalyticsUtils.sendEvent("tap_inquiry_send");

                // Validation uses the superTrim results, while setSendBtnEnable looks at the raw
                // field text, so the two checks can disagree on input that superTrim changes.
                String question = CommonUtils.superTrim(questionText.getText().toString());
                String email = CommonUtils.superTrim(inputMail.getText().toString());

                // 文字チェック
                if (CommonUtils.isMatchProhibitedCharacters(question)
                        || CommonUtils.isMatchProhibitedCharacters(email)) {
                    showToast(getString(R.string.prohibited_char_error));
                    return;
                }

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
                        "お問い合わせを送信しても\nよろしいですか？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This screen offers no category choice, so the request is always
                                // filed under index 0 of the auth inquiry category list.
                                final String category = ((Auth_inquiry_category_array) StaticObject.getAuth_inquiry_category_array().get(0)).id;
                                questionType = category;

                                // 生年月日
                                String birthday = "";

                                // リクエスト用
                                try {
                                    // Reparses the same birthday into the yyyy-MM-dd form the
                                    // request carries, e.g. 19900315 becomes 1990-03-15; on
                                    // failure the request is sent with an empty birthday.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                    Date date = sdf.parse(authSendBean.birthday);
                                    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    birthday = sdf.format(date);
                                } catch (ParseException ex) {
                                    ex.printStackTrace();
                                }

                                // ***** 問い合わせAPI送信 *****
                                // 確認ダイアログ：OK
                                DialogUtils.showProgressDialog(context);
                                // 問い合わせAPI送信
                                SendApi sendApi = new SendApi(context);
                                final InquirySendBean inquirySendBean = new InquirySendBean(
                                        context,
                                        questionType,
                                        question,
                                        email,
                                        "2",
                                        appVer,
                                        authSendBean.tel,
                                        birthday,
                                        osVersion,
                                        deviceName,
                                        networkProvider
                                );
                                // A fresh result callback is built for each request; both of its
                                // branches close the progress dialog opened above.
                                sendApi.authsInquiry(inquirySendBean, onResult());
                            }
                            // 確認ダイアログ:NG
                        }, null);
            }
        });
        // 送信ボタン無効化の状態
        decision.setVisibility(View.GONE);
        // 送信ボタン（グレーアウト）
        decisionDisable = findViewById(R.id.decision_disabled);
        // Initial state pairs with hiding decision above: the greyed-out button stays until
        // setSendBtnEnable sees all three texts non-empty.
        decisionDisable.setVisibility(View.VISIBLE);

    }

    /**
     * 送信ボタンの有効·無効の制御
     */
    private void setSendBtnEnable() {
        //電話番号、メールアドレス、お問い合わせ内容が空の場合は送信ボタンを有効化しない
        if (TextUtils.isEmpty(number.getText().toString()) ||
                TextUtils.isEmpty(inputMail.getText().toString()) ||
                TextUtils.isEmpty(questionText.getText().toString())) {
            // Both branches set the pair together, so exactly one of the two buttons is visible
            // after each call.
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
                // Screens are closed only when the user taps the dialog button, not as soon as the
                // request succeeds.
                DialogUtils.showCustomSubMsgLeftOKDialog(getSysFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, "お問い合わせ内容を送信しました。", "※お問い合わせ受付メールが届かない場合は、受信設定や迷惑メールフォルダをご確認ください。", getString(R.string.push_dialog_btn_negative), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 現在表示中のフラグメントを終了
                        stopThisFragment();
                        // 続けて前の画面も終了
                        stopThisFragment();
                        stopThisFragment();
                    }
                });
            }

            @Override
            public void onFailed(Object object) {
                DialogUtils.hideProgressDialog();
                // The failure object goes unchanged to showErrorDialog, and the fields are not
                // cleared, so the user can correct and send again.
                DialogUtils.showErrorDialog(getActivity(), object);
            }
        };
    }

}
