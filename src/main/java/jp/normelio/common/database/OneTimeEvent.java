/*
 * Records whether a one-time event has already happened, using SharedPreferences rather than
 * SQLite. Each event type gets its own private preferences file, and the file's name is also the
 * boolean key inside it. getOneTimeEventStr supplies that name for the read, the write and the
 * reset.
 */
package jp.normelio.common.database;

import android.content.Context;
import android.content.SharedPreferences;

public class OneTimeEvent {

    public enum OneTimeEventType {
        // 自己決済規約
        TRADE_AGREEMENT,
        // メモ追加
        MEMO_CUMULATIVE,
    }

    public static boolean isAlreadyExecuted(Context context, OneTimeEvent.OneTimeEventType type) {
        //各種設定値読み込み
        SharedPreferences pref
                = context.getSharedPreferences( getOneTimeEventStr(type), Context.MODE_PRIVATE);
        // Defaults to false, so an event never recorded counts as not yet executed.
        return pref.getBoolean(getOneTimeEventStr(type), false);

    }

    public static void setAlreadyExecuted(Context context, OneTimeEvent.OneTimeEventType type) {
        // apply() makes the value visible to the next read at once and writes it to disk in the
        // background.
        context.getSharedPreferences( getOneTimeEventStr(type), Context.MODE_PRIVATE).edit().putBoolean(getOneTimeEventStr(type), true).apply();
    }

    private static String getOneTimeEventStr(OneTimeEvent.OneTimeEventType type) {
        String typeStr = null;
        // A new enum constant needs its own case here; otherwise typeStr stays null, and that null
        // is used as both file name and key.
        switch (type) {
            case TRADE_AGREEMENT:
                typeStr = "trade_agreement";
                break;
            case MEMO_CUMULATIVE:
                typeStr = "memo_cumulative";
                break;
        }
        return typeStr;
    }

    /**
     * 実行済み情報をすべて削除する
     * @param context コンテキスト
     */
    public void deleteAlreadyExecuted(Context context) {
        // Clears each event's file by name, so a new event type must also be added here to be
        // reset.
        try {
            SharedPreferences sprefSettings = context.getSharedPreferences(getOneTimeEventStr(OneTimeEvent.OneTimeEventType.TRADE_AGREEMENT), Context.MODE_PRIVATE);
            sprefSettings.edit().clear().apply();
            sprefSettings = context.getSharedPreferences( getOneTimeEventStr(OneTimeEvent.OneTimeEventType.MEMO_CUMULATIVE), Context.MODE_PRIVATE);
            sprefSettings.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
