/*
 * Records, for one trade id, the last seen status id, reference path and update date. All are
 * nullable strings with plain accessors and no checks.
 */
package jp.normelio.common.property;

public class AlreadyReadTradeProperty {
    //キー：取引ID
    private String trade_id;
    //値：取引ステータスID
    private String status_id;
    //値：遷移が要求される際の参照パス
    private String wait_addinfo;
    //値：更新日
    private String changed_date;

    public String getTrade_id() {
        return trade_id;
    }
    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }
    public String getStatus_id() {
        return status_id;
    }
    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
    public String getWait_addinfo() {
        return wait_addinfo;
    }
    public void setWait_addinfo(String wait_addinfo) {
        this.wait_addinfo = wait_addinfo;
    }
    public String getChanged_date() {
        return changed_date;
    }
    /**
     * The update date is text, so comparing two dates as strings gives a date order only if both
     * use the same format.
     */
    public void setChanged_date(String changed_date) {
        this.changed_date = changed_date;
    }
}
