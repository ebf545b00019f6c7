package jp.normelio.common.property;

/**
 * One LOCAL_TODO_TABLE row, keyed by the LocalTodoType name. time is milliseconds, -1 when the
 * stored date is empty.
 */
public class LocalToDoReadProperty {
    //キー：ToDo種別（LocalTodoTypeの名前）
    private String todoType;
    //値：日時（ミリ秒）
    private long time;
    //値：既読フラグ
    private boolean alreadyRead;
    //値：アクション完了フラグ
    private boolean actionDone;
    //値：取引ID
    private String tradeId;

    public String getTodoType() {
        return todoType;
    }
    public void setTodoType(String todoType) {
        this.todoType = todoType;
    }
    public long getTime() {
        return time;
    }
    public void setTime(long time) {
        this.time = time;
    }
    public boolean isAlreadyRead() {
        return alreadyRead;
    }
    public void setAlreadyRead(boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }
    public boolean isActionDone() {
        return actionDone;
    }
    public void setActionDone(boolean actionDone) {
        this.actionDone = actionDone;
    }
    public String getTradeId() {
        return tradeId;
    }
    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
