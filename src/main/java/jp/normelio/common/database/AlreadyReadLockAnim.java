/*
 * Records, per trade id, the status at which the lock animation was run, in
 * ALREADY_LOCK_ANIM_READ_TABLE through DBAdapter.getInstance(). getAlreadyLockAnim reads a row,
 * setAlreadyReadLockAnim calls it to choose INSERT or UPDATE, and isAlreadyPropertyEqualParam
 * compares a read row with current values. Errors in the set and delete methods are printed and
 * swallowed.
 */
package jp.normelio.common.database;

import android.database.Cursor;
import android.text.TextUtils;

import jp.normelio.common.property.AlreadyReadLockAnimProperty;

/**
 * 取引ごとに鍵アニメーションを実行したときのステータスをDBで保存する
 */
public class AlreadyReadLockAnim {

    public AlreadyReadLockAnim() {
        // default constructor
    }

    /**
     * Returns null for a null or empty cursor, otherwise a property built from the first row. A
     * read exception is printed and the property is still returned.
     */
    public AlreadyReadLockAnimProperty getAlreadyLockAnim(String trade_id) {

        String sql = "SELECT trade_id, status_id FROM ALREADY_LOCK_ANIM_READ_TABLE WHERE trade_id = ?";

        AlreadyReadLockAnimProperty property = new AlreadyReadLockAnimProperty();

        // SQL実行
        Cursor c = DBAdapter.getInstance().querySQL(sql, trade_id);

        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return null;
        }

        try {
            // SQLの実行結果があれば情報を取得
            if (c.moveToNext()) {
                property.setTrade_id(c.getString(c.getColumnIndex("trade_id")));
                property.setStatus_id(c.getString(c.getColumnIndex("status_id")));
            }
        }
        catch (Exception e) {
            e.printStackTrace();

        } finally {
            c.close();
        }

        return property;
    }

    /**
     * Keyed by trade id alone, so each trade keeps one status through this method: the first save
     * inserts, later saves update status_id.
     */
    public void setAlreadyReadLockAnim(AlreadyReadLockAnimProperty tradeTodoProperty) {

        try {
            AlreadyReadLockAnimProperty checkPropty = getAlreadyLockAnim(tradeTodoProperty.getTrade_id());

            if (checkPropty == null) {

                // DBに保存されていないデータの場合:新規登録

                // データをテーブルへ保存
                String sql = "INSERT INTO ALREADY_LOCK_ANIM_READ_TABLE (trade_id, status_id)" +
                        "VALUES (?,?);";
                DBAdapter.getInstance().execSQL(sql,
                        tradeTodoProperty.getTrade_id(),
                        tradeTodoProperty.getStatus_id());

            } else {

                // 既にテーブルにデータが存在するので更新
                String sql = "UPDATE ALREADY_LOCK_ANIM_READ_TABLE SET status_id = ? WHERE trade_id  = ?;";
                DBAdapter.getInstance().execSQL(sql,
                        tradeTodoProperty.getStatus_id(),
                        tradeTodoProperty.getTrade_id());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every row for this trade id.
     */
    public void deleteAlreadyReadLockAnim(String trade_id) {
        try {
            // データをtrade_idで削除を実施
            String sql = "DELETE FROM ALREADY_LOCK_ANIM_READ_TABLE WHERE trade_id  = ?;";
            DBAdapter.getInstance().execSQL(sql, trade_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole table, so every trade reads as never animated.
     */
    public void deleteAllAlreadyReadLockAnim() {
        try {
            String sql = "DELETE FROM ALREADY_LOCK_ANIM_READ_TABLE;";
            DBAdapter.getInstance().execSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when trade id and status both match, with two nulls counting as equal. Unlike the
     * to-do version, a caught NullPointerException forces false. Example: stored ("7", "2")
     * against ("7", "3") returns false.
     */
    public boolean isAlreadyPropertyEqualParam(AlreadyReadLockAnimProperty propty, String trade_id, String status_id) {
        if (propty == null) {
            return false;
        }

        boolean result = true;
        try {

            String alreadyTradeId   = propty.getTrade_id();
            String alreadyStatusId  = propty.getStatus_id();

            result = !TextUtils.equals(alreadyTradeId,  trade_id)  ? false : result;
            result = !TextUtils.equals(alreadyStatusId, status_id) ? false : result;

        } catch (NullPointerException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


}
