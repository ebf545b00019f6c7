/*
 * Holds a trade ID, an anonymous delivery ID, an invoice ID, a QR code type and an item name for a
 * SendBean request.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeliverySendSendBean extends SendBean{

    //トレードID
    public String trade_id;

    //匿名配送ID
    public String anonymous_delivery_id;

    /**
     * Still assigned from the constructor's third string argument, so callers must pass a value or
     * null there.
     */
    @Deprecated
    //インボイスID(invoice_id)
    public String invoice_id;

//qrcode_type	1	1:出品者用のQRcode, 2:購入者用QRcode, 3:JAN
    public String qrcode_type;


//item_name_txt		商品名
    public String item_name_txt;

    public DeliverySendSendBean(Context context, String trade_id, String anonymous_delivery_id, String invoice_id, String qrcode_type, String item_name_txt) {
        super(context);
        this.trade_id = trade_id;
        this.anonymous_delivery_id = anonymous_delivery_id;
        this.invoice_id = invoice_id;
        this.qrcode_type = qrcode_type; //qrcodeの種類（出品者用、購入者用）
        this.item_name_txt = item_name_txt; //商品名
    }
}
