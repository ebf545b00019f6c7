/*
 * Decides which runtime permissions the app needs on the running Android version and checks
 * whether they are granted. needPermissons supplies the list, which depends on the API level, and
 * the other checks iterate over it. Notification permission is checked separately because it only
 * exists as a runtime permission from API 33 on.
 */
package jp.normelio.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * Manifest permission constants are inlined strings, so reading this one on older devices is
     * harmless. Only isNotificationPermitted uses it, and only on API 33 and later.
     */
    @SuppressLint("InlinedApi")
    public static final String POST_NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;
    public static final int REQUEST_CODE = 10000;

    /**
     * パーミッションの許可結果
     */
    public interface RequestPermissionCallback {
        // パーミッションの許可結果
        int ANY_PERMISSIONS_DENIED = -1;
        /**
         * Callers pick one of these three codes to report a request outcome; nothing in this class
         * sends them.
         */
        int NEVER_ASK_AGAIN = 0;
        int ALL_PERMISSIONS_GRANT = 1;

        /**
         * パーミッションの許可結果
         * @param result パーミッションの許可結果定数
         */
        void onRequestPermissionsResult(int result);
    }

    /**
     * Returns null for a null activity or an unknown package name; otherwise it returns the
     * manifest's requested permissions.
     */
    private static String[] getThisAppPermissions(final Activity activity) {
        if (activity == null) {
            return null;
        }
        final PackageManager packageManager = activity.getPackageManager();
        final PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
        return packageInfo.requestedPermissions;
    }

    public static String[] getDeniedPermissions(final Activity activity) {
        if (activity == null) {
            return null;
        }
        // Returns an empty array, not null, when every needed permission is granted.
        final List<String> deniedPermissions = new ArrayList<>();
        for (final String permission : needPermissons()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.toArray(new String[0]);
    }

    public static boolean hasFirstChkPermission(final Activity activity) {
        // True only when the needed permissions and notification permission are all granted.
        return hasPermissionAll(activity) && isNotificationPermitted(activity);
    }

    /**
     * No null check here, unlike getDeniedPermissions, so the activity must not be null.
     */
    public static boolean hasPermissionAll(final Activity activity) {
        boolean hasAll = true;

        for (final String permission : needPermissons()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasAll = false;
                break;
            }
        }

        return hasAll;
    }

    public static boolean shouldAllShowRequestPermissionRationale(final Activity activity) {
        boolean isClear;

        for (final String permission : needPermissons()) {
            // Returns true as soon as any single permission should show a rationale, even though
            // the name says All.
            isClear = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            if (isClear) {
                return true;
            }
        }

        return false;
    }

    public static List<String> needPermissons() {
        // CAMERA is always needed. The storage pair is added only below API 33 (TIRAMISU). Each
        // call builds a new list, so callers may modify it.
        List<String> permissions = new ArrayList<>(
                Arrays.asList(Manifest.permission.CAMERA))
        ;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            permissions.addAll(Arrays.asList(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
        return permissions;
    }

    public static boolean isNotificationPermitted(final Activity activity) {
        // Below API 33 notifications need no runtime grant, so the check passes without asking.
        if (Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT) {
            return true;
        } else {
            return ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
    }

}
