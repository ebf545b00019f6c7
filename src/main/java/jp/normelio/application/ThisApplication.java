/*
 * At process start, initialises the attribution tracker and sets up the Repro SDK with ERROR-level
 * logging and push enabled. It then hands the SDK the latest FCM push token once FCMUtils returns
 * it.
 */
package jp.normelio.application;

import android.app.Application;
import android.util.Log;

import io.repro.android.Repro;

import jp.normelio.common.utils.AppsFlyerUtils;
import jp.normelio.common.utils.FCMUtils;

public class ThisApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // APPFLYERの設定
        AppsFlyerUtils.initAFTracker(this);

        Repro.disableInAppMessagesOnForegroundTransition();
        Repro.setup(this, "YOUR_REPRO_SDK_TOKEN");
        Repro.setLogLevel(Log.ERROR);
        Repro.enablePushNotification();
        // The token arrives through a callback, so the SDK receives its push registration ID only
        // after FCMUtils reports it.
        FCMUtils.getLatestPushToken(new FCMUtils.OnGetToken() {
            @Override
            public void onResult(String pushToken) {
                Repro.setPushRegistrationID(pushToken);
            }
        });
    }
}
