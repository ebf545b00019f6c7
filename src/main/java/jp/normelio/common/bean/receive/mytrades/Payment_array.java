package jp.normelio.common.bean.receive.mytrades;

public class Payment_array {
    /**
     * The label covers both a shipping date and a deposit date; nothing here records which one it
     * holds.
     */
    public String nyukin_t; //発送日・入金日
    public String payment_type; //支払い種別(クレカ・コンビニ)
    public String nyukin_i; //入金ステータス
    /**
     * Every amount is a String. Parse before summing, since "100" + "50" concatenates to "10050"
     * rather than adding.
     */
    public String total_price_i; //購入金額
    public String unit_price_i; //単価
    public String order_i; //入力済みフラグ
    public String trade_fee; //取引手数料
    public String anonymous_fee; //匿名配送手数料
    public String basetrade_fee; //基本取引手数料
    /**
     * コンストラクタ
     * @param nyukin_t 発送日・入金日
     * @param payment_type 支払い種別(クレカ・コンビニ)
     * @param nyukin_i 入金ステータス
     * @param total_price_i 購入金額
     * @param unit_price_i 単価
     * @param order_i 入力済みフラグ
     * @param trade_fee 取引手数料
     * @param anonymous_fee 匿名配送手数料
     * @param basetrade_fee 基本取引手数料
     */
    public Payment_array(String nyukin_t, String payment_type, String nyukin_i, String total_price_i,
                         String unit_price_i, String order_i, String trade_fee, String anonymous_fee,
                         String basetrade_fee) {
        this.nyukin_t = nyukin_t;
        this.payment_type = payment_type;
        this.nyukin_i = nyukin_i;
        this.total_price_i = total_price_i;
        this.unit_price_i = unit_price_i;
        this.order_i = order_i;
        this.trade_fee = trade_fee;
        this.anonymous_fee = anonymous_fee;
        this.basetrade_fee = basetrade_fee;
    }
}
