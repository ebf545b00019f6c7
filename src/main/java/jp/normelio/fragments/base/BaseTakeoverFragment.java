/*
 * Shows the account takeover settings: the registered mail address, whether a password is set, and
 * entries to the mail registration screen, the password screen and an optional password reset web
 * page. On activation it reads "mail" and "pass" from the required arguments. It also installs,
 * once, a send-back listener: when a child screen returns a bundle, the listener updates the
 * fields and the shared bundle, then refreshes the labels. The same bundle object is handed to
 * both child screens, so values written into it reach later navigations. The mail entry opens
 * whatever fragment the subclass set through setMailAddressRegistrantFragment.
 */
package jp.normelio.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.normelio.R;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.property.WebViewArgProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.fragments.settings.SettingsPassFragment;
import jp.normelio.listener.OnSendBackFragmentBundleListener;

        public abstract class BaseTakeoverFragment extends BaseFragment {

    /**
     * メールアドレス
     */
    private final String MAIL_ADDRESS = "mail";
    /**
     * パスワード設定の有無
     */
    private final String PASS_SET = "pass";
    /**
     * 現在のパスワード
     */
    private final String CURRENT_PASSWORD = "nowPass";
    /**
     * 新しく設定するパスワード
     */
    private final String NEW_PASSWORD = "newPass";
    /**
     * メールアドレス
     */
    protected TextView mailText;
    /**
     * パスワード設定
     */
    private TextView passText;

    /**
     * メールアドレス(付け替え時に使用する)
     */
    protected String mailStr;
    /**
     * パスワード設定の有無
     */
    protected String passSet;
    /**
     * 現在のパスワード
     */
    protected String currentPassStr;
    /**
     * パスワード新規設定用
     */
    protected String newPassStr;
    /**
     * 渡す情報格納用
     */
    protected Bundle bundle;


    /**
     * Set by the subclass through setMailAddressRegistrantFragment and opened by the mail entry.
     */
    private BaseMailAddressResistrantFragment mailAddressRegistrantFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_takeover, container, false);
    }

    protected Button existingForgetPassBtn;

    @Override
    public void onActive() {
        super.onActive();
        // requireArguments throws if the fragment was started without arguments. Empty values
        // leave the existing fields untouched.
        bundle = requireArguments();
        if (!TextUtils.isEmpty(bundle.getString(MAIL_ADDRESS))) {
            mailStr = bundle.getString(MAIL_ADDRESS);
        }
        if (!TextUtils.isEmpty(bundle.getString(PASS_SET))) {
            passSet = bundle.getString(PASS_SET);
        }
        // init runs on every activation, finding the views again and replacing the click
        // listeners.
        init();
    }

    private FrameLayout mailSetting, passSetting;

    /**
     * 初期化
     */
    private void init() {
        // The send-back listener is installed only if none is set yet, so an existing one is kept.
        if (onSendBackFragmentBundleListener == null) {
            onSendBackFragmentBundleListener = onSendBundle();
        }
        mailText = findViewById(R.id.mail_text);
        passText = findViewById(R.id.pass_text);
        mailSetting = findViewById(R.id.mail_setting);
        passSetting = findViewById(R.id.pass_setting);
        existingForgetPassBtn = findViewById(R.id.existingForgetPassBtn);
        mailPassTxtRefresh();
        mailSetting.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_mail_address_setting");
            // The shared bundle object is passed as is, so the child sees the mail and password
            // state updated by onSendBundle.
            startFragment(this, mailAddressRegistrantFragment, bundle);
        });
        passSetting.setOnClickListener(v -> {
            FirebaseAnalyticsUtils.sendEvent("tap_password_setting");
            startFragment(this, new SettingsPassFragment(), bundle);
        });

        // The reset button gets a listener only when the reset page URL is non-empty; otherwise no
        // listener is attached here.
        if (!TextUtils.isEmpty(StaticObject.getPassowrdResetPage()) ) {
            existingForgetPassBtn.setOnClickListener(v -> {
                WebViewArgProperty arg = new WebViewArgProperty();
                arg.setUrl(StaticObject.getPassowrdResetPage());
                // Modal display and hiding the bottom tab both follow isDynamicTabLayout.
                arg.setModal(isDynamicTabLayout());
                arg.setNoBottomTab(isDynamicTabLayout());
                arg.setEndModalPage(true);
                arg.setNormelioLogoMode(true);
                CommonUtils.transitionWeb(ManagerBean.getCurrentFragmanager().getFragment(), arg);
            });
        }
    }

    /**
     * 表示テキストを指定された内容に変化
     */
    private void mailPassTxtRefresh() {
        String mail;
        String pass;
        if (!TextUtils.isEmpty(mailStr)) {
            mail = mailStr;
            mailText.setText(mail);
        } else {
            mail = "未登録";
            mailText.setText(mail);
        }
        // Only "1" shows the masked text; any other value, including null, shows 未登録.
        if (TextUtils.equals(passSet, "1")){
            pass = "********";
        } else {
            pass = "未登録";
        }
        passText.setText(pass);
    }

    /**
     * 変更した際にラベル部の内容を書き換える設定
     */
    public OnSendBackFragmentBundleListener onSendBundle() {
        return bundle -> {
            // An empty or null send-back only redraws the labels from the current fields.
            if (bundle == null || bundle.isEmpty()) {
                mailPassTxtRefresh();
            } else {
                if (!TextUtils.isEmpty(bundle.getString(MAIL_ADDRESS))) {
                    mailStr = bundle.getString(MAIL_ADDRESS);
                    this.bundle.putString(MAIL_ADDRESS, mailStr);
                }
                // With passSet "0" only the new password is needed; otherwise the fields change
                // only when both current and new passwords are present.
                if (TextUtils.equals(this.passSet, "0")) {
                    if (!TextUtils.isEmpty(bundle.getString(NEW_PASSWORD))) {
                        currentPassStr = bundle.getString(NEW_PASSWORD);
                        newPassStr = bundle.getString(NEW_PASSWORD);
                    }
                } else {
                    if (!TextUtils.isEmpty(bundle.getString(CURRENT_PASSWORD)) && !TextUtils.isEmpty(bundle.getString(NEW_PASSWORD))) {
                        currentPassStr = bundle.getString(CURRENT_PASSWORD);
                        currentPassStr = bundle.getString(NEW_PASSWORD);
                        newPassStr = bundle.getString(NEW_PASSWORD);
                    }
                }
                // containsKey is used, so a key sent with a null value sets passSet to null and
                // the label shows 未登録.
                if (bundle.containsKey(PASS_SET)) {
                    passSet = bundle.getString(PASS_SET);
                    this.bundle.putString(PASS_SET, passSet);
                }
                mailPassTxtRefresh();
            }
        };
    }

    protected void setMailAddressRegistrantFragment(final BaseMailAddressResistrantFragment mailAddressRegistrantFragment){
        this.mailAddressRegistrantFragment = mailAddressRegistrantFragment;
    }
}
