/*
 * Handles a mail-confirmation intent by sending its "mailHash" extra to the mail-activate API and
 * then showing MailRegisterApiResultFragment with the outcome. On success it also sends the stored
 * current and new passwords to the password-edit API. Every onCreate and onNewIntent call restarts
 * this flow with a fresh bundle, which both API callbacks fill and which becomes the result
 * fragment's arguments. Back presses go to the fragment of whichever FragManager is registered as
 * current.
 */
package jp.normelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.normelio.R;
import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.send.auths.MailActivateSendBean;
import jp.normelio.common.bean.send.profiles.PasseditSendBean;
import jp.normelio.common.database.LocalToDoRead;
import jp.normelio.common.database.LocalTodoType;
import jp.normelio.common.database.SaveAppData;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.fragments.MailRegisterApiResultFragment;
import jp.normelio.fragments.base.BaseFragment;
import jp.normelio.fragments.base.FragManager;
import jp.normelio.fragments.base.FragmentHelper;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.listener.OnResult;

public class ReceiveConfirmMailActivity extends BaseActivity {

    /**
     * Supplies the home FragManager that hosts the result fragment and is registered as current
     * for back handling.
     */
    private final FragmentHelper fragHelper = new FragmentHelper();
    /**
     * Arguments for the result fragment, replaced on each callMailActivateApi call and written by
     * the activation and password callbacks.
     */
    private Bundle bundle;
    /**
     * Passed to FragManager.addAndReturnFragment together with the container id when the result
     * fragment is added.
     */
    private FragmentManager systemFragmentManager;
    private String mailHash;

    public final String STARTED_KEY = "STARTED";

    /**
     * Read from SaveAppData only after activation succeeds; newPass also decides whether a
     * password-edit failure is shown to the user.
     */
    private String nowPass;
    private String newPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_confirm);
        // ActivityのsupportFragmentManagerを保持しておく
        systemFragmentManager = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            mailHash = intent.getStringExtra("mailHash");
        }
        // Activation starts as soon as the activity is created; a later intent delivered to this
        // same instance goes through onNewIntent and runs it again.
        callMailActivateApi(intent);

        setSystemBarInset(findViewById(R.id.parent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        callMailActivateApi(intent);
    }

    private void callMailActivateApi(Intent intent) {
        // A new bundle for each intent keeps flags such as "pass" or "mailErrorMsg" from an
        // earlier run out of the next result screen.
        bundle = new Bundle();
        // getStringExtra gives null when the extra is absent, and that null is passed unchanged
        // into MailActivateSendBean.
        mailHash = intent.getStringExtra("mailHash");
        MailActivateSendBean mailActivateSendBean = new MailActivateSendBean(this, mailHash);
        SendApi sendApi = new SendApi(this);
        sendApi.authsMailActivate(mailActivateSendBean, new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtils.hideProgressDialog();
                // "isApiSuccess" tells the result fragment which outcome to show; only the failure
                // path adds "mailErrorMsg".
                bundle.putBoolean("isApiSuccess", true);

                nowPass = SaveAppData.getLoginNowPassInfo(getApplicationContext());
                newPass = SaveAppData.getLoginNewPassInfo(getApplicationContext());

                // The password edit is started before the result fragment is shown, and its own
                // outcome arrives later through a separate callback.
                sendPass(nowPass, newPass);
                startApiResultFragment();
            }

            @Override
            public void onFailed(Object obj) {
                DialogUtils.hideProgressDialog();
                // The failure object is cast to ReceiveBean, so this callback expects that type,
                // and its return_message becomes the error text on the result screen.
                ReceiveBean receiveBean = (ReceiveBean) obj;
                bundle.putBoolean("isApiSuccess", false);
                bundle.putString("mailErrorMsg", receiveBean.return_message);
                startApiResultFragment();
            }
        });
    }

    private void startApiResultFragment() {
        FragManager homeFragManager = fragHelper.getManagerHome();
        // Registering the home manager as current is what lets onBackPressed find the result
        // fragment.
        ManagerBean.setCurrentFragmanager(homeFragManager);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment resultFragment = new MailRegisterApiResultFragment();
        resultFragment.setArguments(bundle);
        // addAndReturnFragment registers the fragment with the home manager and returns it, and
        // that returned instance is what replaces the container's content.
        transaction.replace(R.id.mail_confirm_result_content, homeFragManager.addAndReturnFragment(resultFragment, homeFragManager, R.id.mail_confirm_result_content, systemFragmentManager));
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        FragManager fragManagerCurrent = ManagerBean.getCurrentFragmanager();
        BaseFragment currentFragment = fragManagerCurrent.getFragment();
        // When the current manager holds no fragment, the back press is ignored and the activity
        // stays open.
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        }
    }

    private void sendPass(String now, String setPass) {
        PasseditSendBean passeditSendBean = new PasseditSendBean(this, now, setPass, "0");
        SendApi sendApi = new SendApi(this);
        sendApi.profilesPassedit(passeditSendBean, new OnResult() {
            @Override
            public void onSuccess(Object obj) {
                DialogUtils.hideProgressDialog();

                // "pass" = "1" records the successful password update in the shared bundle, and
                // the profile-edit to-do is then marked as done.
                bundle.putString("pass", "1");
                new LocalToDoRead().setActionDoneFlag(LocalTodoType.PROFILE_EDIT, true);
            }

            @Override
            public void onFailed(Object obj) {
                DialogUtils.hideProgressDialog();
                // A mail change alone stores no new password, so only a stored one is reported.
                if (!TextUtils.isEmpty(newPass)) {
                    DialogUtils.showErrorDialog(ReceiveConfirmMailActivity.this, obj);
                }
            }
        });
    }
}
