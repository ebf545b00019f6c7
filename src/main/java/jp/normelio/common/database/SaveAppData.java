/*
 * Stores and reads small per-user values in Android SharedPreferences through static getter and
 * setter pairs, with no state kept in the class itself. The values are spread over five preference
 * files: USER_INFO (uid, token, mail-auth flags, wallet deposit date and questionnaire JSON),
 * LOGIN_PASS_INFO (temporary passwords), KEY_VM_CONNECT_SETTING (two VM setting strings),
 * KEY_APPSFLYER_EVENT_ALREADY_SENT (one boolean per event name) and FIRST_TIME_INSTALLED_APP (the
 * install flag). Every write uses apply(), so later reads in the same process see the value at
 * once while the disk write finishes in the background. clearData empties only the USER_INFO and
 * sent-event files.
 */
package jp.normelio.common.database;

import android.content.Context;
import android.content.SharedPreferences;

import jp.normelio.common.utils.AppsFlyerUtils;

/**
 * ユーザー情報保存用のクラス
 */
public class SaveAppData {
    /**
     * This is a key inside the USER_INFO file, not a file name of its own, so clearData erases the
     * deposit date along with the login data.
     */
    private static final String WALLET_DEPOSIT_LATEST_DATE = "WALLET_DEPOSIT_LATEST_DATE";                                        // クレジット入金の最新日
    // アプリインストール初回フラグ
    private static final String FIRST_TIME_INSTALLED_APP = "FIRST_TIME_INSTALLED_APP";
    /**
     * This is a key inside the FIRST_TIME_INSTALLED_APP file. clearData never opens that file, so
     * the install flag outlives a logout.
     */
    private static final String FIRST_TIME_INSTALLED_USER = "first_time_installed";
    /**
     * This is a key inside the KEY_VM_CONNECT_SETTING file. The site setting on the next line
     * shares that file under its own key.
     */
    private static final String SET_VM_CONNECT_SETTING = "SET_VM_CONNECT_SETTING";
    private static final String SET_VM_SITE_CONNECT_SETTING = "SET_VM_SITE_CONNECT_SETTING";
    // ユーザー情報
    private static final String USER_INFO = "user_info";
    private static final String UID = "uid";
    private static final String TOKEN = "token";
    // パスワード情報
    private static final String LOGIN_PASS_INFO = "login_pass_info";                                                              // パスワード一時保存
    private static final String MAIL_ACTIVATE_DESTINATION_FLAG = "mailActivateDestinationFlag";                                   // メール認証遷移元
    private static final String MAIL_CHK_SEND_FLAG = "mailChkSendFlg";                                                            // ログイン時MAIL認証ボタン
    // ユーザアドミッションアンケート情報
    private static final String ANSWER_ADMISSION_QUESTIONNAIRE = "answer_admission_questionnaire";                                          // ユーザアドミッションアンケート回答情報
    /**
     * Names the preferences file that holds the sent-event flags. Each key in it is an event name,
     * mapped to true once saved.
     */
    private static final String KEY_APPSFLYER_EVENT_ALREADY_SENT = "KEY_APPSFLYER_EVENT_ALREADY_SENT";

    /**
     * ログインユーザID、トークンを保存
     */
    public static void saveUserInfo(Context context, String userId, String userToken) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        // The uid and the token are written by two separate edit().apply() calls, not by one edit.
        // Another thread reading between them can see the new uid with the old token.
        sharedPreferences.edit().putString(UID, userId).apply();
        sharedPreferences.edit().putString(TOKEN, userToken).apply();

        // AppsFlyer Matching Customer idのため、カスタマーIDを保存
        AppsFlyerUtils.enableCustomerUserIdTracking(context, userId);
    }

    // ログインユーザID取得
    public static String getUserId(Context context) {
        // Returns an empty string, not null, when no user has been saved or after clearData.
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(UID, "");
    }

    // ユーザトークン保存
    public static void setUserToken(Context context, String userToken) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString(TOKEN, userToken).apply();
    }

    // ユーザトークン取得
    public static String getUserToken(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    // メール認証遷移元保存
    public static void setMailActivateDestinationFlag(Context context, String mailActivateDestinationFlag) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString(MAIL_ACTIVATE_DESTINATION_FLAG, mailActivateDestinationFlag).apply();
    }

    // メール認証遷移元取得
    public static String getMailActivateDestinationFlag(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(MAIL_ACTIVATE_DESTINATION_FLAG, "");
    }

    // MAIL認証ボタンフラグ保存
    public static void setMailChkSendFlg(Context context, Boolean mailChkSendFlg) {
        // putBoolean takes a primitive, so a null Boolean argument throws NullPointerException
        // when it is unboxed.
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putBoolean(MAIL_CHK_SEND_FLAG, mailChkSendFlg).apply();
    }

    // MAIL認証ボタンフラグ取得
    public static Boolean isMailChkSendFlg(Context context) {
        // Defaults to false until setMailChkSendFlg has stored a value, and again after clearData.
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getBoolean(MAIL_CHK_SEND_FLAG, false);
    }

    /**
     * クレジット入金の上一回日付保存
     */
    public static void setWalletDepositLatestDate(Context context, String latestDate) {
        // The date is stored as the string given, with no format check. Readers must parse it
        // themselves.
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString(WALLET_DEPOSIT_LATEST_DATE, latestDate).apply();
    }

    /**
     * クレジット入金の上一回日付取得
     */
    public static String getWalletDepositLatestDate(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(WALLET_DEPOSIT_LATEST_DATE, "");
    }

    /**
     * ユーザアドミッションアンケート回答保存
     */
    public static void setAnswerAdmissionQuestionnaire(Context context, String json) {
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString(ANSWER_ADMISSION_QUESTIONNAIRE, json).apply();
    }

    /**
     * ユーザアドミッションアンケート回答取得
     */
    public static String getAnswerAdmissionQuestionnaire(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(ANSWER_ADMISSION_QUESTIONNAIRE, "");
    }

    /**
     * ユーザアドミッションアンケート回答廃棄
     */
    public static void clearAnswerAdmissionQuestionnaire(Context context) {
        // Passing null to putString removes the key, so getAnswerAdmissionQuestionnaire then falls
        // back to an empty string.
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().putString(ANSWER_ADMISSION_QUESTIONNAIRE, null).apply();
    }

    /**
     * パスワード一時保存
     */
    public static void saveTmpInputPassword(Context context, String nowPass, String newPass) {
        // Temporary passwords use their own LOGIN_PASS_INFO file, which clearData does not touch.
        // Only clearTmpPassword resets these values.
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_PASS_INFO, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("nowPass", nowPass).apply();
        sharedPreferences.edit().putString("newPass", newPass).apply();
        sharedPreferences.edit().apply();
    }

    /**
     * 現在パスワード取得
     */
    public static String getLoginNowPassInfo(Context context) {
        return context.getSharedPreferences(LOGIN_PASS_INFO, Context.MODE_PRIVATE).getString("nowPass", "");
    }

    /**
     * 新しいパスワード取得
     */
    public static String getLoginNewPassInfo(Context context) {
        return context.getSharedPreferences(LOGIN_PASS_INFO, Context.MODE_PRIVATE).getString("newPass", "");
    }

    /**
     * 一時保存のパスワード廃棄
     */
    public static void clearTmpPassword(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(LOGIN_PASS_INFO, Context.MODE_PRIVATE);
        // This overwrites both values with empty strings instead of removing the keys. The getters
        // return an empty string either way, so a caller cannot tell cleared values from never-set
        // ones.
        sharedPreferences.edit().putString("nowPass", "").apply();
        sharedPreferences.edit().putString("newPass", "").apply();
        sharedPreferences.edit().apply();
    }

    /**
     * VM設定保存
     */
    private static final String KEY_VM_CONNECT_SETTING = "KEY_VM_CONNECT_SETTING";

    public static void saveVmConnectionSetting(Context context, String settingValue) {
        context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE)
            .edit().putString(SET_VM_CONNECT_SETTING, settingValue).apply();
    }

    /**
     * VM設定取得
     */
    public static String getVmConnectionSetting(Context context) {
        // Defaults to null, unlike the USER_INFO getters, so callers must null-check rather than
        // test for an empty string.
        return context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE).getString(SET_VM_CONNECT_SETTING, null);
    }

    /**
     * サイトVM設定保存
     */
    public static void saveVmSiteConnectionSetting(Context context, String settingValue) {
        // The site VM value sits in the same file as the VM value, under a separate key.
        context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE).edit().putString(SET_VM_SITE_CONNECT_SETTING, settingValue).apply();
    }

    /**
     * サイトVM設定取得
     */
    public static String getVmSiteConnectionSetting(Context context) {
        return context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE).getString(SET_VM_SITE_CONNECT_SETTING, null);
    }

    /**
     * VM設定廃棄
     */
    public static void clearVmConnectionSetting(Context context) {
        // Removes only the VM setting key. The site VM setting saved by
        // saveVmSiteConnectionSetting stays in place.
        context.getSharedPreferences(KEY_VM_CONNECT_SETTING, Context.MODE_PRIVATE).edit().putString(SET_VM_CONNECT_SETTING, null).apply();
    }

    public static void saveAlreadySentAppsFlyerEvent(Context context, String eventName) {
        // The event name itself is the key, so each distinct name gets its own flag. After saving
        // a name, getAlreadySentAppsFlyerEvent returns true for that name until clearData runs.
        context.getSharedPreferences(KEY_APPSFLYER_EVENT_ALREADY_SENT, Context.MODE_PRIVATE).edit().putBoolean(eventName, true).apply();
    }

    public static boolean getAlreadySentAppsFlyerEvent(Context context, String eventName) {
        return context.getSharedPreferences(KEY_APPSFLYER_EVENT_ALREADY_SENT, Context.MODE_PRIVATE).getBoolean(eventName, false);
    }

    /**
     * アプリインストール初回フラグ保存
     */
    public static void setFirstTimeInstalledUser(Context context, Boolean isFirstTimeInstalledUser) {
        // putBoolean takes a primitive, so a null argument throws NullPointerException when it is
        // unboxed.
        context.getSharedPreferences(FIRST_TIME_INSTALLED_APP, Context.MODE_PRIVATE).edit().putBoolean(FIRST_TIME_INSTALLED_USER, isFirstTimeInstalledUser).apply();
    }

    /**
     * アプリインストール初回フラグ取得
     */
    public static Boolean isFirstTimeInstalledUser(Context context) {
        // Defaults to true, so a fresh install reports true until
        // setFirstTimeInstalledUser(context, false) has been called.
        return context.getSharedPreferences(FIRST_TIME_INSTALLED_APP, Context.MODE_PRIVATE).getBoolean(FIRST_TIME_INSTALLED_USER, true);
    }

    /**
     * リカバリ情報破棄
     * 但し、一度インストールしたフラグだけは残す
     */
    public static void clearData(Context context) {
        // A null context returns without clearing anything.
        if (context == null) return;
        // Clears every key in USER_INFO: uid, token, mail flags, wallet date and questionnaire
        // answer. The temporary-password, VM and install-flag files are left as they are.
        context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).edit().clear().apply();
        // Emptying the sent-event file makes getAlreadySentAppsFlyerEvent return false again for
        // every event name.
        context.getSharedPreferences(KEY_APPSFLYER_EVENT_ALREADY_SENT, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
