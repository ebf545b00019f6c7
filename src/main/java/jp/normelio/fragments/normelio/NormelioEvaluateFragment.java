/*
 * Lets the user rate a trade partner as good, normal or bad and add an optional comment of up to
 * MAX_EVALUATE_TEXT_LENGTH characters. Tapping a face stores a rating code and highlights that
 * face while dimming the other two. The send button stays disabled until a rating exists. Sending
 * checks for prohibited characters, then the rating, then the comment length. It then asks for
 * confirmation, and only the positive button posts tradeId, rating and the trimmed comment through
 * SendApi. After a successful post, an OK dialog closes the fragment; after a failure, an error
 * dialog is shown and the form stays as it is.
 */
package jp.normelio.fragments.normelio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.mytrades.RatingSendBean;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.common.view.AfterInputTextWatcher;
import jp.normelio.common.view.SwitchableTextButton;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.dialog.BaseCustomAlertDialogFragment;
import jp.normelio.fragments.dialog.CustomAlertDialogFragment;
import jp.normelio.listener.AfterInputListener;
import jp.normelio.listener.OnResult;

public class NormelioEvaluateFragment extends BaseFragment {

  /**
   * Used both for the counter label and for the send-time length check. Typing past it is still
   * allowed: the counter then reads, for example, "205/200文字", and sending is refused.
   */
  private final int MAX_EVALUATE_TEXT_LENGTH = 200;
  private String tradeId;
  /**
   * Null until a face is tapped, then "3" for good, "2" for normal or "1" for bad; this string is
   * sent as is in RatingSendBean.
   */
  private String rating;
  /**
   * Filled only at send time, from the trimmed comment text.
   */
  private String msg;

  private LinearLayout goodLayout;
  private LinearLayout normalLayout;
  private LinearLayout badLayout;
  private ImageView goodImg;
  private ImageView normalImg;
  private ImageView badImg;
  private TextView goodText;
  private TextView normalText;
  private TextView badText;
  private TextInputEditText evaluateText;
  private TextView counter;
  private SwitchableTextButton sendBtn;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.normelio_evaluate,container,false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (getArguments() != null) {
      tradeId = getArguments().getString("trade_id");
    } else {
      stopThisFragment();
    }
    init();
  }

  @Override
  public void onActive() {
    super.onActive();
    ReproUtils.track("screen_evaluate_input");
    FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_evaluate_input");
    setActionBarBackButton();
    setActionBarGuideButton();
    setTitle("評価");
  }

  private void init() {
    goodLayout = findViewById(R.id.good_layout);
    normalLayout = findViewById(R.id.normal_layout);
    badLayout = findViewById(R.id.bad_layout);

    goodImg = findViewById(R.id.good_img);
    normalImg = findViewById(R.id.normal_img);
    badImg = findViewById(R.id.bad_img);

    goodText = findViewById(R.id.good_text);
    normalText = findViewById(R.id.normal_text);
    badText = findViewById(R.id.bad_text);

    evaluateText = findViewById(R.id.evaluate_text);
    counter = findViewById(R.id.counter);
    // Shows the starting count, for example "0/200文字" for an empty field, before any text watcher
    // fires.
    String initText = evaluateText.getText().toString().length() + "/" + MAX_EVALUATE_TEXT_LENGTH + "文字";
    counter.setText(initText);

    evaluateText.addTextChangedListener(CommonUtils.onChangedTextWatcher(evaluateText));
    // Updates the counter after every edit using the new text length; it does not cut or block
    // input.
    evaluateText.addTextChangedListener(new AfterInputTextWatcher(new AfterInputListener() {
      @Override
      public void afterInput(CharSequence s) {
        String nextText = s.length() + "/" + MAX_EVALUATE_TEXT_LENGTH + "文字";
        counter.setText(nextText);
      }
    }));

    // Each layout's own id is passed as the switch key, so onClickEvalute knows which face was
    // chosen.
    goodLayout.setOnClickListener(onClickEvalute(R.id.good_layout));
    normalLayout.setOnClickListener(onClickEvalute(R.id.normal_layout));
    badLayout.setOnClickListener(onClickEvalute(R.id.bad_layout));

    sendBtn = findViewById(R.id.sendBtn);
    sendBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //機種依存文字のバリデーション処理
        boolean isMatchingProhibitedChar = CommonUtils.isMatchProhibitedCharacters(evaluateText.getText().toString());
        // This check returns before the rating and length checks, so text with prohibited
        // characters only ever produces this toast.
        if (isMatchingProhibitedChar) {
          showToast(getString(R.string.prohibited_char_error));
          return;
        }
        // The length check uses the raw, untrimmed text, so 201 characters are rejected even if
        // trimming would shorten them.
        if (TextUtils.isEmpty(rating)) {
          Toast.makeText(getContext(), "評価を選択してください", Toast.LENGTH_SHORT).show();
        } else if (evaluateText.getText().length() > MAX_EVALUATE_TEXT_LENGTH) {
          Toast.makeText(getContext(), "評価コメントは" + MAX_EVALUATE_TEXT_LENGTH + "文字以内で入力してください", Toast.LENGTH_SHORT).show();
        } else {
          // Nothing is sent until the user confirms; closing the dialog any other way leaves the
          // form unchanged.
          CustomAlertDialogFragment customAlertDialogFragment = new CustomAlertDialogFragment();
          customAlertDialogFragment.setAlertMessage("評価を送信してもよろしいですか？");
          customAlertDialogFragment.setIconType(BaseCustomAlertDialogFragment.IconType.QUESTION);
          customAlertDialogFragment.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              FirebaseAnalyticsUtils.sendEvent("tap_evaluate_partner_send");
              ReproUtils.track("tap_evaluate_partner_send");
              customAlertDialogFragment.dismiss();
              // Trimming happens here, after validation, so the stored msg can be shorter than the
              // text that was counted.
              msg = CommonUtils.superTrim(evaluateText.getText().toString());
              DialogUtils.showProgressDialog(getContext());
              new SendApi(getContext()).mytradesRating(new RatingSendBean(getContext(), tradeId, rating, msg), new OnResult() {
                @Override
                public void onSuccess(Object obj) {
                  DialogUtils.hideProgressDialog();
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      DialogUtils.hideProgressDialog();
                      // The fragment closes only when the user taps this dialog's button, which
                      // also records the after-evaluation track event.
                      DialogUtils.showCustomOKDialog(getParentFragmentManager(), BaseCustomAlertDialogFragment.IconType.INFO, "評価が完了しました", getString(R.string.push_dialog_btn_negative), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                          ReproUtils.track("screen_evaluate_after");
                          stopThisFragment();
                        }
                      });
                    }
                  });
                }

                @Override
                public void onFailed(Object obj) {
                  // On failure the inputs and rating are kept, so the user can tap send again.
                  DialogUtils.hideProgressDialog();
                  DialogUtils.showErrorDialog(getActivity(), obj);
                }
              });
            }
          });
          customAlertDialogFragment.show(getParentFragmentManager(), "");
        }
      }
    });

    // Runs once at setup while rating is still null, so the send button starts disabled.
    setDecisionBtnEnable();
  }

  /**
   * Builds one listener per face. The chosen face gets its active drawable and colour C12, and
   * changeColor resets the other two. The matching rating code is then stored and the send button
   * is enabled again. Ids other than the three layouts change nothing but still call
   * setDecisionBtnEnable.
   */
  private View.OnClickListener onClickEvalute(int id) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switch (id) {
          case R.id.good_layout:
            goodImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_feedback_01));
            goodText.setTextColor(ContextCompat.getColor(context, R.color.C12));
            changeColor(ChangeColorTarget.NORMAL);
            changeColor(ChangeColorTarget.BAD);
            rating = "3";
            break;
          case R.id.normal_layout:
            normalImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_feedback_02));
            normalText.setTextColor(ContextCompat.getColor(context, R.color.C12));
            changeColor(ChangeColorTarget.GOOD);
            changeColor(ChangeColorTarget.BAD);
            rating = "2";
            break;
          case R.id.bad_layout:
            badImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_feedback_03));
            badText.setTextColor(ContextCompat.getColor(context, R.color.C12));
            changeColor(ChangeColorTarget.NORMAL);
            changeColor(ChangeColorTarget.GOOD);
            rating = "1";
            break;
        }
        setDecisionBtnEnable();
      }
    };
  }

  private enum ChangeColorTarget {
    GOOD, NORMAL, BAD
  }

  /**
   * Puts one face back into its inactive look: the inactive drawable and text colour C4. It is
   * called for the two faces that were not chosen.
   */
  private void changeColor(ChangeColorTarget target) {
    switch (target) {
      case GOOD:
        goodImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_feedback_01_inactive));
        goodText.setTextColor(ContextCompat.getColor(context, R.color.C4));
        break;
      case NORMAL:
        normalImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_feedback_02_inactive));
        normalText.setTextColor(ContextCompat.getColor(context, R.color.C4));
        break;
      case BAD:
        badImg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.user_feedback_03_inactive));
        badText.setTextColor(ContextCompat.getColor(context, R.color.C4));
        break;
    }
  }

  /**
   * Enables sending exactly when a rating has been chosen; the comment may be empty.
   */
  private void setDecisionBtnEnable() {
    boolean enabled = !TextUtils.isEmpty(rating);
    sendBtn.setEnabled(enabled);
  }
}
