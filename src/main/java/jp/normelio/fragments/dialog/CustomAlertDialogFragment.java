/*
 * Fills the shared alert layout with message text. setDialogView binds the views the base class
 * needs, applies an optional divider margin and chooses which text views show which messages. All
 * message settings must be made through the setters before the dialog is created, because they are
 * read only once, here.
 */
package jp.normelio.fragments.dialog;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import jp.normelio.R;

/**
 * jp.normelio.modal アラートFragment
 *
 */
public class CustomAlertDialogFragment extends BaseCustomAlertDialogFragment {
    private TextView alertText;
    private TextView alertSubText;
    private TextView alertSubTextLeft;
    private TextView alertTagText;

    private String alertMessage;
    private String subMessage;
    private String subMessageLeft;
    /**
     * Applied only after setMargin has set isMargin, so a margin of 0 set that way still replaces
     * the layout's own top margin.
     */
    private int margin;
    private boolean isMargin;
    private SpannableStringBuilder spannableAlertMessage;
    private SpannableStringBuilder subCustomMessageLeft;
    private boolean isHtml;
    private boolean hasTag;

    ////////////////////////////////		OVERRIDE		///////////////////////////////////

    @Override
    public void setDialogView(Dialog dialog) {
        dialog.setContentView(R.layout.custom_alert_dialog);
        noBtn = (Button) dialog.findViewById(R.id.noBtn);
        yesBtn = (Button) dialog.findViewById(R.id.yesBtn);
        okBtn = (Button) dialog.findViewById(R.id.okBtn);
        yesNoLayout = (LinearLayout) dialog.findViewById(R.id.yes_no_layout);
        alertText = (TextView) dialog.findViewById(R.id.alertText);
        alertSubText = (TextView) dialog.findViewById(R.id.alertSubText);
        alertSubTextLeft = (TextView) dialog.findViewById(R.id.alertSubTextLeft);
        alertTagText = (TextView) dialog.findViewById(R.id.alertTagText);
        alertIcon = (ImageView) dialog.findViewById(R.id.alertImg);
        dialogBottomDivider = dialog.findViewById(R.id.dialog_bottom_divider);

        // The secondary texts start hidden, and only the branch that fills one of them makes it
        // visible.
        alertSubText.setVisibility(View.GONE);
        alertSubTextLeft.setVisibility(View.GONE);
        alertTagText.setVisibility(View.GONE);

        if (isMargin) {
            //マージン
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialogBottomDivider.getLayoutParams();
            // The given value becomes the top margin in pixels, and the left, right and bottom
            // margins are set to zero.
            params.setMargins(0, margin, 0, 0);
            dialogBottomDivider.setLayoutParams(params);
        }

        //メッセージセット
        if (!TextUtils.isEmpty(alertMessage)) {
            alertText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            if (isHtml) {
                alertText.setText(HtmlCompat.fromHtml(alertMessage, HtmlCompat.FROM_HTML_MODE_LEGACY));
            } else if (!TextUtils.isEmpty(subMessage)) {
                alertText.setText(alertMessage);
                alertSubText.setVisibility(View.VISIBLE);
                alertSubText.setText(subMessage);
            } else if (!TextUtils.isEmpty(subMessageLeft)) {
                alertText.setText(alertMessage);
                alertSubTextLeft.setVisibility(View.VISIBLE);
                alertSubTextLeft.setText(subMessageLeft);
            } else {
                alertText.setText(alertMessage);
            }
        } else if (!TextUtils.isEmpty(spannableAlertMessage)) {
            alertText.setText(spannableAlertMessage);
            if (!TextUtils.isEmpty(subCustomMessageLeft)) {
                alertText.setGravity(Gravity.CENTER);
                alertSubTextLeft.setVisibility(View.VISIBLE);
                alertSubTextLeft.setText(subCustomMessageLeft);
            }

            //タグが存在する場合
            if (hasTag) {
                alertText.setVisibility(View.GONE);
                alertTagText.setVisibility(View.VISIBLE);
                alertTagText.setText(spannableAlertMessage);
            }
        }
    }

    ////////////////////////////////		PUBLIC		///////////////////////////////////
    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public void setSubMessageLeft(String subMessageLeft) {
        this.subMessageLeft = subMessageLeft;
    }

    public void setCustomSubMessageLeft(SpannableStringBuilder subCustomMessageLeft) {
        this.subCustomMessageLeft = subCustomMessageLeft;
    }

    public void setSpannableAlertMessage(SpannableStringBuilder spannableAlertMessage) {
        this.spannableAlertMessage = spannableAlertMessage;
    }

    public void setHtml(boolean html) {
        isHtml = html;
    }

    public void setHasTag(boolean hasTag) {
        this.hasTag = hasTag;
    }

    public void setMargin(int margin) {
        this.margin = margin;
        isMargin = true;
    }
}
