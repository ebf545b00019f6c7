/*
 * Keeps local records of which to-do items have already been seen. Trade to-dos, notices, per-type
 * read counts and consultation-trade entries each have their own table behind
 * DBAdapter.getInstance(). One-time flags live in the ONE_TIME_ACTION shared preferences. Each set
 * method first calls its matching get or is method, then inserts only when that lookup finds
 * nothing and otherwise updates or skips. The database-backed set and delete methods print and
 * swallow exceptions, so their callers get no error back.
 */
package jp.normelio.common.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import jp.normelio.common.api.SendApi;
import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.send.todos.DisableSendBean;
import jp.normelio.common.property.AlreadyReadToDoTradeProperty;
import jp.normelio.common.property.HomeToDoListProperty;
import jp.normelio.fragments.base.ManagerBean;
import jp.normelio.listener.OnResult;

/**
 * ToDoまわりにて既読した情報をDBで保存する
 */
public class AlreadyReadHomeToDo {

    /**
     * Preference file name shared by isAlreadyRead, setAlreadyRead and deleteAllAlreadyReadHomeToDo.
     * Renaming it makes every stored one-time flag read as false.
     */
    static final String ONE_TIME_ACTION = "ONE_TIME_ACTION";

    public AlreadyReadHomeToDo() {
        // default constructor
    }

    /**
     * Looks up the stored row for one trade id and to-do type. Returns null when the query gives
     * no cursor or no rows; otherwise fills a new property from the first row only. An exception
     * while reading columns is printed and the property, possibly only partly filled, is still
     * returned, so callers treat the row as present.
     */
    public AlreadyReadToDoTradeProperty getAlreadyReadTrade(HomeToDoListProperty.ToDoType todoType, String trade_id) {

        // The selected column names must match those read below by getColumnIndex; a name not in
        // the result gives index -1 and the getString call fails.
        String                        sql      = "SELECT trade_id, wait_addinfo, cancel_count FROM ALREADY_TRADE_TODO_READ_TABLE WHERE trade_id = ? AND todo_type = ?";

        AlreadyReadToDoTradeProperty property = new AlreadyReadToDoTradeProperty();

        // SQL実行
        Cursor c = DBAdapter.getInstance().querySQL(sql, trade_id, todoType.toString());

        // A null cursor and an empty cursor both give null; the empty one is closed first so it is
        // not left open.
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
                property.setWait_addinfo(c.getString(c.getColumnIndex("wait_addinfo")));
                property.setCancel_count(c.getString(c.getColumnIndex("cancel_count")));
            }

        }
        catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Closing in finally releases the cursor on both the normal and the exception path.
            c.close();
        }

        return property;
    }

    /**
     * Upserts the row keyed by trade id and to-do type, using the lookup's null result to choose
     * INSERT over UPDATE. A null tradeTodoProperty throws inside the try and is only printed, so
     * nothing is stored.
     */
    public void setAlreadyReadTrade(HomeToDoListProperty.ToDoType todoType, AlreadyReadToDoTradeProperty tradeTodoProperty) {

        try {
            AlreadyReadToDoTradeProperty checkPropty = getAlreadyReadTrade(todoType, tradeTodoProperty.getTrade_id());

            if (checkPropty == null) {

                // DBに保存されていないデータの場合:新規登録、つまり初めて既読したToDoデータとなります

                // 既読したToDoデータをテーブルへ保存
                String sql = "INSERT INTO ALREADY_TRADE_TODO_READ_TABLE (trade_id, wait_addinfo, cancel_count, todo_type)" +
                        "VALUES (?,?,?,?);";
                DBAdapter.getInstance().execSQL(sql,
                        tradeTodoProperty.getTrade_id(),
                        tradeTodoProperty.getWait_addinfo(),
                        tradeTodoProperty.getCancel_count(),
                        todoType.toString());

            } else {

                // 既にToDoテーブルにデータが存在するので更新
                String sql = "UPDATE ALREADY_TRADE_TODO_READ_TABLE SET wait_addinfo = ?, cancel_count = ? WHERE trade_id  = ? AND todo_type = ?;";
                // The UPDATE binds wait_addinfo and cancel_count first, then the two WHERE keys,
                // matching the order of the ? marks.
                DBAdapter.getInstance().execSQL(sql,
                        tradeTodoProperty.getWait_addinfo(),
                        tradeTodoProperty.getCancel_count(),
                        tradeTodoProperty.getTrade_id(),
                        todoType.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void deleteAlreadyReadTrade(String trade_id) {
        try {
            // 既読したデータをtrade_idで削除を実施
            String sql = "DELETE FROM ALREADY_TRADE_TODO_READ_TABLE WHERE trade_id  = ?;";
            DBAdapter.getInstance().execSQL(sql, trade_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares a stored row with current values; TextUtils.equals treats two nulls as equal.
     * Example: stored ("10", "1", "0") against ("10", "1", "2") fails at the cancel_count check
     * and returns false. A null property returns false, so a missing row never matches.
     */
    public boolean isAlreadyPropertyEqualParam(AlreadyReadToDoTradeProperty propty, String trade_id, String wait_addinfo, String cancel_count) {
        if (propty == null) {
            return false;
        }

        boolean result = true;
        try {
            String alreadyTradeId          = propty.getTrade_id();
            String alreadyWaitaddinfo      = propty.getWait_addinfo();
            String alreadyCancelCount      = propty.getCancel_count();

            // Each line can only turn result to false, so the outcome is true only when all three
            // fields match, whatever order the checks run in.
            result = !TextUtils.equals(alreadyTradeId    ,       trade_id) ?       false : result;
            result = !TextUtils.equals(alreadyWaitaddinfo, wait_addinfo) ?       false : result;
            result = !TextUtils.equals(alreadyCancelCount, cancel_count) ?       false : result;

        } catch (NullPointerException e) {
            // On this path result keeps the value set by the checks already run.
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True when at least one row exists for the notice id; only the row count is used, so SELECT *
     * reads no columns.
     */
    public boolean isAlreadyReadNotice(String notice_id) {

        String sql = "SELECT * FROM ALREADY_NOTICE_TODO_TABLE WHERE notice_id = ?";
        Cursor c   = DBAdapter.getInstance().querySQL(sql, notice_id);

        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return false;
        }

        // The cursor is closed before returning true, just as on the false path.
        c.close();
        return true;
    }

    /**
     * Inserts only when isAlreadyReadNotice finds no row, so repeated calls for the same notice id
     * add no further rows.
     */
    public void setAlreadyReadNotice(String notice_id) {
        try {
            boolean isAlreadyRead = isAlreadyReadNotice(notice_id);

            // 既読通知をDBに保存されていない場合は
            // 新規保存
            if(!isAlreadyRead) {
                // 既読した通知データをテーブルへ保存
                String sql = "INSERT INTO ALREADY_NOTICE_TODO_TABLE (notice_id) VALUES (?);";
                DBAdapter.getInstance().execSQL(sql, notice_id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every row for this notice id.
     */
    public void deleteAlreadyReadNotice(String notice_id) {
        try {
            // 既読した通知データをnotice_idで削除を実施
            String sql = "DELETE FROM ALREADY_NOTICE_TODO_TABLE WHERE notice_id  = ?;";
            DBAdapter.getInstance().execSQL(sql, notice_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored count text for a to-do type, or null when there is no row; the value
     * stays a string and is not parsed here.
     */
    public String getAlreadyReadCount(HomeToDoListProperty.ToDoType todoType) {

        String sql = "SELECT count FROM ALREADY_TODO_READ_COUNT_TABLE WHERE todo_type = ?";
        Cursor c   = DBAdapter.getInstance().querySQL(sql, todoType.toString());

        if (c == null || c.getCount() == 0) {
            if (c != null) {
                c.close();
            }
            return null;
        }

        String count = null;
        try {
            // SQLの実行結果があれば情報を取得
            if (c.moveToNext()) {
                count = c.getString(c.getColumnIndex("count"));
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            c.close();
        }

        return count;
    }

    /**
     * Upserts the count for a to-do type, using null from getAlreadyReadCount to choose INSERT.
     * Example: a first call with "3" inserts a row, and a later call with "5" updates that row to
     * "5".
     */
    public void setAlreadyReadCount(HomeToDoListProperty.ToDoType todoType, String count) {

        try {

            String alreadyData = getAlreadyReadCount(todoType);

            // 既読したデータがまだ未保存の状態
            if (alreadyData == null) {

                // それでは、新規登録
                String sql = "INSERT INTO ALREADY_TODO_READ_COUNT_TABLE (todo_type, count) VALUES (?,?);";
                DBAdapter.getInstance().execSQL(sql, todoType.toString(), count);

            } else {

                // 既存があれば単純に更新だけ実施
                String sql = "UPDATE ALREADY_TODO_READ_COUNT_TABLE SET count = ? WHERE todo_type = ?;";
                DBAdapter.getInstance().execSQL(sql, count, todoType.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a one-time flag from the ONE_TIME_ACTION preferences; a key never set returns false.
     */
    public static boolean isAlreadyRead(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences(ONE_TIME_ACTION, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

    /**
     * Sets the flag to true; apply() updates the in-memory preferences at once and writes to disk
     * in the background, so an immediate isAlreadyRead already sees true. A single key cannot be
     * reset here, only cleared with all others.
     */
    public static void setAlreadyRead(Context context, String key) {

        SharedPreferences pref = context.getSharedPreferences(ONE_TIME_ACTION, Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, true).apply();
    }


    /**
     * Empties the trade, notice and count tables, then every one-time flag;
     * ALREADY_TPL_TODO_READ_TABLE is not touched. The steps share one try, so an exception from
     * any delete skips the steps after it, including the preference clear.
     */
    public void deleteAllAlreadyReadHomeToDo(Context context) {
        try {
            // 既読済みデータ全削除を実施
            String sql = "DELETE FROM ALREADY_TRADE_TODO_READ_TABLE;";
            DBAdapter.getInstance().execSQL(sql);

            // 全ての既読通知データを削除するを実施
            sql = "DELETE FROM ALREADY_NOTICE_TODO_TABLE;";
            DBAdapter.getInstance().execSQL(sql);

            // 全ての既読件数データを削除するを実施
            sql = "DELETE FROM ALREADY_TODO_READ_COUNT_TABLE;";
            DBAdapter.getInstance().execSQL(sql);

            SharedPreferences pref = context.getSharedPreferences(ONE_TIME_ACTION, Context.MODE_PRIVATE);
            // clear() drops every key in ONE_TIME_ACTION, not only keys set by this class.
            pref.edit().clear().apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * フィールドで渡された内容でテーブルを検索し存在するか判別する(相談トレードテーブル用)
     *
     * @param tplId     相談トレードID
     * @param todoType  データ識別用ID
     * @return false : 存在なし / true : 存在あり
     */
    public boolean isAlreadyReadCsTpl(String tplId, String todoType) {
        String sql = (tplId != null) ? "SELECT * FROM ALREADY_TPL_TODO_READ_TABLE WHERE tpl_id = ? and " : "SELECT * FROM ALREADY_TPL_TODO_READ_TABLE WHERE tpl_id is NULL and ";
        sql += (todoType != null) ? "todo_type = ? " : "todo_type is NULL ";
        Cursor c;

        // Each branch passes exactly as many arguments as the SQL has ? marks, so the four cases
        // must stay in step with the two ternaries above.
        if (tplId != null) {
            if (todoType != null) {
                c = DBAdapter.getInstance().querySQL(sql, tplId, todoType);
            } else {
                c = DBAdapter.getInstance().querySQL(sql, tplId);
            }
        } else if (todoType != null) {
            c = DBAdapter.getInstance().querySQL(sql, todoType);
        } else {
            c = DBAdapter.getInstance().querySQL(sql);
        }

        // A null cursor counts as not present.
        boolean result = c != null && c.getCount() != 0;
        if (c != null) {
            c.close();
        }
        return result;
    }

    /**
     * フィールドで渡された内容のデータをトレードテーブルに登録する(相談トレードテーブル用)
     *
     * @param tplId     相談トレードID
     * @param todoType  データ識別用ID
     */
    public void setAlreadyReadCsTpl(String tplId, String todoType) {
        try {
            // Inserts only when isAlreadyReadCsTpl finds no matching row.
            if (!isAlreadyReadCsTpl(tplId, todoType)) {
                String sql = "INSERT INTO ALREADY_TPL_TODO_READ_TABLE (tpl_id, todo_type) VALUES (?, ?);";
                DBAdapter.getInstance().execSQL(sql, tplId, todoType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * フィールドで渡された内容のデータをトレードテーブルから削除する(相談トレードテーブル用)
     *
     * @param tplId     相談トレードID
     * @param todoType  データ識別用ID
     */
    public void deleteAlreadyReadCsTpl(String tplId, String todoType) {
        try {
            // Builds the same = ? or IS NULL clauses as isAlreadyReadCsTpl, so it deletes the rows
            // that method would find.
            String sql  = (tplId != null) ? "DELETE FROM ALREADY_TPL_TODO_READ_TABLE WHERE tpl_id = ? and " : "DELETE FROM ALREADY_TPL_TODO_READ_TABLE WHERE tpl_id is NULL and ";
            sql += (todoType != null) ? "todo_type = ? ;" : "todo_type is NULL ;";

            // As in the lookup, the argument count in each branch must match the ? marks built
            // above.
            if (tplId != null) {
                if (todoType != null) {
                    DBAdapter.getInstance().execSQL(sql, tplId, todoType);
                } else {
                    DBAdapter.getInstance().execSQL(sql, tplId);
                }
            } else if (todoType != null) {
                DBAdapter.getInstance().execSQL(sql, todoType);
            } else {
                DBAdapter.getInstance().execSQL(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * フィールドで渡された内容のデータをトレードテーブルから削除する(相談トレードテーブル用)
     * ToDo非表示処理を同時に実施
     *
     * @param tplId     相談トレードID
     * @param todoType  データ識別用ID
     * @param todoId    ToDoID
     * @param onResult  通信完了コールバック
     */
    public void deleteAlreadyReadCsTpl(String tplId, String todoType, String todoId, final OnResult onResult) {
        try {
            String sql  = (tplId != null) ? "DELETE FROM ALREADY_TPL_TODO_READ_TABLE WHERE tpl_id = ? and " : "DELETE FROM ALREADY_TPL_TODO_READ_TABLE WHERE tpl_id is NULL and ";
            sql += (todoType != null) ? "todo_type = ? ;" : "todo_type is NULL ;";

            if (tplId != null) {
                if (todoType != null) {
                    DBAdapter.getInstance().execSQL(sql, tplId, todoType);
                } else {
                    DBAdapter.getInstance().execSQL(sql, tplId);
                }
            } else if (todoType != null) {
                DBAdapter.getInstance().execSQL(sql, todoType);
            } else {
                DBAdapter.getInstance().execSQL(sql);
            }

            // The context comes from the fragment ManagerBean currently holds. If this lookup
            // throws, the catch below prints the exception, no request is sent and onResult is
            // never called, though the row is already gone.
            Context   context = ManagerBean.getCurrentFragmanager().getFragment().getContext();
            SendApi   sendApi = new SendApi(context);

            // ToDoの非表示を実施する
            DisableSendBean sendBean = new DisableSendBean(context, todoId);

            //通信処理
            sendApi.todosDisable(sendBean, new OnResult() {

                @Override
                public void onSuccess(Object obj) {

                    // A success result that is not a ReceiveBean is dropped, so onResult then gets
                    // no call at all.
                    if (obj instanceof ReceiveBean) {

                        if(onResult != null) {
                            onResult.onSuccess(obj);
                        }
                    }
                }

                @Override
                public void onFailed(Object obj) {

                    // Failures reach onFailed under the same ReceiveBean and null checks.
                    if (obj instanceof ReceiveBean) {

                        if(onResult != null) {
                            onResult.onFailed(obj);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
