// Stand-in for the Repro SDK (io.repro:repro-android-sdk), which no package registry serves.
// It holds only the calls this app makes. Nothing is sent anywhere: settings and profile values
// are kept in memory, events and in-app message hooks are no-ops, the news feed is empty, and
// pushes are always left to the app, which marks each one received here.
package io.repro.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import io.repro.android.newsfeed.NewsFeedEntry;

public final class Repro {

    private static final String deviceId = UUID.randomUUID().toString();
    private static final Map<String, Object> userProfile = new HashMap<>();
    private static final Set<Map<String, String>> receivedPushes = new HashSet<>();
    private static String userId;
    private static String pushRegistrationId;

    private Repro() {
    }

    public static void setup(Application application, String token) {
    }

    public static void setLogLevel(int level) {
    }

    public static void enablePushNotification() {
    }

    public static void enableInAppMessagesOnForegroundTransition(Activity activity) {
    }

    public static void disableInAppMessagesOnForegroundTransition() {
    }

    /** A random id made once per process. */
    public static String getDeviceID() {
        return deviceId;
    }

    public static synchronized void setUserID(String id) {
        userId = id;
    }

    public static synchronized void setPushRegistrationID(String id) {
        pushRegistrationId = id;
    }

    public static synchronized void setStringUserProfile(String key, String value) {
        userProfile.put(key, value);
    }

    public static synchronized void setIntUserProfile(String key, int value) {
        userProfile.put(key, value);
    }

    public static synchronized void setDoubleUserProfile(String key, double value) {
        userProfile.put(key, value);
    }

    public static synchronized void setDateUserProfile(String key, Date value) {
        userProfile.put(key, value);
    }

    public static void track(String event) {
    }

    public static void startWebViewTracking(WebView webView, WebViewClient client) {
    }

    /** With no SDK to show a push, the app always handles it. */
    public static boolean applicationShouldHandlePushNotification(Context context, Map<String, String> data) {
        return true;
    }

    public static synchronized boolean isAlreadyReceivedPushNotification(Context context, Map<String, String> data) {
        return receivedPushes.contains(data);
    }

    /** A copy is kept, since the caller may change the map afterwards. */
    public static synchronized void markPushNotificationReceived(Context context, Map<String, String> data) {
        receivedPushes.add(new HashMap<>(data));
    }

    public static List<NewsFeedEntry> getNewsFeeds(int limit) {
        return new ArrayList<>();
    }

    public static void updateNewsFeeds(List<NewsFeedEntry> entries) {
    }
}
