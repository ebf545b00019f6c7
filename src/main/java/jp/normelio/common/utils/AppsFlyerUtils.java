/*
 * Wraps the AppsFlyer SDK singleton for attribution and event logging in JPY. initAFTracker
 * configures the SDK and installs a listener that copies three conversion attributes into the
 * Repro user profile. It then either attaches the saved user ID or tells the SDK to wait for one,
 * and starts the SDK. The static isWaitingForCustomerUserId flag links that choice to
 * enableCustomerUserIdTracking, which has an effect only after initialization. Events go through
 * sendEvent, and sendEventFirstAndEveryTime uses SaveAppData so that a paired first-time event is
 * sent only once.
 */
package jp.normelio.common.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;

import io.repro.android.Repro;

import java.util.HashMap;
import java.util.Map;

import jp.normelio.common.database.SaveAppData;

public class AppsFlyerUtils {
    private static final String LOG_TAG = "AFTracker";

    /**
     * Event names come in first/all pairs for sendEventFirstAndEveryTime: pass the first_ name as
     * its first argument and the all_ name as its second.
     */
    public static final String all_convini = "all_convini";
    public static final String first_convini = "first_convini";

    public static final String all_creditcard = "all_creditcard";
    public static final String first_creditcard = "first_creditcard";

    public static final String all_unlock = "all_unlock";
    public static final String first_unlock = "first_unlock";

    /**
     * Passed to setCurrencyCode so that revenue values in event maps are read as yen.
     */
    private static final String CURRNCY_CODE = "JPY";

    /**
     * 個人間取引１回目成立時
     */
    public static final String first_yakusoku_memo_agree_seller = "first_yakusoku_memo_agree_seller";

    /**
     * 個人間取引２回目以降の成立時
     */
    public static final String all_yakusoku_memo_agree_seller = "all_yakusoku_memo_agree_seller";

    /**
     * 個人間取引１回目成立時
     */
    public static final String first_yakusoku_memo_agree_buyer = "first_yakusoku_memo_agree_buyer";

    /**
     * 個人間取引２回目以降の成立時
     */
    public static final String all_yakusoku_memo_agree_buyer = "all_yakusoku_memo_agree_buyer";

    /**
     * 個人間取引（商品与信）１回目成立時
     */
    public static final String first_time_yakusoku_memo_creation_seller = "first_time_yakusoku_memo_creation_seller";

    /**
     * 個人間取引（商品与信）２回目以降の作成時
     */
    public static final String all_yakusoku_memo_creation_seller = "all_yakusoku_memo_creation_seller";

    /**
     * 個人間取引（商品与信）１回目成立時
     */
    public static final String first_time_yakusoku_memo_creation_buyer = "first_time_yakusoku_memo_creation_buyer";

    /**
     * 個人間取引（商品与信）２回目以降の作成時
     */
    public static final String all_yakusoku_memo_creation_buyer = "all_yakusoku_memo_creation_buyer";
    /**
     * 本会員登録完了時
     */
    public static final String member_registration_complete = "member_registration_complete";
    /**
     * アプリ初回インストール完了時
     */
    public static final String firsttime_installation_complete = "firsttime_installation_complete";

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static final String SENDER_ID = "YOUR_FCM_SENDER_ID";

    /**
     * Process-wide state. initAFTracker sets it true only when no user ID is saved, and the next
     * enableCustomerUserIdTracking call clears it.
     */
    private static boolean isWaitingForCustomerUserId;

    // AppsFlyer to initialize.
    public static void initAFTracker(final Application app) {
        // Set the currency for in-app purchases
        AppsFlyerLib.getInstance().setCurrencyCode(CURRNCY_CODE);

        // AppsFlyerのSDKのlog表示のフラグです。
        AppsFlyerProperties.getInstance().isEnableLog();
        // AppsFlyer のlog表示をしたい場合はこちらをTrueに
        AppsFlyerLib.getInstance().setDebugLog(false);

        // Receives the SDK's attribution callbacks. Failures are only logged, and app-open
        // attribution is ignored.
        AppsFlyerConversionListener conversionDataListener =
                new AppsFlyerConversionListener() {
                    @Override
                    public void onAppOpenAttribution(Map<String, String> attributionData) {
                    }

                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
                    }

                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            // Only String values are copied. Other keys and non-string values are
                            // skipped, so a missing key leaves that Repro profile field untouched.
                            if (conversionData.get(attrName) instanceof String) {
                                String attrValue = (String) conversionData.get(attrName);
                                if (attrName.equals("clickid")) {
                                    Repro.setStringUserProfile("AppsFlyer: clickid", attrValue);
                                } else if (attrName.equals("media_source")) {
                                    Repro.setStringUserProfile("AppsFlyer: media_source", attrValue);
                                } else if (attrName.equals("campaign")) {
                                    Repro.setStringUserProfile("AppsFlyer: campaign", attrValue);
                                }
                            }
                        }
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
                    }
                };

        String userId = SaveAppData.getUserId(app);
        // With no saved ID, the SDK is told to hold its reports until an ID is supplied. With a
        // saved ID, the ID is set before init so the first session already carries it.
        if (TextUtils.isEmpty(userId)) {
            AppsFlyerLib.getInstance().waitForCustomerUserId(true);
            isWaitingForCustomerUserId = true;
        } else {
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
            isWaitingForCustomerUserId = false;
        }
        // init runs before start so that the key and the conversion listener are registered when
        // the session begins.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, app);
        AppsFlyerLib.getInstance().start(app, AF_DEV_KEY);

    }

    public static void sendEvent(Context context, String key, HashMap<String, Object> eventValue) {
        // Uses the application context, so passing an Activity does not tie the SDK to that
        // Activity.
        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), key, eventValue);
    }

    /**
     * Example: with first_convini and all_convini, the first call sends both events and records
     * first_convini, and every later call sends only all_convini. The flag is saved once logEvent
     * returns, whether or not delivery succeeds later.
     */
    public static void sendEventFirstAndEveryTime(Context context, String first, String second, HashMap<String, Object> eventValue) {
        if (!SaveAppData.getAlreadySentAppsFlyerEvent(context, first)) {
            sendEvent(context, first, eventValue);
            SaveAppData.saveAlreadySentAppsFlyerEvent(context, first);
        }
        sendEvent(context, second, eventValue);
    }

    public static void enableCustomerUserIdTracking(Context context, String userId) {
        // Does nothing if initialization found a saved ID or this method has already run, so
        // repeat calls do not log a second session.
        if (isWaitingForCustomerUserId) {
            AppsFlyerLib.getInstance().setCustomerIdAndLogSession(userId, context);
            isWaitingForCustomerUserId = false;
        }
    }
}
