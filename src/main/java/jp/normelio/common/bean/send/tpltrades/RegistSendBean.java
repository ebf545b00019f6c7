/*
 * Request body for registering a trade listing: publication and purchase limits, item or skill
 * details, four images, price, stock and delivery settings. Every field is a public String. Fill
 * them either through the full constructor or one by one after the context-only constructor. The
 * class itself declares Serializable, so its own String fields take part in Java serialization.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class RegistSendBean extends SendBean implements Serializable {

    // 公開タイプ
    public String open_type;

    // 購入制限タイプ
    public String pay_limit_type;

    // 最大購入可能数
    public String pay_limit_t;

    // 購入可能配送予定日
    public String pay_limit_within_i;

    // 年齢制限タイプ
    public String age_limit_type;

    // パスワード
    public String pass;

    // アイテム名
    public String item_name;

    // お取引タイプ
    public String trade_type_i;

    // アイテムカテゴリーID
    public String item_category_id;

    // スキルカテゴリーID
    public String skill_category_id;

    // サービスの提供時期
    public String skill_provide_date;

    // サービスの提供形態
    public String skill_provide_type;

    // サービスの提供場所
    public String skill_provide_place;

    // 商品説明
    public String description;

    // 注意事項
    public String notice;

    // アイテム画像1
    public String item_img1;

    // アイテム画像2
    public String item_img2;

    // アイテム画像3
    public String item_img3;

    // アイテム画像4
    public String item_img4;

    // アイテム価格
    public String price;

    // 在庫数
    public String stock_i;

    // 在庫個数単位
    public String stock_unit;

    // 在庫打ち切り件数
    public String limit_order_i;

    // 匿名配送
    public String anonymous_delivery_id;

    // インボイス
    public String invoice_id;

    // サイズID
    public String size;

    // 配送予定
    public String delivery_schedule_type;

    // 配送日数
    public String delivery_i;

    // 個人情報
    public String privacy_cd;

    // 在庫数表示方法
    public String stock_display;

    /**
     * Takes the context and thirty Strings in the same order as the field declarations. Because
     * every parameter has the same type, swapping two arguments still compiles and silently stores
     * values in the wrong fields, so callers must keep the order exactly.
     */
    public RegistSendBean(Context context,
                          String open_type,
                          String pay_limit_type,
                          String pay_limit_t,
                          String pay_limit_within_i,
                          String age_limit_type,
                          String pass,
                          String item_name,
                          String trade_type_i,
                          String item_category_id,
                          String skill_category_id,
                          String skill_provide_date,
                          String skill_provide_type,
                          String skill_provide_place,
                          String description,
                          String notice,
                          String item_img1,
                          String item_img2,
                          String item_img3,
                          String item_img4,
                          String price,
                          String stock_i,
                          String stock_unit,
                          String limit_order_i,
                          String anonymous_delivery_id,
                          String invoice_id,
                          String size,
                          String delivery_schedule_type,
                          String delivery_i,
                          String privacy_cd,
                          String stock_display) {
        // The context goes to SendBean before any field is set.
        super(context);

        // Each argument is copied straight through; nothing is trimmed, parsed or checked, so null
        // and empty strings stay as given.
        this.open_type                = open_type;
        this.pay_limit_type           = pay_limit_type;
        this.pay_limit_t              = pay_limit_t;

        this.pay_limit_within_i       = pay_limit_within_i;
        this.age_limit_type           = age_limit_type;
        this.pass                     = pass;

        this.item_name                = item_name;
        this.trade_type_i             = trade_type_i;

        this.item_category_id         = item_category_id;
        this.skill_category_id        = skill_category_id;
        this.skill_provide_date       = skill_provide_date;

        this.skill_provide_type       = skill_provide_type;
        this.skill_provide_place      = skill_provide_place;

        this.description              = description;
        this.notice                   = notice;

        // The four image fields are fixed slots filled positionally from item_img1 to item_img4.
        this.item_img1                = item_img1;
        this.item_img2                = item_img2;
        this.item_img3                = item_img3;
        this.item_img4                = item_img4;

        // price, stock_i and limit_order_i hold numbers as text and are not parsed or compared
        // here.
        this.price                    = price;

        this.stock_i                  = stock_i;
        this.stock_unit               = stock_unit;
        this.limit_order_i            = limit_order_i;

        this.anonymous_delivery_id    = anonymous_delivery_id;

        this.invoice_id               = invoice_id;

        // size, delivery_schedule_type and delivery_i are stored independently; nothing here ties
        // the day count to the schedule type.
        this.size                     = size;
        this.delivery_schedule_type   = delivery_schedule_type;
        this.delivery_i               = delivery_i;

        this.privacy_cd               = privacy_cd;

        this.stock_display            = stock_display;
    }

    /**
     * Creates a bean whose fields all start null, for callers that set only the fields they need.
     */
    public RegistSendBean(Context context) {
        super(context);
    }
}
