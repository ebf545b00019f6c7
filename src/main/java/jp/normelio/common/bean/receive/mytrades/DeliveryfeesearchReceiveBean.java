package jp.normelio.common.bean.receive.mytrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 *【03.取引一覧】
 * ＜＜送料＞＞
 */
public class DeliveryfeesearchReceiveBean extends ReceiveBean {
    public String invoice_id; //伝票ID
    /**
     * The constructor takes max_amount before min_amount, the reverse of Amount_array. Keep this
     * in mind when passing arguments.
     */
    public String max_amount; //最大値
    public String min_amount; //最小値
    /**
     * Stored by reference; may be null.
     */
    public List<Amount_array> amount_array; //同梱データ

        /**
         * コンストラクタ
         * @param status 結果
         * @param message 詳細
         * @param invoice_id 伝票ID
         * @param max_amount 最大値
         * @param min_amount 最小値
         * @param amount_array 同梱データ
         */
        public DeliveryfeesearchReceiveBean(String status, String message, String invoice_id, String max_amount, String min_amount, List<Amount_array> amount_array) {
            super(status, message);
            this.invoice_id = invoice_id;
            this.max_amount = max_amount;
            this.min_amount = min_amount;
            this.amount_array = amount_array;
        }
}
