/*
 * Builds an inquiry form: the user picks a category on a separate list screen, enters a message
 * and a mail address, and the app submits them with device details through SendApi. The chosen
 * category id comes back through onSendBackFragmentBundleListener. That callback updates the
 * category title, shows or hides the caution panel and its template text, and re-evaluates the
 * send button. Every edit to the message or mail field triggers the same button check. The send
 * button trims the input and runs character, length and mail-format checks, then asks for
 * confirmation before posting. onResult hides the progress dialog and shows either a completion
 * dialog that closes this screen or an error dialog.
 */
package jp.normelio.fragments.settings;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.Const;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Inquiry_category_array;
import jp.normelio.common.bean.receive.profiles.ProfileListReceiveBean;
import jp.normelio.common.bean.send.apps.InquirySendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.ExpandableLayout;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnExpandListener;
import jp.normelio.listener.OnResult;

public class SettingsQuestionFragment extends BaseFragment {
    private ImageView toggleIcon;
    private LinearLayout faqLayout;
    private TextView fAndQText;
    private TextView questionTextCounter;
    private TextView deviceNameView;
    private TextView osVersionView;
    private TextView networkProviderView;
    private EditText inputMail;
    private TextInputEditText questionText;
    private NestedScrollView questionTextView;
    private CardView questionCautionExplainLayout;
    private LinearLayout cautionToggleTitleLayout;
    private LinearLayout questionCautionExplainTextLayout;
    private TextView questionCautionText1;
    private TextView questionCautionText2;
    private TextView questionCautionText3;
    private TextView questionCautionText4;
    private ExpandableLayout questionCautionExplainDetailLayout;
    private OnExpandListener onExpandListener;
    private LinearLayout questionLayout;
    private TextView questionTypeTitle;
    private Button decision;
    private Button privacyPolicy;

    /**
     * Used both in the live counter text and in the trimmed-length check on send; nothing here
     * caps typing, so an over-long message is only rejected when the user taps send.
     */
    private final int QUESTION_TEXT_LENGTH = 1000;
    private final int MAIL_LENGTH = 512;
    /**
     * Filled from StaticObject in init and scanned when a category id returns from the selection
     * screen.
     */
    private List<Inquiry_category_array> inquiry_category_array;
    /**
     * questionType stays null until a category comes back; questionStr is overwritten with the
     * trimmed message on every send tap.
     */
    private String questionType = null, questionStr = "",
            deviceName, appVer, osVersion, networkProvider;
    private ProfileListReceiveBean profileListReceiveBean;
    /**
     * tradeId keeps "" only when no arguments bundle exists; a non-empty tradeId lets the send
     * button enable even with no category chosen.
     */
    private String mailStr, tradeId = "";
    private Boolean isShowTabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_question, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //引き渡し情報の取得
        if (getArguments() != null) {
            // These values are read only when an arguments bundle exists; otherwise mailStr and
            // profileListReceiveBean stay null and isShowTabLayout stays unset.
            mailStr = getArguments().getString("mail");
            isShowTabLayout = getArguments().getBoolean("isShowTabLayout");
            profileListReceiveBean = (ProfileListReceiveBean) getArgumentsSerializable(); //プロフィール情報のオブジェクト
            tradeId = getArguments().getString("trade_id");
        }
        // init must run after the arguments are read, because it pre-fills the mail field from
        // profileListReceiveBean or mailStr.
        init();
    }

    @Override
    public void onActive() {//Fragmentが表示されたタイミングで初期化
        super.onActive();
        //Analytics計測
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_inquiry");
        //Toolbarの戻るボタン
        setActionBarBackButton();
        setTitle("お問い合わせ");
    }

    private void init() {
        faqLayout = findViewById(R.id.faq_layout);//よくある質問
        faqLayout.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_inquiry_faq");
            CommonUtils.transitionWeb(this, StaticObject.getFaq_page(), false);
        });
        questionLayout = findViewById(R.id.question_layout);//問い合わせ種別

        questionLayout.setOnClickListener(v1 -> {
            FirebaseAnalyticsUtils.sendEvent("tap_inquiry_select");
            // The selection screen returns the tapped category's id in a bundle, which arrives in
            // onSendBackFragmentBundleListener below.
            startFragment(this, new SettingsQuestionSelectFragment());
        });

        questionTypeTitle = findViewById(R.id.question_type_title);//問い合わせ種別のタイトル

        fAndQText = findViewById(R.id.f_and_q_text);//ヘルプセンター
        fAndQText.setText(HtmlCompat.fromHtml(getString(R.string.f_and_q_text), HtmlCompat.FROM_HTML_MODE_LEGACY));

        //「問い合わせ種別を選択」画面から値を取得
        inquiry_category_array = StaticObject.getInquiry_category_array();
        // A null bundle keeps the previous questionType, but the caution panel and button state
        // are still refreshed.
        onSendBackFragmentBundleListener = bundle -> {
            if (bundle != null) questionType = bundle.getString("id");//選択値のIDを格納

            //選択値をIDでマッチングしタイトルに反映
            if (!TextUtils.isEmpty(questionType)) {
                // The loop does not stop at a match; an id that matches no entry leaves the title
                // text and color as they were.
                for (Inquiry_category_array array : inquiry_category_array) {
                    if (TextUtils.equals(array.id, questionType)) {
                        questionTypeTitle.setText(array.name);
                        questionTypeTitle.setTextColor(ContextCompat.getColor(context, R.color.C1));
                    }
                }
            }

            //問い合わせ種別:請求書の再発行での注意事項UI表示
            displayCautionLayout();
            //送信ボタンの表示制御
            setSendBtnEnable();
        };
        //メールアドレス
        inputMail = findViewById(R.id.input_mail);
        // Mail from the profile object takes precedence over the plain mail argument.
        if (profileListReceiveBean != null) {
            inputMail.setText(profileListReceiveBean.mail_txt);
        } else {
            inputMail.setText(mailStr);
        }
        //問い合わせ内容
        questionTextView = findViewById(R.id.question_text_view);
        questionText = findViewById(R.id.question_text);//ご連絡内容
        questionTextCounter = findViewById(R.id.question_text_counter);//入力文字数カウンター
        questionText.addTextChangedListener(CommonUtils.onChangedTextWatcher(questionText));//禁則文字チェック
        // The counter shows the raw length, including spaces; for example, "ab " shows 3/1000文字,
        // while the send check measures the trimmed text.
        questionText.addTextChangedListener(new AfterInputTextWatcher(editable -> {
            String text = editable.length() + "/" + QUESTION_TEXT_LENGTH + "文字";
            questionTextCounter.setText(text);
            //送信ボタンの表示制御
            setSendBtnEnable();
        }));

        //問い合わせ種別が請求書の再発行のときの注意事項
        questionCautionExplainLayout = findViewById(R.id.question_caution_explain_layout);//注意事項の説明
        cautionToggleTitleLayout = findViewById(R.id.caution_toggle_title_layout);//※必ずご一読くださいタイトル
        toggleIcon = findViewById(R.id.cation_toggle_icon);//開閉アイコン
        questionCautionExplainDetailLayout = findViewById(R.id.question_caution_explain_detail_layout);//説明文全体を囲うエキスパンダブルレイアウト
        questionCautionExplainTextLayout = findViewById(R.id.question_caution_explain_text_layout);//説明文の中身を囲うレイアウト
        questionCautionText1 = findViewById(R.id.question_caution_text_1);//注意書き1
        questionCautionText1.setText(CommonUtils.stringToHtml(getString(R.string.question_invoice_caution_text1)));
        questionCautionText2 = findViewById(R.id.question_caution_text_2);//注意書き2
        questionCautionText2.setText(CommonUtils.stringToHtml(getString(R.string.question_invoice_caution_text2)));
        questionCautionText3 = findViewById(R.id.question_caution_text_3);//注意書き3
        questionCautionText3.setText(CommonUtils.stringToHtml(getString(R.string.question_invoice_caution_text3)));
        questionCautionText4 = findViewById(R.id.question_caution_text_4);//注意書き4
        questionCautionText4.setText(CommonUtils.stringToHtml(getString(R.string.question_invoice_caution_text4)));
        // The panel starts expanded, so the caution text is already open the first time category
        // "6" makes the panel visible.
        questionCautionExplainDetailLayout.setStatus(ExpandableLayout.Status.EXPANDED);//初期は展開したまま
        // The listener is also kept in onExpandListener; only the start callbacks act, swapping
        // the icon and fading the text while the layout animates.
        questionCautionExplainDetailLayout.setOnExpandListener(onExpandListener = new OnExpandListener() {
            @Override
            public void onExpandStart(ExpandableLayout view) {
                //展開時にフェードイン、アイコン変更
                ViewUtils.fadeInViews(questionCautionExplainTextLayout);
                toggleIcon.setImageResource(R.drawable.minus_icon);

            }

            @Override
            public void onExpandFinish(ExpandableLayout view) {

            }

            @Override
            public void onCollapseStart(ExpandableLayout view) {
                //格納時にフェードアウト、アイコン変更
                ViewUtils.fadeOutViews(questionCautionExplainTextLayout);
                toggleIcon.setImageResource(R.drawable.plus_icon);
            }

            @Override
            public void onCollapseFinish(ExpandableLayout view) {
            }

        });
        //「※必ずご一読ください」タイトルがタップされたとき
        cautionToggleTitleLayout.setOnClickListener(v -> questionCautionExplainDetailLayout.toggle());


        //禁則文字チェック
        inputMail.addTextChangedListener(CommonUtils.onChangedTextWatcher(inputMail));
        // The button check needs only a non-empty mail field; the mail format is validated on
        // send.
        inputMail.addTextChangedListener(new AfterInputTextWatcher(s -> {
            //送信ボタンの表示制御
            setSendBtnEnable();
        }));

        //お客様環境
        deviceNameView = findViewById(R.id.device_name);//端末情報
        osVersionView = findViewById(R.id.os_version);//OS版数
        networkProviderView = findViewById(R.id.network_provider);//通信事業者
        // These values are captured once here, shown with a ": " prefix, and later sent with the
        // inquiry.
        appVer = Const.APPLI_VER;//アプリバージョン
        deviceName = Build.MODEL;//端末名
        osVersion = "Android " + Build.VERSION.RELEASE;//OSバージョン
        // Build.BRAND supplies both the value shown in the network provider row and the
        // networkProvider sent to the API.
        networkProvider = Build.BRAND;
        deviceNameView.setText(": " + deviceName);
        osVersionView.setText(": " + osVersion);
        networkProviderView.setText(": " + networkProvider);
        //送信ボタン
        decision = findViewById(R.id.decision);
        decision.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_inquiry_send");

            // This local mailStr holds the trimmed field text; the mailStr field from the
            // arguments is not used on send.
            questionStr = CommonUtils.superTrim(questionText.getText().toString());
            String mailStr = CommonUtils.superTrim(inputMail.getText().toString());

            // The checks run in order (prohibited characters, message length, mail format, mail
            // length), and each failure returns after one toast; for example, a 1001-character
            // message with a malformed mail shows only the length toast.
            if (CommonUtils.isMatchProhibitedCharacters(questionStr)|| CommonUtils.isMatchProhibitedCharacters(mailStr)) {
                showToast(getString(R.string.prohibited_char_error));
                return;
            }
            if (questionStr.length() > QUESTION_TEXT_LENGTH) {
                String msg = "お問い合わせの内容は" + QUESTION_TEXT_LENGTH + "文字以内で入力してください";
                showToast(msg);
                return;
            }
            //メールアドレスの正規表現チェック
            if (!Patterns.EMAIL_ADDRESS.matcher(mailStr).matches()) {
                String msg = "メールアドレスの形式が間違っています";
                showToast(msg);
                return;
            }
            if (mailStr.length() > MAIL_LENGTH) {
                String msg = "メールアドレスは" + MAIL_LENGTH + "文字以内で入力して下さい";
                showToast(msg);
                return;
            }
            //送信の確認ダイアログ
            DialogUtils.showCustomDialog(getSysFragmentManager(), "お問い合わせを送信してもよろしいですか？", v1 -> {
                DialogUtils.showProgressDialog(context);
                //お問い合わせの送信
                new SendApi(context)
                        .appsInquiry(new InquirySendBean(context, questionType, questionStr, mailStr, appVer,
                                "2", osVersion, deviceName, networkProvider, tradeId)
                                , onResult());
            },null);
        });
        //プライバシーポリシー
        privacyPolicy = findViewById(R.id.privacy_policy);
        privacyPolicy.setOnClickListener(v -> CommonUtils.transitionWeb(this, StaticObject.getPolicy_page(), true));
    }

    /**
     * 送信ボタンの表示制御
     */
    private void setSendBtnEnable() {
        //初期遷移時はタップできない
        if ((TextUtils.isEmpty(questionType) && TextUtils.isEmpty(tradeId)) || questionTextValidate() || TextUtils.isEmpty(inputMail.getText().toString())) {
            decision.setEnabled(false);
            decision.setBackground(context.getDrawable(R.drawable.btn_oblong_bg_c7));
        } else {
            decision.setEnabled(true);
            decision.setBackground(context.getDrawable(R.drawable.btn_oblong_bg_c12));
        }
    }

    /**
     * お問い合わせ内容のValidateチェック
     */
    private boolean questionTextValidate() {
        //請求書の再発行の場合はテンプレートから修正されていることをチェック
        if (TextUtils.equals(questionType, "6")) {
            // Returns true to block sending; for category "6", text identical to the template
            // inserted by displayCautionLayout counts as unedited.
            if (TextUtils.isEmpty(questionText.getText().toString())
                    || TextUtils.equals(questionText.getText().toString(), getString(R.string.question_text_invoice_template))) {
                return true;
            }
        } else {
            // Other categories only require non-empty text, so whitespace-only input passes here
            // and is trimmed on send.
            if (TextUtils.isEmpty(questionText.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * API実行結果処理
     */
    private OnResult onResult() {
        // Both callbacks close the progress dialog opened before the request.
        return new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtils.hideProgressDialog();
                String title = "お問い合わせ内容を送信しました。";
                String msg = "※お問い合わせ受付メールが届かない場合は、受信設定や迷惑メールフォルダをご確認ください。";
                DialogUtils.showCustomSubMsgLeftOKDialog(getSysFragmentManager(),
                        BaseCustomAlertDialogFragment.IconType.INFO,
                        title, msg, getString(R.string.push_dialog_btn_negative),
                        v -> stopThisFragment());
            }

            @Override
            public void onFailed(Object obj) {
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), obj);
            }
        };
    }

    @Override
    public boolean isDynamicTabLayout() {
        // Returns the flag read from the arguments bundle.
        return isShowTabLayout;
    }

    /**
     * 問い合わせ種別にあわせた注意書き表示
     * ※問い合わせ種別を変更した際に呼び出す
     */
    private void displayCautionLayout() {
        // Category "6" shows the caution panel and inserts the template only into an empty
        // message, so text the user already typed is kept.
        if (TextUtils.equals(questionType, "6")) {//問い合わせ種別が「請求書の再発行」の場合は、注意書きを表示する
            questionCautionExplainLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(questionText.getText().toString())) {
                questionText.setText(getString(R.string.question_text_invoice_template));
            }
        } else {//問い合わせ種別が「請求書の再発行」ではない場合、注意書きを非表示にする
            questionCautionExplainLayout.setVisibility(View.GONE);
            //注意テキストがテンプレートの場合、「請求書の再発行」以外に変更された場合は、テキストを削除する
            if (TextUtils.equals(questionText.getText(), getString(R.string.question_text_invoice_template))) {
                questionText.setText("");
            }
        }
    }
}
