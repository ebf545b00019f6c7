package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 *【03.取引一覧】
 * ＜＜配送情報取得＞＞
 */
public class DeliveryDataReceiveBean extends ReceiveBean implements Serializable {
    /**
     * Holds one Delivery_array, not a list. That type also implements Serializable, which Java
     * serialization of this bean requires.
     */
    public Delivery_array delivery_list; //配送情報
    public String ship_no_txt; //伝票番号
    public String delivery_state_url; //配送ステータスURL
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param delivery_list 配送情報
     * @param ship_no_txt 伝票番号
     * @param delivery_state_url 配送ステータスURL
     */
    public DeliveryDataReceiveBean(String status, String message, Delivery_array delivery_list, String ship_no_txt, String delivery_state_url) {
        super(status, message);
        this.delivery_list = delivery_list;
        this.ship_no_txt = ship_no_txt;
        this.delivery_state_url = delivery_state_url;
    }
}
