/*
 * Shows a single button while required permissions are missing, and restarts MainActivity with the
 * original extras once they are all held. changeView switches the button between two modes.
 * Normally it asks for the denied permissions through requestPermissions with a callback; after a
 * never-ask-again result it opens the app's system settings instead. onStart re-checks on every
 * return, so permissions granted in settings send the user back to MainActivity.
 */
package jp.normelio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import jp.normelio.R;
import jp.normelio.common.utils.DialogUtils;
import jp.normelio.common.utils.PermissionUtils;

public class PermissionErrorActivity extends BaseActivity {

    /**
     * STATE_NEVER_ASK_AGAIN : ""許可"をタップして権限ダイアログを表示して、"許可しない"を選択しているとき.
     * <p>
     * STATE_NOT_NEVER_ASK_AGAIN : 初期状態`
     */
    private final int STATE_NEVER_ASK_AGAIN = -1;
    private final int STATE_NOT_NEVER_ASK_AGAIN = 1;
    private final int STATE_DEFAULT = 0;

    /**
     * Starts at STATE_DEFAULT so that the first changeView(STATE_NOT_NEVER_ASK_AGAIN) call in
     * onCreate is not skipped by the equality check.
     */
    private int currentState = STATE_DEFAULT;

    Button requestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_permission_error);
        requestBtn = findViewById(R.id.enable_btn);

        changeView(STATE_NOT_NEVER_ASK_AGAIN);
        setSystemBarInset(findViewById(R.id.parent));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (PermissionUtils.hasPermissionAll(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            // Copies the launching extras so that a deep link passed here still reaches
            // MainActivity.
            intent.putExtras(getIntent());
            startActivity(intent);
            finish();
        } else if (!PermissionUtils.shouldAllShowRequestPermissionRationale(this)) {
            changeView(STATE_NEVER_ASK_AGAIN);
        }
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showCustomDialog(getSupportFragmentManager(), "アプリを終了しますか？", (view) -> {
            // Confirming sends the task to the background and finishes this screen; the null
            // second listener means cancelling does nothing more.
            this.moveTaskToBack(true);
            finish();
        }, null);
    }

    /**
     * 権限ダイアログを表示する
     */
    private View.OnClickListener standardStateClick = (View v) -> {
        String[] shortageOfPermission = PermissionUtils.getDeniedPermissions(PermissionErrorActivity.this);
        if (shortageOfPermission != null && shortageOfPermission.length > 0) {
            // The callback's state decides the next view. NEVER_ASK_AGAIN switches to the settings
            // button; any other state keeps the standard button, and when every permission was
            // granted MainActivity is started with the original extras first.
            requestPermissions(shortageOfPermission, (int state) -> {
                if (state == PermissionUtils.RequestPermissionCallback.NEVER_ASK_AGAIN) {
                    changeView(STATE_NEVER_ASK_AGAIN);
                } else {
                    if (state == PermissionUtils.RequestPermissionCallback.ALL_PERMISSIONS_GRANT) {
                        Intent intent = new Intent(PermissionErrorActivity.this, MainActivity.class);
                        intent.putExtras(getIntent());
                        startActivity(intent);
                        finish();
                    }
                    changeView(STATE_NOT_NEVER_ASK_AGAIN);
                }
            });
        }
    };

    /**
     * 設定画面へ遷移する
     */
    private View.OnClickListener neverAscAgainStateClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Toast.makeText(PermissionErrorActivity.this, "[許可]をタップして権限を有効にします。", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * View の状態を変える
     *
     * @param nextState : int---遷移先の状態情報
     */
    private void changeView(int nextState) {
        // Returns early when the state is unchanged, so the label and listener are not reassigned.
        if (currentState == nextState)
            return;

        switch (nextState) {
            case STATE_NEVER_ASK_AGAIN:
                requestBtn.setText("設定へ移動");
                requestBtn.setOnClickListener(neverAscAgainStateClick);
                break;
            case STATE_DEFAULT:
            case STATE_NOT_NEVER_ASK_AGAIN:
            default:
                requestBtn.setText("有効にする");
                requestBtn.setOnClickListener(standardStateClick);
                break;
        }
        currentState = nextState;
    }
}
