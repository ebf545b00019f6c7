/*
 * Reads and writes rows of ALREADY_TRADE_READ_TABLE, one row per trade id holding its status id,
 * wait_addinfo value and changed date. Lookups run synchronously through DBAdapter.querySQL, while
 * inserts, updates and deletes go through DBAdapter.execSQL, which hands the statement to
 * BaseAsyncTask. setAlreadyReadTrade calls getAlreadyReadTrade first to choose between INSERT and
 * UPDATE. isAlreadyPropertyEqualParam lets callers compare a stored row with fresh values. Each
 * method catches and prints its own exceptions instead of passing them on.
 */
package jp.normelio.common.database;

import android.database.Cursor;
import android.text.TextUtils;

import jp.normelio.common.property.AlreadyReadTradeProperty;

/**
 * 既読トレードテーブルへのアクセスクラス
 */
public class AlreadyReadTrade {

    /**
     * 既読トレード情報を取得する
     *
     * @param tradeId トレードId
     * @return 既読トレード情報
     */
    public AlreadyReadTradeProperty getAlreadyReadTrade(String tradeId) {
        // The property is created up front, so if the query or a column read throws, the catch
        // prints the error and this empty or partly filled object is returned, not null.
        AlreadyReadTradeProperty property = new AlreadyReadTradeProperty();
        // try-with-resources closes the cursor on every path, including both early null returns.
        try (
            Cursor cursor = DBAdapter.getInstance().querySQL(
                "SELECT trade_id, status_id, wait_addinfo, changed_date FROM ALREADY_TRADE_READ_TABLE WHERE trade_id = ?",
                tradeId
            )
        ) {
            if (cursor != null) {
                // A count of zero means the trade id has no row, and setAlreadyReadTrade reads the
                // resulting null as a signal to insert.
                if (cursor.getCount() != 0) {
                    // trade_id is the table's primary key, so at most one row matches and only
                    // that first row is read.
                    if (cursor.moveToNext()) {
                        property.setTrade_id(
                            cursor.getString(cursor.getColumnIndex("trade_id"))
                        );
                        property.setStatus_id(
                            cursor.getString(cursor.getColumnIndex("status_id"))
                        );
                        property.setWait_addinfo(
                            cursor.getString(cursor.getColumnIndex("wait_addinfo"))
                        );
                        property.setChanged_date(
                            cursor.getString(cursor.getColumnIndex("changed_date"))
                        );
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return property;
    }

    /**
     * 既読トレード情報を設定する
     *
     * @param property 既読トレード情報
     */
    public void setAlreadyReadTrade(AlreadyReadTradeProperty property) {
        try {
            // A null lookup means no row exists for this trade id, so it inserts; otherwise it
            // updates the other three columns keyed by trade id, which avoids a primary-key clash.
            if (getAlreadyReadTrade(property.getTrade_id()) == null) {
                DBAdapter.getInstance().execSQL(
                    "INSERT INTO ALREADY_TRADE_READ_TABLE (trade_id, status_id, wait_addinfo, changed_date)VALUES (?,?,?,?);",
                    property.getTrade_id(),
                    property.getStatus_id(),
                    property.getWait_addinfo(),
                    property.getChanged_date());
            } else {
                DBAdapter.getInstance().execSQL(
                    "UPDATE ALREADY_TRADE_READ_TABLE SET status_id = ?, wait_addinfo = ?, changed_date = ? WHERE trade_id  = ?;",
                    property.getStatus_id(),
                    property.getWait_addinfo(),
                    property.getChanged_date(),
                    property.getTrade_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 既読トレード情報を削除する
     *
     * @param tradeId トレードId
     */
    public void deleteAlreadyReadTrade(String tradeId) {
        try {
            DBAdapter.getInstance()
                .execSQL("DELETE FROM ALREADY_TRADE_READ_TABLE WHERE trade_id  = ?;", tradeId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 既読情報をすべて削除する
     */
    public void deleteAllAlreadyReadTrade() {
        try {
            DBAdapter.getInstance()
                .execSQL("DELETE FROM ALREADY_TRADE_READ_TABLE;");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * プロパティのすべての項目が同じ値か
     *
     * @param property 比較元プロパティ
     * @param tradeId トレードId
     * @param statusId ステータスID
     * @param waitAddinfo 追加情報待ち
     * @param changedDate 変更日時
     * @return 同じか
     */
    public boolean isAlreadyPropertyEqualParam(AlreadyReadTradeProperty property, String tradeId, String statusId, String waitAddinfo, String changedDate) {

        // A null property, such as a lookup that found no row, never counts as equal.
        if (property == null) return false;

        try {
            String trade_id = property.getTrade_id();
            String status_id = property.getStatus_id();
            String wait_addinfo = property.getWait_addinfo();
            String changed_date = property.getChanged_date();

            // TextUtils.equals treats two nulls as equal, so stored ("t1","2",null,"x") against
            // arguments ("t1","2",null,"x") gives true, while changing any one argument gives
            // false.
            return TextUtils.equals(trade_id, tradeId)
                && TextUtils.equals(status_id, statusId)
                && TextUtils.equals(wait_addinfo, waitAddinfo)
                && TextUtils.equals(changed_date, changedDate);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }


}
