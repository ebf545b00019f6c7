/*
 * Stores memo search words in MEMO_SEARCH_HISTORY, keyed by a numeric id kept as text. The
 * constructor makes sure the table exists, and getNextId derives the next id from the stored rows.
 * setMemoSearchHistory then inserts or updates a row for an id after a synchronous lookup. Reads
 * go straight through DBAdapter.querySQL and writes through DBAdapter.execSQL.
 */
package jp.normelio.common.database;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.common.property.MemoSearchHistoryListProperty;

public class MemoSearchHistory {

	/**
	 * Issues CREATE TABLE IF NOT EXISTS through execSQL on each construction, which does nothing
	 * once the table exists.
	 */
	public MemoSearchHistory() {
        DBAdapter.getInstance()
			.execSQL(
				"CREATE TABLE IF NOT EXISTS MEMO_SEARCH_HISTORY(id TEXT , search_word TEXT , mode TEXT);");
	}

	/**
	 * メモ検索履歴テーブルから情報を取得する
	 * @param id ID
	 * @return メモ検索履歴情報
	 */
	public MemoSearchHistoryListProperty getMemoSearchHistory(String id) {
		MemoSearchHistoryListProperty property = new MemoSearchHistoryListProperty();
        Cursor cursor = DBAdapter.getInstance().querySQL(
			"SELECT * FROM MEMO_SEARCH_HISTORY WHERE id = ?;", id);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				try {
					// id has no key constraint, so when duplicates exist, only the first matching
					// row is read.
					if (cursor.moveToNext()) {
						property.setSearch_word(cursor.getString(cursor.getColumnIndex("search_word")));
						property.setId(cursor.getString(cursor.getColumnIndex("id")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			} else {
				cursor.close();
				return null;
			}
		} else {
			return null;
		}
		return property;
	}

	/**
	 * メモ検索履歴テーブルから情報を取得する
	 * @return メモ検索履歴一覧情報
	 */
	public List<MemoSearchHistoryListProperty> getMemoSearchHistory() {
		List<MemoSearchHistoryListProperty> list = new ArrayList<>();
        Cursor cursor = DBAdapter.getInstance().querySQL(
			"SELECT * FROM MEMO_SEARCH_HISTORY;");
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				try {
					while (cursor.moveToNext()) {
						MemoSearchHistoryListProperty listProperty = new MemoSearchHistoryListProperty();
						listProperty.setSearch_word(
							cursor.getString(cursor.getColumnIndex("search_word")));
						listProperty.setId(cursor.getString(cursor.getColumnIndex("id")));
						list.add(listProperty);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			} else {
				cursor.close();
				// An empty table gives null rather than an empty list, so callers must check for
				// null; getNextId treats null and empty alike.
				return null;
			}
		} else {
			return null;
		}
		return list;
	}

	/**
	 * メモ検索履歴テーブルに情報を設定する
	 * @param property
	 */
	public void setMemoSearchHistory(MemoSearchHistoryListProperty property) {
		try {
			if (getMemoSearchHistory(property.getId()) == null) {
                // Only id and search_word are written, so mode is left NULL on insert and
                // unchanged on update.
                DBAdapter.getInstance().execSQL(
					"INSERT INTO MEMO_SEARCH_HISTORY (id, search_word)VALUES (?,?);",
					property.getId(), property.getSearch_word());
			} else {
                DBAdapter.getInstance().execSQL(
					"UPDATE MEMO_SEARCH_HISTORY SET id = ?, search_word = ? WHERE id = ?;",
					property.getId(), property.getSearch_word(), property.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * メモ検索履歴情報を削除する
	 * @param id ID
	 */
	public void deleteMemoSearchHistory(String id) {
		try {
            DBAdapter.getInstance().execSQL(
				"DELETE FROM MEMO_SEARCH_HISTORY WHERE id  = ?;", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * メモ検索履歴情報をすべて削除する
	 */
	public void deleteAllMemoSearchHistory() {
		try {
            DBAdapter.getInstance().execSQL(
				"DELETE FROM MEMO_SEARCH_HISTORY;");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 次のIDを取得する
	 * @return ID
	 */
	public int getNextId() {
		int id = -1;
		try {
			List<MemoSearchHistoryListProperty> list = getMemoSearchHistory();
			if (list != null && list.size() != 0) {
                // Takes the id of the last row the unordered SELECT returned and adds one. For
                // example, rows returned with ids "0", "1", "2" give 3, and an empty table gives
                // 0.
                MemoSearchHistoryListProperty property = list.get(list.size() - 1);
				id = Integer.parseInt(property.getId());
				id++;
			} else {
				id = 0;
			}
		} catch (Exception e) {
			// If a stored id is not a whole number, parseInt throws, the error is printed and -1
			// is returned.
			e.printStackTrace();
		}
		return id;
	}

}
