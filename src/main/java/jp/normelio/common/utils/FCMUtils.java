/*
 * Fetches the current Firebase Cloud Messaging registration token asynchronously and hands it to
 * an OnGetToken callback.
 */
package jp.normelio.common.utils;

import com.google.firebase.messaging.FirebaseMessaging;

public class FCMUtils {
    public static void getLatestPushToken(final OnGetToken onGetToken) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed task reports an empty string rather than an exception, so callers must
            // treat an empty string as having no token.
            if (!task.isSuccessful()) {
                onGetToken.onResult("");
                return;
            }
            // Get new FCM registration token
            if (task.getResult() != null) {
                String token = task.getResult();
                onGetToken.onResult(token);
            }
        });
    }

    public interface OnGetToken {
        void onResult(String pushToken);
    }
}
