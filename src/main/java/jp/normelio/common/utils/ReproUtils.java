/*
 * Wraps the Repro SDK behind static helpers that the rest of the app calls with the string
 * constants defined here for events, screens and profile keys. Profile values are sent to the
 * Repro setter that matches their runtime type, and dates can be parsed from slash-separated text
 * or formatted with a time zone offset. A private SharedPreferences file keeps one boolean per
 * caller-chosen name so that setup steps can tell whether they already ran. News feed entries are
 * fetched on a worker thread, awaited, and kept in a static list that updateNewsFeeds later
 * indexes, so getNewsFeeds must succeed before updateNewsFeeds is called.
 */
package jp.normelio.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.repro.android.Repro;
import io.repro.android.newsfeed.NewsFeedEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members and keeps one shared news feed list for the whole process.
 */
public class ReproUtils {

    // Push通知系
    public static final String notificationIdKey = "repro";//これは固定
    public static final String keyPushReproMessage = "rpr_body";//これは固定
    public static final String keyPushReproUrl = "rpr_url";
    public static final String DEEP_LINK = "azkarilink";

    // トークン
    public static final String REPRO_TOKEN_DEBUG_ID = "YOUR_REPRO_DEBUG_TOKEN"; // 開発用
    public static final String REPRO_TOKEN_ID = "YOUR_REPRO_TOKEN";  // 本番用

    // ランタイム用のフラグ
    private static final String REPRO_INFO = "repro_normelio_info";

    // ニュースフィードの保持用リスト
    private static List<NewsFeedEntry> newsFeedEntries;

    public static final String YES = "あり";
    public static final String NO = "なし";

    /**------------(Track event)---------------------------------------------*/

    public static final String tap_normelio_top_normelio_start = "tap_normelio_top_normelio_start"; //あずかりスタートボタン

    public static final String tap_home_top_normelio_start = "tap_home_top_normelio_start"; //あずかりスタートボタン

    public static final String tap_yakusoku_memo_edit_next = "tap_yakusoku_memo_edit_next";//次へボタン

    public static final String tap_yakusoku_memo_trade_agree_complete = "tap_yakusoku_memo_trade_agree_complete";//次へボタン

    public static final String tap_yakusoku_memo_trade_agree_aikotoba_send = "tap_yakusoku_memo_trade_agree_aikotoba_send";//次へボタン

    public static final String tap_yakusoku_memo_trade_agree = "tap_yakusoku_memo_trade_agree";//次へボタン

    public static final String tap_yakusoku_memo_share = "tap_yakusoku_memo_share";//次へボタン

    public static final String tap_unlock_money_transfer = "tap_unlock_money_transfer";//送金A

    public static final String tap_unlock_money_transfer_complete = "tap_unlock_money_transfer_complete";//送金B

    public static final String tap_withdrawal_request_now = "tap_withdrawal_request_now";//出金申請

    public static final String tap_evaluate_partner_send = "tap_evaluate_partner_send";//相手を評価する


    /**
     * Passes the event name to Repro unchanged, so callers are expected to use the tap_ constants
     * declared above.
     */
    public static void track(String event) {
        Repro.track(event);
    }

    /**------------(PV)---------------------------------------------*/

    public static final String screen_azkarilist_top = "screen_azkarilist_top"; //あずかりリスト（トップ）

    public static final String screen_home_top = "screen_home_top"; //アプリ（トップ）

    public static final String screen_normelio_detail_edit = "screen_normelio_detail_edit"; //詳細一覧編集（全アイテム）

    public static final String screen_normelio_etc_edit = "screen_normelio_etc_edit"; //詳細一覧編集（グラム数・著者名・サイズ)

    public static final String screen_normelio_etc_edit_duedate = "screen_normelio_etc_edit_duedate"; //詳細一覧編集（支払期日）

    public static final String screen_normelio_product_info = "screen_normelio_product_info"; //詳細一覧編集（商品情報）

    public static final String screen_normelio_lock_payment = "screen_normelio_lock_payment";//ロックと支払い

    public static final String screen_normelio_start_buy_sell_select = "screen_normelio_start_buy_sell_select";//あずかりスタート

    public static final String screen_normelio_start_price = "screen_normelio_start_price";//あずかり開始画面

    public static final String screen_normelio_tpl_list_top = "screen_normelio_tpl_list_top";//買取相場（トップ）

    public static final String screen_normelio_buy_list_top = "screen_normelio_buy_list_top";//買取相場（トップ）

    public static final String screen_normelio_sell_list_top = "screen_normelio_sell_list_top";//売却相場（トップ）

    public static final String screen_yakusoku_memo_edit = "screen_yakusoku_memo_edit";//約束メモ編集

    public static final String screen_yakusoku_memo_share = "screen_yakusoku_memo_share";//約束メモをシェアする

    public static final String screen_yakusoku_memo_trade_agree = "screen_yakusoku_memo_trade_agree";//約束メモを取引同意する

    public static final String screen_unlock_after = "screen_unlock_after";//解錠・約束（ロックの状態）

    public static final String screen_card_pay_complete = "screen_card_pay_complete";//カード決済
    public static final String screen_convenience_store_payment_info = "screen_convenience_store_payment_info";//コンビニ決裁

    public static final String screen_wallet_top = "screen_wallet_top";//お財布（トップ）

    public static final String screen_wallet_withdrawal = "screen_wallet_withdrawal";//出金する画面

    public static final String screen_evaluate_input = "screen_evaluate_input";//パートナーを評価画面

    public static final String screen_evaluate_after = "screen_evaluate_after";//取引終了画面

    /**------------(会員登録)---------------------------------------------*/
    public static final String member_registration_complete = "member_registration_complete"; //会員登録完了

    /**------------(初回系)---------------------------------------------*/
    public static final String screen_first_input_certification_code = "screen_first_input_certification_code";//SMS認証コード入力
    public static final String screen_first_nickname_setting = "screen_first_nickname_setting";//初回ニックネーム設定


    public static final String screen_first_birthday_setting = "screen_first_birthday_setting";//生年月日設定画面


    public static final String screen_first_tel_setting = "screen_first_tel_setting";//電話番号設定


    public static final String screen_first_tutorial = "screen_first_tutorial";//チュートリアル画面


    /**
     * Forwards the WebView and its client to Repro as they are, with no checks or state of its
     * own.
     */
    public static void startWebViewTracking(WebView webView, WebViewClient webViewClient) {
        Repro.startWebViewTracking(webView, webViewClient);
    }


    /**------------(Prof)---------------------------------------------*/

    public static final String prof_latest_memo_make_date = "最終メモ作成日"; //最終メモ作成日
    public static final String prof_memo_make_exp = "メモ作成経験の有無"; //メモ作成経験の有無
    public static final String prof_latest_memo_share_date = "最終メモシェア日"; //最終メモシェア日
    public static final String prof_memo_share = "メモのシェア経験の有無"; //メモのシェア経験の有無
    public static final String prof_memo_agree = "メモの同意経験の有無"; //メモの同意経験の有無
    public static final String prof_trade_complete_cnt = "取引完了数"; //取引完了数
    public static final String prof_latest_trade_complete_date = "最終取引完了日"; //最終取引完了日
    public static final String prof_control_group = "コントロールグループ"; //コントロールグループ
    public static final String prof_repro_push_info = "Push通知許諾"; //Push通知許諾

    /**
     * repro プロフィールデータを送信
     *
     * @param key プロフィールキー
     * @param val プロフィールデータ
     **/
    public static void sendProfData(String key, Object val) {


        //key,valがnullかどうかチェック
        if (TextUtils.isEmpty(key) || null == val) {
            //セットするものがない為ログを出す
            Log.i("Repro", "key or value are null!");
        } else {
            // 各々のデータごとにプロフィールにセット
            if (val instanceof Integer) {
                // Only these four exact boxed types are accepted, so a Long such as 5L or a Float
                // does not match Integer or Double and falls through to the error log below.
                Repro.setIntUserProfile(key, ((Integer) val));
            } else if (val instanceof Double) {
                Repro.setDoubleUserProfile(key, ((Double) val));
            } else if (val instanceof Date) {
                Repro.setDateUserProfile(key, ((Date) val));
            } else if (val instanceof String) {
                // Text flags such as the "OK" or "NG" sent by reproPushEnable arrive through this
                // branch.
                Repro.setStringUserProfile(key, ((String) val));
            } else {
                // Any other type, such as Boolean or Long, is logged and dropped, and nothing
                // reaches Repro.
                Log.e("Repro", "val's instance is illegal!");
            }
        }
    }

    /**
     * "yyyy/MM/dd" 形式の日付文字列をDateに変換する
     *
     * @param date 日付文字列
     * @return Date型の日付
     **/
    public static Date apiReproDateConvert(String date) throws ParseException {
        // A new formatter is built on each call, so no formatter state is shared between threads.
        // Parsing is lenient by default, so a month of 13 rolls into January of the next year, and
        // text that cannot be parsed throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        return sdf.parse(date);
    }

    /**
     * ユーザーIDをコントロールグループ文字列に変換する
     *
     * @param userId 変換するユーザーID
     * @return コントロールグループ文字列
     **/
    public static String userIdToControlGroup(String userId) {
        // The digits-only check keeps signs and other characters out of Integer.valueOf, but a
        // digit string larger than the int range still makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
            // The parsed value is never negative, so the remainder is always 0, 1 or 2 and the
            // default branch is never reached; for example "10" gives 10 % 3 = 1, which returns
            // "B".
            switch (Integer.valueOf(userId) % 3) {
                case 0:
                    return "A";

                case 1:
                    return "B";

                case 2:
                    return "C";

                default:
                    return null;
            }
        } else {
            // Null, empty, signed or mixed input such as "-4" or "12a" returns null instead of a
            // group.
            return null;
        }
    }

    /**
     * *****************************************************************-
     * ランタイムによる初期化の為、当アプリ用のSharedPrefに情報を保存していく
     * *****************************************************************-
     */

    /**
     * 各メソッドで既に連携が行われたかどうかのフラグを立てる為、
     * 本メソッドをコールした後にそれぞれ初期化処理を撃ちこんでいく
     *
     * @param context      コンテキスト
     * @param calledMethod コールしたメソッドを引数で渡す
     **/
    public static void setRegistRepro(Context context, String calledMethod) {
        // Uses the same private preferences file that isRegistRepro reads, with the caller's name
        // as the key.
        SharedPreferences preferences = context.getSharedPreferences(REPRO_INFO, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the value is already in memory, so an
        // isRegistRepro call straight after this one sees true.
        preferences.edit().putBoolean(calledMethod, true).apply();
    }

    /**
     * 各メソッドで既に連携が行われたかどうかを確かめるメソッド
     *
     * @param context      コンテキスト
     * @param calledMethod 確認したいメソッドの名前を渡す
     **/
    public static boolean isRegistRepro(Context context, String calledMethod) {
        SharedPreferences preferences = context.getSharedPreferences(REPRO_INFO, Context.MODE_PRIVATE);
        // A name that was never recorded reads as false, so the first check always reports that
        // nothing has run yet.
        return preferences.getBoolean(calledMethod, false);
    }


    /**
     * イベント・プロフ用日付のフォーマットカスタマイズ
     *
     * @return 自分のフォーマット
     **/
    public static String customProfDateFormat(Date date) {
        // Produces a full date and time with a zone offset, using the device's default time zone
        // and locale.
        String pattern = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        String result = sdf.format(date);
        // Writes a debug log line on every call.
        Log.d("customProfDateFormat", result);

        return result;
    }

    /**
     * Pushを許可か不許可をプロフで送る
     *
     * @param isEnable 許可か不許可か
     **/
    public static void reproPushEnable(boolean isEnable) {
        //Prof送信
        ReproUtils.sendProfData(ReproUtils.prof_repro_push_info, isEnable ? "OK" : "NG");
    }

    /**
     * ニュースフィードの取得
     *
     * @param limit 最大取得数
     * @return ニュースフィード
     **/
    public static List<NewsFeedEntry> getNewsFeeds(int limit) {

        // 最大取得数を超えていたらnullを返す
        if (limit > 200) {
            // A limit above 200 returns null without contacting Repro, while zero or negative
            // limits are passed on unchanged.
            return null;
        }

        // The calling thread blocks in join() below until this worker has finished, so the list is
        // complete before it is returned.
        Thread thread = new Thread(() -> {
            try {
                // The result goes into the shared static field, and join() makes this write
                // visible to the waiting caller.
                newsFeedEntries = Repro.getNewsFeeds(limit);
            } catch (Exception e) {
                // A failed fetch replaces any earlier list with null, so entries from a previous
                // fetch are not kept.
                newsFeedEntries = null;
                e.printStackTrace();
            }
        });
        thread.start();

        //スレッド終了を待つ
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Sets the interrupt flag again so that code further up can still see that the thread
            // was interrupted.
            Thread.currentThread().interrupt();
            return null;
        }

        // If the fetch threw or the wait was interrupted, null is returned.
        return newsFeedEntries;
    }

    /**
     * ニュースフィードの既読状況を更新
     *
     * @param readIndex 既読を付けたい相手
     **/
    public static void updateNewsFeeds(int readIndex) {

        // 既読状況の更新
        NewsFeedEntry entry = newsFeedEntries.get(readIndex);
        // Changes the cached entry in place, so the static list shows it as read without a new
        // fetch. readIndex must be a valid index in the list from the last successful getNewsFeeds
        // call.
        entry.read = true;

        // 更新データの作成
        List<NewsFeedEntry> entries = new ArrayList<>();
        // Only this one entry is sent to Repro, not the whole cached list.
        entries.add(entry);

        // 送信処理
        new Thread(() -> {
            try {
                // Runs without being awaited and failures are only printed, so the local entry
                // stays marked as read even if the update does not reach Repro.
                Repro.updateNewsFeeds(entries);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

}
