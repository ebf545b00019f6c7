/*
 * Builds a non-cancelable alert dialog whose layout comes from the subclass through setDialogView,
 * which must fill the protected view fields. The caller sets the icon type, button texts and click
 * listeners through the setters before the dialog is shown. onCreateDialog then picks the icon,
 * applies the texts with defaults, and wires the buttons so that each tap runs the caller's
 * listener, if any, and then dismisses. Which listeners were set decides whether a single OK
 * button or the yes/no pair is used.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import jp.normelio.R;

/**
 * jp.normelio.modal アラートFragment
 *
 */
public abstract class BaseCustomAlertDialogFragment extends DialogFragment {

    /**
     * Must be set before onCreateDialog runs, since the switch there reads it.
     */
    protected IconType iconType;
    protected Button noBtn;
    protected Button yesBtn;
    protected Button okBtn;
    protected LinearLayout yesNoLayout;
    protected ImageView alertIcon;
    protected View dialogBottomDivider;

    protected View.OnClickListener positiveClickListener;
    protected View.OnClickListener negativeClickListener;
    protected View.OnClickListener okClickListener;
    protected String positiveMsg;
    protected String negativeMsg;
    protected String okMsg;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Runs first so the button, layout and icon fields exist before the icon, texts and
        // listeners below use them.
        setDialogView(dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back and outside taps do not close the dialog; only the buttons do.
        setCancelable(false);

        switch (iconType) {
            case QUESTION: {
                alertIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.modal_ques_icon));
                break;
            }
            case INFO: {
                alertIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.modal_info_icon));
                break;
            }
            case NOTICE: {
                alertIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.modal_push_icon));
                break;
            }
            case CAUTION: {
                alertIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.modal_alert_icon));
                break;
            }
        }


        //ボタン文言セット
        setButtonMsg();


        //リスナーセット
        setListener();

        return dialog;
    }


    protected void setButtonMsg() {
        // Null or empty texts fall back to OK, はい and いいえ; for example, setting only positiveMsg
        // to 送信 gives the pair 送信 and いいえ.
        if (TextUtils.isEmpty(okMsg)) okBtn.setText("OK");
        else okBtn.setText(okMsg);

        if (TextUtils.isEmpty(positiveMsg)) yesBtn.setText("はい");
        else yesBtn.setText(positiveMsg);

        if (TextUtils.isEmpty(negativeMsg)) noBtn.setText("いいえ");
        else noBtn.setText(negativeMsg);
    }

    protected void setListener() {
        // The OK button and the yes button are alternatives, so setting both listeners is rejected
        // when the dialog is created.
        if (okClickListener != null && positiveClickListener != null) {
            throw new RuntimeException("okClickListener and positiveClickListener are set! Do not set both of them.");
        }
        // If any listener is set, the yes/no pair stays as laid out unless an OK listener switches
        // to the OK button. With no listener at all, the else branch shows only OK, and tapping it
        // just dismisses.
        if (okClickListener != null || positiveClickListener != null || negativeClickListener != null) {
            if (okClickListener != null) {
                // INVISIBLE rather than GONE keeps the pair's space in the layout.
                yesNoLayout.setVisibility(View.INVISIBLE);
                okBtn.setVisibility(View.VISIBLE);
                okBtn.setOnClickListener(view -> {
                    if (okClickListener != null) {
                        okClickListener.onClick(view);
                    }
                    BaseCustomAlertDialogFragment.this.dismiss();
                });
            }
            // A button without a listener still dismisses; for example, setting only
            // negativeClickListener gives a yes button that just closes the dialog.
            if (positiveClickListener == null) {
                yesBtn.setOnClickListener(v -> {
                    BaseCustomAlertDialogFragment.this.dismiss();
                });
            } else {
                yesBtn.setOnClickListener(view -> {
                    if (positiveClickListener != null) {
                        positiveClickListener.onClick(view);
                    }
                    BaseCustomAlertDialogFragment.this.dismiss();
                });
            }
            if (negativeClickListener == null) {
                noBtn.setOnClickListener(v -> {
                    BaseCustomAlertDialogFragment.this.dismiss();
                });
            } else {
                noBtn.setOnClickListener(view -> {
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(view);
                    }
                    BaseCustomAlertDialogFragment.this.dismiss();
                });
            }
        } else {
            yesNoLayout.setVisibility(View.INVISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setOnClickListener(view -> {
                if (okClickListener != null) {
                    okClickListener.onClick(view);
                }
                BaseCustomAlertDialogFragment.this.dismiss();
            });
        }
    }


////////////////////////////////		GET,SET		///////////////////////////////////

    public void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    public void setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setIconType(IconType iconType) {
        this.iconType = iconType;
    }

    public void setPositiveMsg(String positiveMsg) {
        this.positiveMsg = positiveMsg;
    }

    public void setNegativeMsg(String negativeMsg) {
        this.negativeMsg = negativeMsg;
    }

    public void setOkMsg(String okMsg) {
        this.okMsg = okMsg;
    }

    /**
     * 各クラスに応じたdialogのViewをセットする
     *
     * @param dialog viewをセットするdialog
     */
    public abstract void setDialogView(Dialog dialog);

    ////////////////////////////////		CONST		///////////////////////////////////
    public enum IconType {
        QUESTION,
        NOTICE,
        INFO,
        CAUTION,
        /**
         * The switch has no case for this value, so the icon view keeps whatever the layout gives
         * it.
         */
        NONE
    }
}
