/*
 * Pairs a delivery method ID with its shipping fee; both are strings and are set once by the
 * constructor.
 */
package jp.normelio.common.bean.send.apps;

//anonymous_fee_arrayの内容
public class Anonymous_fee_array {
    // 配送方法 ID（anonymous_delivery 配送方法ID）
    public String id = null;
    // 送料（数値）
    public String fee = null;

    public Anonymous_fee_array(String id, String fee) {
        this.id = id;
        this.fee = fee;
    }
}
