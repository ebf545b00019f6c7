/*
 * Records, for one trade id, the reference path and the cancel-request count last seen on a to-do
 * trade. All three are nullable strings with plain accessors.
 */
package jp.normelio.common.property;

public class AlreadyReadToDoTradeProperty {
    //キー：取引ID
    private String trade_id;
    //値：遷移が要求される際の参照パス
    private String wait_addinfo;
    //値：キャンセルリクエストの回数
    private String cancel_count;

    public String getTrade_id() {
        return trade_id;
    }
    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }
    public String getWait_addinfo() {
        return wait_addinfo;
    }
    public void setWait_addinfo(String wait_addinfo) {
        this.wait_addinfo = wait_addinfo;
    }
    public String getCancel_count() {
        return cancel_count;
    }
    /**
     * The count is stored as a String, so a caller comparing counts must parse it and handle null
     * or non-numeric text.
     */
    public void setCancel_count(String cancel_count) {
        this.cancel_count = cancel_count;
    }
}
