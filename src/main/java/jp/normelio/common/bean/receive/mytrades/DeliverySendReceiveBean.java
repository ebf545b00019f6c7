package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【03.取引一覧】
 * ＜＜配送依頼送信＞＞
 */
public class DeliverySendReceiveBean extends ReceiveBean {
    /**
     * receipt_number and invoice_id are separate values, the first labelled a slip number and the
     * second a slip ID; keep them apart.
     */
    public String receipt_number; //伝票番号
    public String reserve_limitdate_t; //配送予約期限
    public String pass_txt; //トレードパス
    /**
     * A URL string for the QR image, not image data. The caller must load it.
     */
    public String qrcodeimg; //QRCODE画像URL
    public String invoice_id; //伝票ID
    public String size_txt; //サイズ
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param receipt_number 伝票番号
     * @param reserve_limitdate_t 配送予約期限
     * @param pass_txt トレードパス
     * @param qrcodeimg QRCODE画像URL
     * @param invoice_id 伝票ID
     * @param size_txt サイズ
     */
    public DeliverySendReceiveBean(String status, String message, String receipt_number, String reserve_limitdate_t, String pass_txt, String qrcodeimg, String invoice_id, String size_txt) {
        super(status, message);
        this.receipt_number = receipt_number;
        this.reserve_limitdate_t = reserve_limitdate_t;
        this.pass_txt = pass_txt;
        this.qrcodeimg = qrcodeimg;
        this.invoice_id = invoice_id;
        this.size_txt = size_txt;
    }
}
