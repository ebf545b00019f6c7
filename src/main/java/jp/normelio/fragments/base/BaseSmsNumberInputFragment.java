/*
 * Collects a phone number in three fields and sends it to request an SMS code. Focus moves on
 * after 3 characters in the first field and 4 in the second. The send button is enabled only when
 * the fields hold at least 3, 4 and 3 characters. Sending joins the fields, applies superTrim,
 * requires 10 or 11 characters, and posts the number with the Android ID through authsMotion. The
 * subclass supplies setup, the analytics event name and the result handler for that number.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.auths.AuthSendBean;
import jp.normelio.common.bean.send.auths.MotionSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.listener.OnResult;

        public abstract class BaseSmsNumberInputFragment extends BaseFragment {

    /** 電話番号入力フォーム */
    protected EditText count1, count2, count3;

    /** SMS送信ボタン */
    private SwitchableTextButton sendSmsBtn;

    /** 送信ボタン下注意文 */
    protected TextView cautionText;

    protected AuthSendBean authSendBean;

    /**
     * A fresh bundle for each instance, left for subclasses to fill.
     */
    protected Bundle bundle = new Bundle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.first_sms_number_input, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The subclass init runs before initView, so the input fields and caution text are still
        // unassigned while init runs.
        init();
        initView();
    }

    protected void initView() {
        cautionText = findViewById(R.id.caution_text);
        count1 = findViewById(R.id.editText1);
        count2 = findViewById(R.id.editText2);
        count3 = findViewById(R.id.editText3);
        final EditText[] et = {count1, count2, count3};

        // Listener登録
        for (EditText editText : et) {
            editText.addTextChangedListener(new AfterInputTextWatcher(text -> {
                // Enablement needs every field to be filled and at its minimum length, e.g. "090",
                // "123", "4567" stays disabled because the middle field has only 3 characters.
                sendSmsBtn.setEnabled(isNotEmptyNum() && restrictNum());
                if (!TextUtils.isEmpty(text)) {
                    switch (editText.getId()) {
                        case R.id.editText1:
                            if (text.length() >= 3) {
                                count2.requestFocus();
                            }
                            break;
                        case R.id.editText2:
                            if (text.length() >= 4) {
                                count3.requestFocus();
                            }
                            break;

                    }
                }
            }));
        }

        count3.setOnEditorActionListener((editText, actionId, event) -> {
            // The Done key only checks that no field is empty, skipping the minimum lengths;
            // sendTelNumber's 10 to 11 check still applies.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if(isNotEmptyNum()) {
                    sendTelNumber();
                }
            }
            return false;
        });

        sendSmsBtn = findViewById(R.id.sendSmsBtn);
        sendSmsBtn.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent(sendTapTrackId());
            hideSoftInputMethod();
            sendTelNumber();
        });
    }


    /**
     * 全ての入力欄が入力済みか
     *
     * @return 全て入力済み
     */
    private boolean isNotEmptyNum() {
        return count1.length() != 0 && count2.length() != 0 && count3.length() != 0;
    }

    /**
     * 各入力欄が必要な桁数に達しているか
     *
     * @return 必要な桁数に達している
     */
    private boolean restrictNum() {
        // The minimums add up to 10 characters, the lower bound that sendTelNumber accepts.
        return count1.length() >= 3 && count2.length() >= 4 && count3.length() >= 3;
    }

    /**
     * 電話番号送信処理
     */
    private void sendTelNumber() {
        String tel = count1.getText().toString() + count2.getText().toString() + count3.getText().toString();
        tel = CommonUtils.superTrim(tel);
        // The joined and trimmed number must be 10 or 11 characters, e.g. 3 + 4 + 4 = 11 passes,
        // while 3 + 4 + 5 = 12 shows the toast and sends nothing.
        if (10 <= tel.length() && tel.length() <= 11) {
            MotionSendBean sendBean = new MotionSendBean(tel, CommonUtils.getAndroidId(context));
            DialogUtils.showProgressDialog(context);
            new SendApi(getContext()).authsMotion(sendBean, onResult(tel));
        } else {
            showToast("電話番号を正しく入力してください。");
        }
    }

    protected abstract String sendTapTrackId();

    protected abstract void init();

    protected abstract OnResult onResult(String tel);
}
