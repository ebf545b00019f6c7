package jp.normelio.common.bean.receive.mytrades;

public class Amount_array {
    public String size; //サイズID
    /**
     * Kept as strings. Nothing checks that min_amount is not above max_amount.
     */
    public String min_amount; //最小値
    public String max_amount; //最大値
    /**
     * コンストラクタ
     * @param size サイズID
     * @param min_amount 最小値
     * @param max_amount 最大値
     */
    public Amount_array(String size, String min_amount, String max_amount) {
        this.size = size;
        this.min_amount = min_amount;
        this.max_amount = max_amount;
    }

}
