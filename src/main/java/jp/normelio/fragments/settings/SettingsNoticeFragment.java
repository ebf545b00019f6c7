/*
 * Push and mail notification settings screen: the four values arrive as arguments, switches show
 * and edit them, and the decision button sends them to the server. Each value is a "1" or "0"
 * string. The switch listeners keep the fields in step with the switches, so the request sends
 * whatever the switches last set.
 */
package jp.normelio.fragments.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.send.profiles.PushsettingeditSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.ReproUtils;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.listener.OnResult;

/**
 * 通知関係設定
 */
public class SettingsNoticeFragment extends BaseFragment {

    /**
     * One switch per setting, matching the four string fields below in the same order.
     */
    private Switch activitySwitch, infoSwitch, couponSwitch, couponMailSwitch;
    /**
     * Each holds "1" for on or "0" for off; the coupon values may be null if the arguments lack
     * them.
     */
    private String activityPush, infoPush, couponPush, couponMail;
    private Button decisionBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_notice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All four values come from the arguments; without arguments the screen closes.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            activityPush = bundle.getString("activityPush");
            infoPush = bundle.getString("infoPush");
            couponPush = bundle.getString("couponPush");
            couponMail = bundle.getString("couponMail");
            init();
        } else {
            stopThisFragment();
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        FirebaseAnalyticsUtils.sendScreenName(requireActivity(), "screen_notification_setting");

        setActionBarBackButton();
        setActionBarGuideButton();
        setTitle("通知設定(Push・メール)");
    }

    // region private fun

    /**
     * 初期表示処理
     */
    private void init() {

        activitySwitch = findViewById(R.id.activity_switch);
        infoSwitch = findViewById(R.id.notice_switch);
        couponSwitch = findViewById(R.id.coupon_switch);
        couponMailSwitch = findViewById(R.id.coupon_mail_switch);

        // Activity and info values are compared to "1" directly, while coupon values below fall
        // back to on when missing.
        activitySwitch.setChecked(activityPush.equals("1"));
        infoSwitch.setChecked(infoPush.equals("1"));

        if (couponPush != null) {
            couponSwitch.setChecked(couponPush.equals("1"));
        } else {
            // Only the switch is set to on here; listeners are attached afterwards, so couponPush
            // stays null until the user toggles the switch.
            couponSwitch.setChecked(true);
        }

        if (couponMail != null) {
            couponMailSwitch.setChecked(couponMail.equals("1"));
        } else {
            couponMailSwitch.setChecked(true);
        }

        // Attached after the initial setChecked calls, so setting up the switches does not rewrite
        // the fields.
        activitySwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                activityPush = "1";
            } else {
                activityPush = "0";
            }
        }));

        infoSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                infoPush = "1";
            } else {
                infoPush = "0";
            }
        }));

        couponSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                couponPush = "1";
            } else {
                couponPush = "0";
            }
        }));

        couponMailSwitch.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            if (isChecked) {
                couponMail = "1";
            } else {
                couponMail = "0";
            }
        }));

        decisionBtn = findViewById(R.id.decisionBtn);
        decisionBtn.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_notification_setting_decision");
            decideProcess();
        });
    }

    /**
     * 通知設定のAPIを叩く
     */
    private void decideProcess() {
        // The dialog is hidden in both callbacks.
        DialogUtils.showProgressDialog(context);

        new SendApi(context).profilesPushsettingedit(
                new PushsettingeditSendBean(context, activityPush, infoPush, couponPush, couponMail),
                new OnResult() {
                    @Override
                    public void onSuccess(Object responseBean) {
                        DialogUtils.hideProgressDialog();
                        // The Repro push state follows the info setting alone; for example,
                        // infoPush "1" enables it even if the other three values are "0".
                        ReproUtils.reproPushEnable(TextUtils.equals(infoPush,"1"));
                        // Marks the profile-edit to-do as done once the server accepts the
                        // settings.
                        new LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true);
                        // Closes the screen on the UI thread, since the callback may not run
                        // there.
                        runOnUiThread(() -> stopThisFragment());
                    }

                    @Override
                    public void onFailed(Object responseBean) {
                        DialogUtils.hideProgressDialog();
                        // On failure the screen stays open with its edits kept, so the user can
                        // send again.
                        DialogUtils.showErrorDialog(getActivity(), responseBean);
                    }
                }
        );
    }

    /**
     * 戻るボタンとジェスチャーバックの動作
     */
    @Override
    public boolean onBackPressed() {
        // Leaving by back closes the screen without sending, so any unsent switch changes are
        // lost.
        stopThisFragment();
        return false;
    }
// endregion
}
