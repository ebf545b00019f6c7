package jp.normelio.common.property;

/**
 * Lock-animation record keyed by trade_id, holding the status_id the animation last ran for.
 */
public class AlreadyReadLockAnimProperty {
    //キー：取引ID
    private String trade_id;
    //値：取引ステータスID
    private String status_id;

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
}
