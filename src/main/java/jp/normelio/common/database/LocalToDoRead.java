package jp.normelio.common.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;

import jp.normelio.common.property.LocalToDoReadProperty;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;

public class LocalToDoRead {

	/**
	 * FLAG_TRUE is the stored text for a true flag, and FLAG_FALSE the text for false.
	 */
	public static final String FLAG_TRUE = "1";
    public static final String FLAG_FALSE = "0";


	/**
	 * ToDoのアラート既読情報を取得する
	 * @return 既読TODO情報
	 */
	public LocalToDoReadProperty getLocalToDoRead(String todoType) {
		// Returns null when there is no cursor or no row. If a column read throws, the error is
		// printed and the partly filled property is still returned.
		LocalToDoReadProperty property = new LocalToDoReadProperty();
        Cursor cursor = DBAdapter.getInstance().querySQL(
			"SELECT todotype, date, read, action_done, trade_id FROM LOCAL_TODO_TABLE WHERE todotype = ?", todoType);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				try {
					if (cursor.moveToNext()) {
						property.setTodoType(cursor.getString(cursor.getColumnIndex("todotype")));
						property.setTime(dateStringToLong(cursor.getString(cursor.getColumnIndex("date"))));
						property.setActionDone(flagStringToBoolean(cursor.getString(cursor.getColumnIndex("action_done"))));
						property.setAlreadyRead(flagStringToBoolean(cursor.getString(cursor.getColumnIndex("read"))));
						property.setTradeId(cursor.getString(cursor.getColumnIndex("trade_id")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closed in finally so the cursor is released even when reading a column
					// throws.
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
	 * ToDoのアラート既読情報を設定する
	 * @param property
	 */
	public void setLocalToDoRead(LocalToDoReadProperty property) {
		try {
			if (getLocalToDoRead(property.getTodoType()) == null) {
                DBAdapter.getInstance().execSQL(
					"INSERT INTO LOCAL_TODO_TABLE (todotype, date, read, action_done, trade_id)VALUES (?,?,?,?,?);",
					property.getTodoType(), String.valueOf(property.getTime()),
					flagBooleanToString(property.isAlreadyRead()),
					flagBooleanToString(property.isActionDone()), property.getTradeId()
				);
			} else {
                DBAdapter.getInstance().execSQL(
					"UPDATE LOCAL_TODO_TABLE SET date = ?, read = ?, action_done = ?, trade_id = ? WHERE todotype  = ?;",
					String.valueOf(property.getTime()),
					flagBooleanToString(property.isAlreadyRead()),
					flagBooleanToString(property.isActionDone()),
					property.getTradeId(), property.getTodoType()
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 既読フラグを変更する
     */
	public void setReadFlag(LocalTodoType args, boolean flag) {
		try {
			LocalToDoReadProperty property;
			property = getLocalToDoRead(args.name());
			if (property != null) {
                DBAdapter.getInstance().execSQL(
					"UPDATE LOCAL_TODO_TABLE SET read = ? WHERE todotype  = ?;",
					flagBooleanToString(flag), property.getTodoType()
				);
			} else {
                Log.e("ReadFlag", args + "is not exist!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 既読フラグを取得する
     */
	public boolean isReadFlag(LocalTodoType args) {
		LocalToDoReadProperty property = getLocalToDoRead(args.name());
		// A missing row counts as read, and isActionDone below treats a missing row as done in the
		// same way.
		return property == null || property.isAlreadyRead();
	}

    /**
     * アクション完了フラグを取得する
     */
    public boolean isActionDone(LocalTodoType args) {
		LocalToDoReadProperty property = getLocalToDoRead(args.name());
		return property == null || property.isActionDone();
	}

    /**
     * アクション完了フラグを変更する
     */
    public void setActionDoneFlag(LocalTodoType args, boolean flag) {
	    try {
	        LocalToDoReadProperty property = getLocalToDoRead(args.name());
            if (property != null) {
                DBAdapter.getInstance().execSQL(
                    "UPDATE LOCAL_TODO_TABLE SET action_done = ? WHERE todotype  = ?;",
                    flagBooleanToString(flag), property.getTodoType()
                );
            } else {
                Log.e("ReadFlag", args + "is not exist!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * An empty or null date gives -1. Any other text must be a decimal number; otherwise
	 * Long.valueOf throws, and getLocalToDoRead's catch handles it.
	 */
	private long dateStringToLong(String output) {
		if (TextUtils.isEmpty(output)) {
			return -1L;
		}
		return Long.valueOf(output);
	}

	/**
	 * Only the exact text "1" gives true; null, empty, "0" and any other text give false.
	 */
	public boolean flagStringToBoolean(String output){
		if(TextUtils.isEmpty(output)){
			return false;
		}
		switch (output) {
			case FLAG_TRUE:
				return true;
			case FLAG_FALSE:
			default:
				return false;
		}
	}

	public String flagBooleanToString(boolean input){
		if(input){
			return FLAG_TRUE;
		}else {
			return FLAG_FALSE;
		}
	}

	/**
	 * DBを作る 初回
	 */
	public void firstTimeMakeLocalDb() {
		makeLocalDb(true);
	}

	/**
	 * DBを作る 引き継ぎ
	 */
	public void inheringMakeLocalDb() {
		makeLocalDb(false);
	}

	/**
	 * Example: on first-time setup, SHARE is skipped and the other five types get rows with trade
	 * id "" and both flags "0". When data is carried over, all six types get rows with both flags
	 * "1", and SHARE gets trade id "0000".
	 */
	private void makeLocalDb(boolean isFirstTime) {
		String tradeId;
		for (LocalTodoType localTodoType : LocalTodoType.values()) {

		    switch (localTodoType) {
                case SHARE:
                    if(isFirstTime) {
                        continue;
                    }
                    tradeId = "0000";
                    break;
                default:
                    tradeId = "";
            }
			LocalToDoReadProperty prop = new LocalToDoReadProperty();
			prop.setTodoType(localTodoType.name());
			try {
				// If the value from StaticObject.getResistTime cannot be parsed, the error is
				// printed, the time setter is skipped and the row is still written.
				prop.setTime(CommonUtils.convertMillisec(StaticObject.getResistTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			prop.setTradeId(tradeId);
			prop.setAlreadyRead(!isFirstTime);
			prop.setActionDone(!isFirstTime);
			setLocalToDoRead(prop);
		}
	}

	/**
	 * 既読情報をすべて削除する
	 */
	public void deleteAllLocalToDoRead() {
		try {
            DBAdapter.getInstance().execSQL(
				"DELETE FROM LOCAL_TODO_TABLE;");
            // DELETE keeps the table itself, so this CREATE TABLE IF NOT EXISTS only takes effect
            // when the table is missing.
            DBAdapter.getInstance().execSQL(
                "CREATE TABLE IF NOT EXISTS LOCAL_TODO_TABLE(todotype TEXT PRIMARY KEY, date TEXT, read TEXT, action_done TEXT, trade_id TEXT);");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
