/*
 * Shows the cancellation reason from the trade partner and lets the user agree or refuse it.
 * onViewCreated reads tradeId, the reason and anonymousDeliveryId from the arguments before init
 * binds the views, so init depends on that order. Each button opens a confirm dialog whose OK
 * sends mytradesCancelAnswer with code "1" for agree or "2" for refuse, and onResult routes the
 * reply by that same code. An agreement on a trade whose anonymousDeliveryId is "1" chains a
 * second request, mytradesDeliveryDelete, before the screen closes.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.mytrades.CancelAnswerSendBean;
import jp.normelio.common.bean.send.mytrades.DeliveryDeleteSendBean;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.listener.OnResult;

/**
 * アザカリ依頼キャンセル回答画面
 */

public class NormelioCancelAnswerFragment extends BaseFragment {

    /**
     * キャンセル理由文字
     */
    private TextView cancelText;


    /**
     * キャンセル同意ボタン
     */
    private Button acceptingBtn;

    /**
     * キャンセル拒否ボタン
     */
    private Button rejectionBtn;

    /**
     * 遷移元から引数で渡されたキャンセル理由
     */
    private String cancelReasonTxt;
    /**
     * Trade ID from the "trade_id" argument; it stays null when no arguments were given and is
     * passed as is to both request beans.
     */
    private String tradeId;
    /**
     * Flag from the "anonymousDeliveryId" argument; only the exact string "1" triggers the
     * delivery-delete request after an agreement.
     */
    private String anonymousDeliveryId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normelio_cancel_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            tradeId = args.getString("trade_id");
            cancelReasonTxt = args.getString("cancelText");
            anonymousDeliveryId = args.getString("anonymousDeliveryId");
        }
        init();

    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_cancel_request_select");
        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("キャンセル申請");
    }

    /**
     * ビューやイベントリスナーの詳細設定
     */
    private void init() {
        // キャンセル理由
        cancelText = (TextView)findViewById(R.id.cancel_text);
        cancelText.setText(cancelReasonTxt);

        // キャンセル同意ボタン
        acceptingBtn = (Button)findViewById(R.id.acceptingBtn);
        acceptingBtn.setOnClickListener(v -> DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION,"キャンセル申請に同意しますか？\n"+ "\n" +
                "※代金をお預かりしている場合は買う人に返金されます", confirmView -> {
            FirebaseAnalyticsUtils.sendEvent("tap_cancel_request_select_agree");
            // The progress dialog opened here is hidden by whichever onResult callback runs.
            DialogUtils.showProgressDialog(context);
            // The same answer code goes to the bean and to onResult, so the reply handler knows
            // which choice succeeded.
            new SendApi(context).mytradesCancelAnswer(new CancelAnswerSendBean( context, tradeId,"1"), onResult("1"));
        }, null));

        // キャンセル拒否ボタン
        rejectionBtn = (Button)findViewById(R.id.rejectionBtn);
        rejectionBtn.setOnClickListener(v ->  DialogUtils.showCustomDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.QUESTION, "キャンセル申請を拒否しますか？\n"+ "※取引は継続されます", v1 -> {
            FirebaseAnalyticsUtils.sendEvent("tap_cancel_request_select_disagree");
            DialogUtils.showProgressDialog(context);
            new SendApi(context).mytradesCancelAnswer(new CancelAnswerSendBean( context, tradeId,"2"), onResult("2"));
        }, null));

    }


    private OnResult onResult(final String selectCancel){
        return new OnResult() {
            @Override
            public void onSuccess(Object result) {
                // Result callbacks switch to the UI thread before touching dialogs or the
                // fragment.
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    if(TextUtils.equals(selectCancel,"1")) {
                        // TextUtils.equals accepts null, so a missing flag falls through to
                        // closing the screen.
                        if (TextUtils.equals(anonymousDeliveryId, "1")) {
                            // The first progress dialog was just hidden, so a new one covers the
                            // second request.
                            DialogUtils.showProgressDialog(context);
                            new SendApi(context).mytradesDeliveryDelete(new DeliveryDeleteSendBean(context, tradeId), onYamatoDeleteResult(selectCancel));
                        } else {
                            stopThisFragment();
                        }
                    } else if(TextUtils.equals(selectCancel,"2")) {
                        // A refusal keeps the trade going; closing this notice returns to the root
                        // fragment rather than only leaving this screen.
                        DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO,"キャンセル申請を拒否しました", "閉じる", view -> returnRootFragment());
                    }
                });
            }

            @Override
            public void onFailed(Object error) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    // The screen stays open after a failure, so either button can be tried again.
                    DialogUtils.showErrorDialog(getActivity(), error);
                });
            }
        };
    }

    /**
     * Handles the delivery-delete reply that follows an agreement, after the cancellation answer
     * has already succeeded.
     */
    private OnResult onYamatoDeleteResult(final String selectCancel) {
        return new OnResult() {
            @Override
            public void onSuccess(Object result) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    String message;
                    // onResult passes "1" here, which gives the agreement message; any other code
                    // shows the generic completion text.
                    message = TextUtils.equals(selectCancel,"1") ? "キャンセル申請に同意しました" : "送信が完了しました";
                    DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, message, "閉じる", view -> stopThisFragment());
                });
            }

            @Override
            public void onFailed(Object error) {
                runOnUiThread(() -> {
                    DialogUtils.hideProgressDialog();
                    DialogUtils.showErrorDialog(getActivity(), error);
                    // The screen closes even when the delete fails, since the cancellation answer
                    // itself was already accepted.
                    stopThisFragment();
                });
            }
        };
    }

}
