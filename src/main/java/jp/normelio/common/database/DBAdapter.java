/*
 * Holds the app's one writable SQLite database behind a singleton. initInstance must run at app
 * start to build the adapter and open the database through DBHelper; after that, getInstance hands
 * the adapter out. Writes go through execSQL inside BaseAsyncTask.execute, and reads go through
 * querySQL directly on the calling thread.
 */
package jp.normelio.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.Arrays;

import jp.normelio.common.asynctask.BaseAsyncTask;

/**
 * DB管理のクラス
 * シングルトンで生成する
 */
public class DBAdapter {

    /**
     * This field is static, so each call to initInstance replaces the database that every caller
     * uses.
     */
    private static SQLiteDatabase sqLiteDatabase;
    private static DBAdapter dbAdapter;
    private Context context;

    private DBAdapter(Context context) {
        if (this.context == null) {
            this.context = context;
            DBHelper mDbHelper = new DBHelper(context);
            sqLiteDatabase = mDbHelper.getWritableDatabase();
            Log.d(getClass().getSimpleName(), "インスタンス作成");
        }
    }

    public static DBAdapter getInstance() {
        if (dbAdapter == null){
            // Fails with an exception rather than returning null when initInstance has not run.
            throw new RuntimeException("DBAdapter is not Initialize. Do you set initialize method when app is start?");
        }
        return dbAdapter;
    }

    public static void initInstance(Context context) {
        dbAdapter = new DBAdapter(context);
    }

    /**
     * データ実行処理
     *
     * @param sql        SQL文
     * @param parameters SQLパラメータ
     */
    public void execSQL(final String sql, final String... parameters) {

        new BaseAsyncTask(context);
        // The SQL and parameters are logged and run inside the lambda passed to
        // BaseAsyncTask.execute, so that class decides when the statement actually executes.
        BaseAsyncTask.execute(context, () -> {
            Log.d("EXEC SQL -->", sql);
            if (parameters != null) {
                Log.d("Params -->", Arrays.deepToString(parameters));
            }
            sqLiteDatabase.execSQL(sql, parameters);

        });

    }

    /**
     * 検索処理
     *
     * @param sql        SQL文
     * @param parameters SQLパラメータ
     * @return Cursor検索内容
     */
    public Cursor querySQL(final String sql, final String... parameters) {
        Log.d("EXEC SQL -->", sql);
        if (parameters != null) {
            Log.d("Params -->", Arrays.deepToString(parameters));
        }
        // The returned cursor stays open, and the caller must close it.
        return sqLiteDatabase.rawQuery(sql, parameters);
    }

}
