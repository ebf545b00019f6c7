/*
 * Shows the result of confirming a mail address and, on close, restarts the main activity with a
 * bundle that says where to go next. onCreateView picks the success or expired-link layout from
 * the isApiSuccess argument. onActive fills in that layout, updates the saved login state and
 * writes isMailConfirmSuccess. transitionListener then adds confirmMailTransition from the stored
 * destination flag. The argument Bundle itself is changed and forwarded, so both keys travel with
 * the original arguments.
 */
package jp.normelio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import jp.normelio.R;
import jp.normelio.activity.UIActivityMain;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.property.StaticObject;
import jp.normelio.fragments.base.BaseFragment;

public class MailRegisterApiResultFragment extends BaseFragment {
    private Button closeBtn;
    private boolean isApiSuccess;
    private Bundle bundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays -1 only when there are no arguments, the case that calls stopThisFragment.
        int validLayout = -1;

        if (getArguments() != null) {
            bundle = getArguments();
            isApiSuccess = bundle.getBoolean("isApiSuccess");
            if (isApiSuccess) {
                validLayout = R.layout.inform_mail_register_completed;
            } else {
                validLayout = R.layout.url_timeout_for_mail_confirm;
            }
        }

        if (validLayout == -1) {
            stopThisFragment();
        }

        return inflater.inflate(validLayout, container, false);
    }

    @Override
    public void onActive() {
        super.onActive();
        final String title;

        // The same flag chose the layout in onCreateView, so the ids looked up here belong to the
        // inflated layout.
        if (isApiSuccess) {
            closeBtn = findViewById(R.id.close_button_on_mail_register_complete_fragment);
            // Success clears the stored temporary password and marks ID/password login as set up
            // in the shared static state.
            SaveAppData.clearTmpPassword(getContext());
            StaticObject.setRegisteredIdPw(true);
            StaticObject.setCompleteLoginSetting(true);
            closeBtn.setOnClickListener(transitionListener());

            // The destination flag is stored when the mail flow starts, and transitionListener
            // reads it again to set confirmMailTransition.
            if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context), "4"))
                bundle.putString("isMailConfirmSuccess", "toInvoice");//請求書情報入力fragmentへ遷移
            else
                bundle.putString("isMailConfirmSuccess", "toTakeOver");//登録情報引継ぎfragmentへ遷移

            title = "ログイン設定";
        } else {
            //リンクの有効期限切れの場合
            TextView errorText = findViewById(R.id.red_colored_text);

            // A message containing the word for expiry shows the fixed expiry text and resets the
            // flag to "1", so closing takes the identity-check route; any other message replaces
            // the text and hides the expiry label.
            if (bundle.getString("mailErrorMsg", "").contains("有効期限")) {
                errorText.setText(
                        HtmlCompat.fromHtml(
                                String.format(getText(R.string.url_timeout_error_message2).toString()),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                );
                SaveAppData.setMailActivateDestinationFlag(context, "1");  // 遷移先のフラグを再セット
            } else {
                //それ以外の場合 APIからのメッセージを表示
                TextView expiredText = findViewById(R.id.url_expired_text);
                expiredText.setVisibility(View.INVISIBLE);
                errorText.setText(bundle.getString("mailErrorMsg", ""));
            }

            closeBtn = findViewById(R.id.close_button_on_uri_timeout_fragment);
            closeBtn.setOnClickListener(transitionListener());
            bundle.putString("isMailConfirmSuccess", "toMailRegistrant");//メールアドレス変更fragmentに遷移

            title = "メールアドレス登録エラー";
        }

        setTitle(title);
        // The toolbar close icon uses the same transition as the close button, so both ways out
        // behave the same.
        setActionBarButton(
                0,
                R.drawable.ic_close_black_24dp,
                transitionListener()
        );
    }

    private View.OnClickListener transitionListener() {
        return view -> {
            if (getActivity() != null) {
                // Any flag other than "2" to "5", including an unset one, falls to the
                // identity-check route and is reset to "1".
                if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context), "2")
                        || TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context), "3")) {
                    bundle.putString("confirmMailTransition", "wallet");//wallet(買取・費用発生)
                } else if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context), "4")) {
                    bundle.putString("confirmMailTransition", "register_invoice");//請求書情報入力fragment
                } else if (TextUtils.equals(SaveAppData.getMailActivateDestinationFlag(context), "5")) {
                    bundle.putString("confirmMailTransition", "invite");//招待登録ページ
                } else {
                    bundle.putString("confirmMailTransition", "reidentify");//身元確認トップ
                    SaveAppData.setMailActivateDestinationFlag(context, "1");
                }

                FragmentActivity activity = getActivity();
                Intent intent = new Intent(activity, UIActivityMain.class);
                intent.putExtras(bundle);
                // NEW_TASK with CLEAR_TASK clears the current task, so the main activity starts
                // fresh with just this bundle; finish() then closes the hosting activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        };
    }
}
