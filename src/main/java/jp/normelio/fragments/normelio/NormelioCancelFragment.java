/*
 * Lets the user write a reason and submit a cancellation request for the trade named by the
 * "trade_id" argument. init binds the text field, a live character counter and the send button,
 * and a text watcher keeps the counter and the button's enabled state in step with the field. A
 * tap validates the trimmed text, asks for confirmation and sends mytradesCancel with tradeId,
 * cancelType and the text. onResult then closes the screen after the success notice.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.apps.Cancel_category_array;
import jp.normelio.common.bean.send.mytrades.CancelSendBean;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

/**
 * アザカリ依頼キャンセル画面
 */

public class NormelioCancelFragment extends BaseFragment {
    /**
     * キャンセル申請理由の選択肢
     */
    private List<Cancel_category_array> cancel_category_array;
    /**
     * 選択したキャンセル理由
     */
    private String cancelType = "1";
    /**
     * テキスト入力エリア
     */
    private TextInputEditText cancelText;
    /**
     * 入力文字数の表示
     */
    private TextView counter;
    /**
     * キャンセル申請ボタン
     */
    private SwitchableTextButton sendBtn;

    /**
     * テキスト文字数制限
     */
    private final int CANCEL_TEXT_LENGTH = 1000;

    /**
     * 引数で渡された取引ID
     */
    private String tradeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_cancel, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // Without arguments tradeId stays null and is sent that way.
            tradeId = args.getString("trade_id");
        }
        init();

    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_cancel_request");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("キャンセル申請");
    }

    /**
     * ビューやイベントリスナーの詳細設定
     */
    private void init() {
        // キャンセル申請理由の選択肢リスト
        cancel_category_array = StaticObject.getCancel_category_array();

        // テキスト入力エリア
        cancelText = (TextInputEditText)findViewById(R.id.cancel_text);

        // 文字数カウント
        counter = (TextView)findViewById(R.id.counter);
        // Sets the starting counter before any typing, e.g. "0/1000文字" for an empty field; the
        // watcher only updates it on later edits.
        String counterText = cancelText.getText().toString().length() + "/" + CANCEL_TEXT_LENGTH + "文字";
        counter.setText(counterText);
        cancelText.addTextChangedListener(CommonUtils.onChangedTextWatcher(cancelText));
        // Each edit redraws the counter and re-evaluates the send button through this watcher.
        cancelText.addTextChangedListener(afterInputTextWatcher(counter));

        // キャンセル申請ボタン
        sendBtn = (SwitchableTextButton)findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(v -> {
            // Validation works on the superTrim result, not on the raw text that the counter
            // counts.
            String strCancel = CommonUtils.superTrim(cancelText.getText().toString());

            // The first failing check shows its toast and stops: prohibited characters, then over
            // 1000 characters, then empty; e.g. a trimmed text of 1001 ordinary characters gets
            // the length message.
            if (CommonUtils.isMatchProhibitedCharacters(strCancel)) {
                showToast(getString(R.string.prohibited_char_error));
            } else if (strCancel.length() > CANCEL_TEXT_LENGTH) {
                showToast("キャンセル内容は" + CANCEL_TEXT_LENGTH + "文字以内で入力してください");
            } else if (TextUtils.isEmpty(strCancel)) {
                showToast("未入力の項目があります");
            } else {
                // Nothing is sent until the user confirms; the dialog notes that the cancellation
                // only takes effect when the partner agrees.
                DialogUtils.showCustomDialog(getParentFragmentManager(), "キャンセルを申請しますか？\n" + "\n" +
                    "※取引相手が申請に同意するとキャンセルが成立します", confirmView -> {
                        FirebaseAnalyticsUtils.sendEvent("tap_cancel_request_send");
                        DialogUtils.showProgressDialog(context);
                        // cancelType is sent as the chosen reason category; it keeps its initial
                        // "1" because nothing in this class changes it.
                        new SendApi(context).mytradesCancel(new CancelSendBean(context, tradeId, cancelType, strCancel), onResult());
                    }, null);

            }
        });
    }

    private OnResult onResult(){
        return new OnResult() {
            @Override
            public void onSuccess(Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideProgressDialog();

                        // The success notice mentions the automatic cancellation after 7 days
                        // without a reply; closing it leaves this screen.
                        DialogUtils.showCustomOKDialog(getParentFragmentManager(), "キャンセルを申請しました。\n" + 
                                "\n" + 
                                "※取引相手から回答がなく7日間経過した場合、取引は自動的にキャンセルになります", view -> stopThisFragment()
                                );
                    }
                });
            }

            @Override
            public void onFailed(Object error) {
                // After a failure the progress dialog closes and the screen stays open with the
                // typed text for another try.
                DialogUtils.hideProgressDialog();
                DialogUtils.showErrorDialog(getActivity(), error);

            }
        };
    }

    /**
     * 入力文字数の表示「/1000文字」をセットする
     */
    private AfterInputTextWatcher afterInputTextWatcher(final TextView view) {
        return new AfterInputTextWatcher(editable -> {
            // Counts the raw editable length, so 12 typed characters show "12/1000文字" even if some
            // of them are spaces.
            view.setText(editable.length() + "/" + CANCEL_TEXT_LENGTH + "文字");
            setSendBtnEnable();
        });
    }

    /**
     * 申請ボタンの有効状態制御
     */
    private void setSendBtnEnable() {
        // Only the raw text is checked here; text that superTrim reduces to nothing still enables
        // the button and is then caught by the empty check on tap.
        boolean enable = !TextUtils.isEmpty(cancelText.getText().toString());
        sendBtn.setEnabled(enable);
    }
}
