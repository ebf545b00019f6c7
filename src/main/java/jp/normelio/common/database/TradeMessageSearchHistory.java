/*
 * Keeps a message search history in the TRADE_MESSAGE_SEARCH_HISTORY SQLite table through the
 * DBAdapter singleton. Rows are keyed by a string id, and getNextId derives the next id from the
 * last row read. Constructing an instance creates the table if it is absent, so an instance must
 * exist before any query runs. setTradeMessageSearchHistory looks a row up by id first and then
 * inserts or updates it. Both readers return null, not an empty result, when no row matches.
 */
package jp.normelio.common.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.common.property.TradeMessageSearchHistoryListProperty;

public class TradeMessageSearchHistory {

    public TradeMessageSearchHistory() {
        // The table has no primary key or unique constraint, so unique ids depend on
        // setTradeMessageSearchHistory checking before it inserts. The mode column is never
        // written or read in this class.
        String createTable = "CREATE TABLE IF NOT EXISTS TRADE_MESSAGE_SEARCH_HISTORY(" +
                "id TEXT , " +
                "search_nickname_or_item TEXT , " +
                "mode TEXT);";

        DBAdapter.getInstance().execSQL(createTable);
    }

    /**
     * idに紐づく要素取得
     */
    public TradeMessageSearchHistoryListProperty getTradeMessageSearchHistory(String id) {
        TradeMessageSearchHistoryListProperty property = new TradeMessageSearchHistoryListProperty();
        Cursor mCursor = DBAdapter.getInstance().querySQL("SELECT * FROM TRADE_MESSAGE_SEARCH_HISTORY WHERE id = ?;", id);

        // A missing cursor or zero rows gives null, after closing any cursor that was returned.
        if (mCursor == null || mCursor.getCount() == 0) {
            if (mCursor != null) {
                mCursor.close();
            }
            return null;
        }

        try {
            // Only the first matching row is read, even if several rows share the id.
            if (mCursor.moveToNext()) {
                property.setId(mCursor.getString(mCursor.getColumnIndex("id")));
                property.setSearch_nickname_or_item(mCursor.getString(mCursor.getColumnIndex("search_nickname_or_item")));
            }
        } catch (Exception ex) {
            // On a read error the trace is printed and the property is still returned, holding
            // whatever fields were set before the error.
            ex.printStackTrace();
        } finally {
            mCursor.close();
        }

        return property;
    }

    /**
     * 検索履歴全件取得
     */
    public List<TradeMessageSearchHistoryListProperty> getTradeMessageSearchHistory() {
        List<TradeMessageSearchHistoryListProperty> list = new ArrayList<>();
        // The query has no ORDER BY, so the list comes in whatever order SQLite returns the rows.
        // getNextId depends on that order.
        Cursor mCursor = DBAdapter.getInstance().querySQL("SELECT * FROM TRADE_MESSAGE_SEARCH_HISTORY;");

        if (mCursor == null || mCursor.getCount() == 0) {
            if (mCursor != null) {
                mCursor.close();
            }
            // An empty table returns null, not an empty list, so callers must null-check.
            return null;
        }

        try {
            while (mCursor.moveToNext()) {
                TradeMessageSearchHistoryListProperty property = new TradeMessageSearchHistoryListProperty();
                property.setSearch_nickname_or_item(mCursor.getString(mCursor.getColumnIndex("search_nickname_or_item")));
                property.setId(mCursor.getString(mCursor.getColumnIndex("id")));
                list.add(property);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            mCursor.close();
        }

        return list;
    }

    /**
     * 検索履歴保存
     */
    public void setTradeMessageSearchHistory(TradeMessageSearchHistoryListProperty tradeMessageSearchHistory) {
        try {
            // 保存または更新
            if (getTradeMessageSearchHistory(tradeMessageSearchHistory.getId()) == null) {
                // When no row has this id, a new row is inserted and its mode column is left NULL.
                DBAdapter.getInstance().execSQL("INSERT INTO TRADE_MESSAGE_SEARCH_HISTORY (id, search_nickname_or_item)" +
                        "VALUES (?,?);",tradeMessageSearchHistory.getId(), tradeMessageSearchHistory.getSearch_nickname_or_item());
            } else {
                // When the id exists, the text of every row with that id is rewritten. The id
                // column is set to its own value, so it does not change.
                DBAdapter.getInstance().execSQL("UPDATE TRADE_MESSAGE_SEARCH_HISTORY SET id = ?, search_nickname_or_item = ? WHERE id = ?;",
                        tradeMessageSearchHistory.getId(), tradeMessageSearchHistory.getSearch_nickname_or_item(), tradeMessageSearchHistory.getId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 検索情報削除
     */
    public void deleteTradeMessageSearchHistory(String id) {
        try {
            // Removes every row that carries this id, not just one.
            DBAdapter.getInstance().execSQL("DELETE FROM TRADE_MESSAGE_SEARCH_HISTORY WHERE id  = ?;", id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 検索情報全部削除
     */
    public void deleteAllTradeMessageSearchHistory() {
        try {
            DBAdapter.getInstance().execSQL("DELETE FROM TRADE_MESSAGE_SEARCH_HISTORY;");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 for an empty table and the last row's id plus 1 otherwise; for example, a last id
     * of "4" gives 5. It returns -1 when that id is null or not a decimal integer, because
     * parseInt then throws.
     */
    public int getNextId() {
        try {
            List<TradeMessageSearchHistoryListProperty> list = getTradeMessageSearchHistory();

            if (list == null || list.size() == 0) {
                return 0;
            }

            TradeMessageSearchHistoryListProperty lastEntry = list.get(list.size() - 1);

            return Integer.parseInt(lastEntry.getId()) + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }
}
