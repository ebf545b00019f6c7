package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

/**
 * Serializable with the default version ID. Adding, removing or retyping fields changes that ID,
 * so previously serialized instances can no longer be read.
 */
public class Anonymous_array implements Serializable {
    public String item_name_txt; // 商品名
    /**
     * Distinct from ship_no_txt despite the same label. Each is filled from its own constructor
     * argument, so do not merge them.
     */
    public String invoice_id; // 伝票番号
    public String size_txt; // サイズ
    public String qrcode_type; // QRコード種別
    public String seller_addr_prefectures_txt; // 出品者の住所
    public String buyer_addr_prefectures_txt; // 購入者の住所
    public String delivery_completion_id; // 配送完了フラグ
    public String shipping_notification_id; // 発送通知ID
    public String ship_no_txt; // 伝票番号
    public String payment_user_type_id; // 支払いユーザー種別ID

    /**
     * コンストラクタ
     * @param item_name_txt 商品名
     * @param invoice_id 伝票番号
     * @param size_txt サイズ
     * @param qrcode_type QRコード種別
     * @param seller_addr_prefectures_txt 出品者の住所
     * @param buyer_addr_prefectures_txt 購入者の住所
     * @param delivery_completion_id 配送完了フラグ
     * @param shipping_notification_id 発送通知ID
     * @param ship_no_txt 伝票番号
     * @param payment_user_type_id 支払いユーザー種別ID
     */
    public Anonymous_array(String item_name_txt, String invoice_id, String size_txt,
                           String qrcode_type, String seller_addr_prefectures_txt,
                           String buyer_addr_prefectures_txt, String delivery_completion_id,
                           String shipping_notification_id, String ship_no_txt, String payment_user_type_id) {
        this.item_name_txt = item_name_txt;
        this.invoice_id = invoice_id;
        this.size_txt = size_txt;
        this.qrcode_type = qrcode_type;
        this.seller_addr_prefectures_txt = seller_addr_prefectures_txt;
        this.buyer_addr_prefectures_txt = buyer_addr_prefectures_txt;
        this.delivery_completion_id = delivery_completion_id;
        this.shipping_notification_id = shipping_notification_id;
        this.ship_no_txt = ship_no_txt;
        this.payment_user_type_id = payment_user_type_id;
    }
}
