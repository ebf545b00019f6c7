/*
 * Handles taps on notifications posted before Android 12. If the main screen is on top, it
 * re-sends the tapped intent's extras as an in-package FMS_ACTION broadcast; otherwise it starts
 * MainActivity with the same extras.
 */
package jp.normelio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.normelio.activity.UIActivityMain;
import jp.normelio.activity.MainActivity;
import jp.normelio.common.property.StaticObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    /**
     * Also serves as the prefix of the timestamped actions on notification intents from S onward.
     */
    public static final String ACTION ="jp.normelio.fms.notification.receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (StaticObject.isMainTop()){
            //押されたときにアプリ起動中だったらイベントを送信
            Intent broadcastIntent =new Intent(UIActivityMain.FMS_ACTION);
            broadcastIntent.putExtras(intent);
            broadcastIntent.setPackage(context.getPackageName());
            context.sendBroadcast(broadcastIntent);
        }else {
            //押されたときにアプリ起動していなかったらMainActivityを起動
            Intent mainIntent = new Intent(context, MainActivity.class);
            // NEW_TASK is required because a receiver's context is not an Activity; CLEAR_TOP with
            // SINGLE_TOP hands the extras to an existing MainActivity instead of stacking a new
            // one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainIntent.putExtras(intent);
            context.startActivity(mainIntent);
        }
    }
}
