package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【03.取引一覧】
 * ＜＜配送状況取得＞＞
 */
public class DeliveryStatusReceiveBean extends ReceiveBean implements Serializable {
    public String ship_no_txt; //伝票番号
    /**
     * These four may arrive empty, so check for null and empty text before display or parsing.
     * delivery_completion_id and delivery_company carry no such note.
     */
    public String delivery_status_txt; //配送ステータス 値なしの場合あり
    public String states; //配送ステータスコード 値なしの場合あり
    public String delivery_details_txt; //配送ステータス詳細 値なしの場合あり
    public String shipping_schedule_t; //配送予定日時 値なしの場合あり
    /**
     * A flag kept as a String. Compare its text rather than treating it as a boolean.
     */
    public String delivery_completion_id; //配送完了フラグ
    public String delivery_company; //配送会社

    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param ship_no_txt 伝票番号
     * @param delivery_status_txt 配送ステータス 値なしの場合あり
     * @param states 配送ステータスコード 値なしの場合あり
     * @param delivery_details_txt 配送ステータス詳細 値なしの場合あり
     * @param shipping_schedule_t 配送予定日時 値なしの場合あり
     * @param delivery_completion_id 配送完了フラグ
     * @param delivery_company 配送会社
     */
    public DeliveryStatusReceiveBean(String status, String message, String ship_no_txt, String delivery_status_txt, String states, String delivery_details_txt, String shipping_schedule_t, String delivery_completion_id, String delivery_company) {
        super(status, message);
        this.ship_no_txt = ship_no_txt;
        this.delivery_status_txt = delivery_status_txt;
        this.states = states;
        this.delivery_details_txt = delivery_details_txt;
        this.shipping_schedule_t = shipping_schedule_t;
        this.delivery_completion_id = delivery_completion_id;
        this.delivery_company = delivery_company;
    }
}
