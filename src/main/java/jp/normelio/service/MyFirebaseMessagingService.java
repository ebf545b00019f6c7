/*
 * Receives Firebase Cloud Messaging tokens and data messages, and turns each message payload into
 * either an in-app broadcast or a system notification. onNewToken passes each new token to the
 * Repro and AppsFlyer SDKs. onMessageReceived first lets receiveReproMessage record the push with
 * Repro, then copies the payload keys into a Bundle and hands it to sendNotification.
 * sendNotification checks StaticObject.isMainTop() to choose between broadcasting
 * UIActivityMain.FMS_ACTION and posting a notification built by createNotification. The static
 * NOTIFY_ID counter serves as both the notification id and the PendingIntent request code.
 */
package jp.normelio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.repro.android.Repro;

import java.util.Map;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.R;
import jp.normelio.activity.MainActivity;
import jp.normelio.common.property.StaticObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFMS";

    /**
     * Keys read from the FCM data map and reused as the Bundle and Intent extra names.
     */
    public static final String DATA_TYPE = "type";
    public static final String DATA_TPL_ID = "tpl_id";
    public static final String DATA_TRADE_ID = "trade_id";
    public static final String DATA_NOTICE_ID = "notice_id";
    public static final String BODY = "body";
    public static final String DATA_SCENE = "scene";
    public static final String DATA_BUTTON = "button";
    public static final String DATA_URL = "url";
    public static final String DISPLAY_DIALOG = "display_dialog";
    public static final String IS_PUSH = "IS_PUSH";//プッシュ,出金

    /**
     * Values of the "type" payload key; in this file only TYPE_TRADE_MESSAGE and
     * TYPE_WALLET_HISTORY change behaviour.
     */
    public static final String TYPE_TRADE = "trade";//商品取引
    public static final String TYPE_INFO = "info";//運営からのお知らせ
    public static final String TYPE_WEBVIEW = "webview";//WebView
    public static final String TYPE_CONFIG = "config";//アプリ設定 by System
    public static final String TYPE_TRANSITION_IDPW = "transition_idpw";//IDPWアプリへ遷移 by System
    public static final String TYPE_COUPON = "coupon";//クーポン
    public static final String TYPE_TPL_DETAIL = "tpl_detail";//商品詳細
    public static final String TYPE_AGREE = "agree";//マイページー契約状況
    public static final String TYPE_BANK = "bank";//マイページー報酬設定
    public static final String TYPE_INQUIRY = "inquiry";//商品取引やりとり一覧画面
    public static final String TYPE_MYPAGE = "mypage";
    public static final String TYPE_REIDENTIFY = "reidentify";//再度身分証を添付
    public static final String TYPE_IDENTIFY = "identify";//身分証添付
    public static final String TYPE_DETAIL = "detail";
    public static final String TYPE_TRADE_MESSAGE = "message";//取引メッセージ
    public static final String TYPE_NORMELIO = "normelio";//あずかからのお知らせ
    public static final String TYPE_INVOICE = "register_invoice";
    public static final String TYPE_INVITATION = "invite";//パートナー招待画面
    public static final String TYPE_WALLET_HISTORY = "withdrawal_history";//ウォレット出金履歴
    public static final String TYPE_ACCOUNT = "account";
    public static final String TYPE_WALLET = "wallet";//ウォレット画面
    public static final String TYPE_HOME="home";//home画面

    /**
     * Incremented after each posted notification, so a new one does not replace the previous one
     * and each gets its own PendingIntent request code. Being static, it starts again at 1
     * whenever the process is recreated.
     */
    private static Integer NOTIFY_ID = 1;

    @Override
    public void onNewToken(String token) {
        // Each refreshed token is registered with Repro for push delivery and with AppsFlyer for
        // uninstall tracking.
        Repro.setPushRegistrationID(token);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), token);
        Log.i(TAG, "FirebaseToken = " + token);
    }

    /**
     * Called when message is received.
     *
     * @param message Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
        Log.d(TAG, "From: " + message.getFrom());
        Bundle mBundle = new Bundle();
        final Map<String, String> data = message.getData();

        // Runs before the size check, so Repro bookkeeping happens even for an empty data map; its
        // early returns only skip the marking, not the rest of this method.
        receiveReproMessage(data);
        if (data.size() > 0) {
            // Repro SDKからの
            if (data.containsKey("repro")) {
                // Repro pushes are shown only while the main screen is on top; otherwise nothing
                // is broadcast or posted for them.
                if (!StaticObject.isMainTop()) {
                    // アプリ起動中のみプッシュ
                    return;
                }
                mBundle.putString(BODY, data.get("rpr_body"));
                mBundle.putString(DATA_BUTTON, "1");
                mBundle.putString(DATA_URL, data.get("rpr_url"));
                // Needed because sendNotification below is passed data.get("body") rather than the
                // Bundle's value; without this copy, a Repro push would arrive with no text and be
                // dropped as empty.
                data.put(BODY, data.get("rpr_body"));


            } else {
                mBundle.putString(BODY, data.get("body"));
                mBundle.putString(DATA_TYPE, data.get("type"));
                mBundle.putString(DATA_TPL_ID, data.get("tpl_id"));
                mBundle.putString(DATA_TRADE_ID, data.get("trade_id"));
                mBundle.putString(DATA_NOTICE_ID, data.get("notice_id"));
                mBundle.putString(DATA_SCENE, data.get("scene"));
                mBundle.putString(DATA_BUTTON, data.get("button"));
                mBundle.putString(DATA_URL, data.get("url"));
            }


            // Suppressed only for a "message" type while the trade-message screen is on top.
            // Example: a "message" push with that screen hidden, or any other type on it, still
            // goes to sendNotification.
            if (!TextUtils.equals(data.get(DATA_TYPE), TYPE_TRADE_MESSAGE) || !StaticObject.isTradeMessageTop()) {
                sendNotification(getApplicationContext(), mBundle, data.get("body"));
            }
        }
    }

    private Notification createNotification(Context context, Intent gcmIntent, String message) {
        PendingIntent intent;
        final String CHANNEL_ID = context.getString(R.string.app_name);
        // From Android 12 (S) onward, a tap opens MainActivity directly; earlier versions route
        // the tap through NotificationClickReceiver, which decides whether to broadcast or launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // AndroidバージョンがS以上のみ
            gcmIntent.setClass(context,MainActivity.class);
            // The timestamp makes each action unique, so no earlier PendingIntent is matched and
            // reused, and each notification keeps its own extras. FLAG_IMMUTABLE declares the
            // mutability that S requires.
            gcmIntent.setAction(NotificationClickReceiver.ACTION + System.currentTimeMillis()+"");
            intent = PendingIntent.getActivity(
                    getApplicationContext(),
                    NOTIFY_ID,
                    gcmIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );
        }else{
            // バージョンS未満
            gcmIntent.setClass(context,NotificationClickReceiver.class);
            gcmIntent.setAction(NotificationClickReceiver.ACTION);
            // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
            // request code and intent; because NOTIFY_ID changes after each post, each
            // notification normally gets a fresh one.
            intent = PendingIntent.getBroadcast(
                    getApplicationContext(),
                    NOTIFY_ID,
                    gcmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, getString(R.string.default_notification_channel_id));
        builder.setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setColor(ContextCompat.getColor(context, R.color.C11))
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setTicker(message);
        return builder.build();

    }

    private void sendNotification(Context context, Bundle bundle, String message) {

        // A null, empty or whitespace-only text ends here, without a broadcast or a notification.
        if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(message.trim())) {

            if (StaticObject.isMainTop()) {
                Intent broadcastIntent = new Intent(UIActivityMain.FMS_ACTION);
                broadcastIntent.setPackage(context.getPackageName());
                // Every type except withdrawal history gets DISPLAY_DIALOG true; withdrawal
                // history is broadcast without the flag.
                if (!TextUtils.equals(bundle.getString(DATA_TYPE), TYPE_WALLET_HISTORY)) {
                    broadcastIntent.putExtra(DISPLAY_DIALOG, true);
                }
                broadcastIntent.putExtras(bundle);
                context.sendBroadcast(broadcastIntent);
            } else {
                Intent gcmIntent = new Intent();
                gcmIntent.putExtras(bundle);
                // Notification taps carry DISPLAY_DIALOG false, unlike the live broadcast above.
                gcmIntent.putExtra(DISPLAY_DIALOG, false);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, createNotification(context, gcmIntent, message));
                NOTIFY_ID++;
            }
        }
    }

    /**
     * If the main screen is not on top and Repro says the app should not handle the push, it
     * returns without marking. Otherwise a push already seen is only logged, and a new one is
     * marked as received.
     */
    private void receiveReproMessage(Map<String, String> data){
        // MainActivity起動中でなければRepro SDKに処理を任せるか確認する
        if (!StaticObject.isMainTop() && !Repro.applicationShouldHandlePushNotification(this, data)) {
            Log.d(TAG, "Ignore push notification: it will be handled by SDK: " + data);
            return;
        }
        if (Repro.isAlreadyReceivedPushNotification(this, data)) {
            Log.d(TAG, "Ignore push notification: it is already received: " + data);
            return;
        }
        Log.d(TAG, "Mark push notification as received: " + data);
        Repro.markPushNotificationReceived(this, data);
    }
}
