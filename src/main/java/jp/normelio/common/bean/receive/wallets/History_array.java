/*
 * Stores one history row as fourteen public strings that are all set in a single constructor call.
 * Unlike Tpl_array, this class does not implement Serializable.
 */
package jp.normelio.common.bean.receive.wallets;

/**
 * 履歴データ
 *
 */
public class History_array {

    public String trade_id;
    public String complete_date;
    public String item_name;
    public String amount;
    public String withdrawal_type_i;
    public String price_i;
    public String nyukin_i;
    public String withdraw_schedule;
    public String withdrawn_date;
    public String history_type;
    public String fee;
    public String anonymous_delivery_fee;
    public String anonymous_cancel_delivery_fee;
    /**
     * display_trade_id is kept beside trade_id as a separate value; nothing here derives one from
     * the other.
     */
    public String display_trade_id;

    /**
     * Parameters follow the field declaration order one for one. All fourteen are String, so
     * swapping two arguments still compiles and silently fills the wrong fields, and callers must
     * match positions exactly.
     */
    public History_array(String trade_id, String complete_date , String item_name, String amount, String withdrawal_type_i,
                         String price_i, String nyukin_i, String withdraw_schedule, String withdrawn_date, String history_type,
                         String fee,  String anonymous_delivery_fee, String anonymous_cancel_delivery_fee, String display_trade_id) {
        this.trade_id = trade_id;
        this.complete_date = complete_date;
        this.item_name = item_name;
        this.amount = amount;
        this.withdrawal_type_i = withdrawal_type_i;
        this.price_i = price_i;
        this.nyukin_i = nyukin_i;
        this.withdraw_schedule = withdraw_schedule;
        this.withdrawn_date = withdrawn_date;
        this.history_type = history_type;
        this.fee = fee;
        this.anonymous_delivery_fee = anonymous_delivery_fee;
        this.anonymous_cancel_delivery_fee = anonymous_cancel_delivery_fee;
        this.display_trade_id = display_trade_id;
    }
}
