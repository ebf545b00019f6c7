/*
 * Creates and upgrades the app's local SQLite file normelio_android_database.db at schema version
 * 3. onCreate makes all nine tables with CREATE TABLE IF NOT EXISTS. onUpgrade removes the
 * deprecated ALREADY_READ_TABLE and adds the tables that a database below version 3 lacks. The
 * public name constants let other code refer to the tables, though most SQL here writes the names
 * out literally.
 */
package jp.normelio.common.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DBヘルパークラス
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "normelio_android_database.db";

    //　既読トレード一覧テーブル
    public static final String ALREADY_TRADE_READ_TABLE = "ALREADY_TRADE_READ_TABLE";
    //　既読TODO一覧テーブル
    public static final String ALREADY_TRADE_TODO_READ_TABLE = "ALREADY_TRADE_TODO_READ_TABLE";
    //　既読TodoCount一覧テーブル
    public static final String ALREADY_TODO_READ_COUNT_TABLE = "ALREADY_TODO_READ_COUNT_TABLE";
    // 雑用TODO一覧テーブル
    public static final String LOCAL_TODO_TABLE = "LOCAL_TODO_TABLE";
    // 既読通知todoテーブル
    public static final String ALREADY_NOTICE_TODO_TABLE = "ALREADY_NOTICE_TODO_TABLE";
    // 人匠アニメーションテーブル
    public static final String ALREADY_LOCK_ANIM_READ_TABLE = "ALREADY_LOCK_ANIM_READ_TABLE";
    // メモ検索検索履歴テーブル
    public static final String MEMO_SEARCH_HISTORY = "MEMO_SEARCH_HISTORY";
    // トレードメッセージ検索履歴テーブル
    public static final String TRADE_MESSAGE_SEARCH_HISTORY = "TRADE_MESSAGE_SEARCH_HISTORY";
    // テンプレート編集TODO既読テーブル
    public static final String ALREADY_TPL_TODO_READ_TABLE = "ALREADY_TPL_TODO_READ_TABLE";
    // 既読テーブル
    @Deprecated
    public static final String ALREADY_READ_TABLE = "ALREADY_READ_TABLE";

    /**
     * DBAdapter uses this one-argument constructor, which fixes the file name and version 3.
     * Raising that number is what makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    public DBHelper(Context context) {
        this(context, DB_NAME, null, 3);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs only when the database file does not exist yet, and IF NOT EXISTS skips any table
     * already present. Only ALREADY_TRADE_READ_TABLE, ALREADY_TODO_READ_COUNT_TABLE,
     * ALREADY_NOTICE_TODO_TABLE, ALREADY_LOCK_ANIM_READ_TABLE and LOCAL_TODO_TABLE declare a
     * primary key, so the other four tables accept duplicate rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 既読トレード変数の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ALREADY_TRADE_READ_TABLE(trade_id TEXT PRIMARY KEY, status_id TEXT, wait_addinfo TEXT, changed_date TEXT);");
        // Todo既読変数の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ALREADY_TRADE_TODO_READ_TABLE(trade_id TEXT, todo_type TEXT, wait_addinfo TEXT, cancel_count TEXT);");
        // TodoCount既読変数の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ALREADY_TODO_READ_COUNT_TABLE(todo_type TEXT PRIMARY KEY, count TEXT);");
        // 既読通知TODO管理変数の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ALREADY_NOTICE_TODO_TABLE(notice_id TEXT PRIMARY KEY);");
        // 人匠アニメーション管理変数の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ALREADY_LOCK_ANIM_READ_TABLE(trade_id TEXT PRIMARY KEY, status_id TEXT);");
        // アプリ内TODO管理変数の作成(雑用・Gotoタブ・画像変更等)
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS LOCAL_TODO_TABLE(todotype TEXT PRIMARY KEY, date TEXT, read TEXT, action_done TEXT, trade_id TEXT);");
        // メモ検索履歴の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS MEMO_SEARCH_HISTORY(id TEXT , search_word TEXT , mode TEXT);");
        // トレードメッセージ検索履歴の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS TRADE_MESSAGE_SEARCH_HISTORY(id TEXT , search_nickname_or_item TEXT);");
        // テンプレート編集TODO管理変数の作成
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS ALREADY_TPL_TODO_READ_TABLE(tpl_id TEXT, todo_type TEXT);");
    }

    /**
     * Drops the deprecated table on every upgrade whatever the old version, and leaves all other
     * tables and their rows in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // DBの旧状態を削除
        db.execSQL(
            "DROP TABLE IF EXISTS " + ALREADY_READ_TABLE + ";");

        if (oldVersion < 3) {
            // トレードメッセージ検索履歴の作成
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS TRADE_MESSAGE_SEARCH_HISTORY(id TEXT , search_nickname_or_item TEXT);");
            // テンプレート編集TODO管理変数の作成
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS ALREADY_TPL_TODO_READ_TABLE(tpl_id TEXT, todo_type TEXT);");
        }
    }
}
