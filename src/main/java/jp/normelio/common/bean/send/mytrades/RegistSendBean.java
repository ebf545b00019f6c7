package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class RegistSendBean extends SendBean implements Serializable {

    //item_name	string	20	商品名
    public String item_name;
    //price	int	8	価格
    public String price;
    //trade_type_i	int	1	取引タイプ	1:出品 2:購入
    public String trade_type_i; //2が購入
    //category	int	2	商品の種類
    public String category;

//skill_category_id	int	2	スキルの種類 スキル選択時のみ
    public String skill_category_id;
//	skill_provide_date	string	20	日時 スキル選択時のみ
    public String skill_provide_date;
//	skill_provide_type	string	1	場所(1:自宅,2:出品者自宅)スキル選択時のみ
    public String skill_provide_type;
//	skill_provide_place	string	60	場所のテキスト表示 スキル選択時のみ
    public String skill_provide_place;

    //pay_limit	string	20	支払い期限
    public String pay_limit;

    //description	text		商品説明	商品説明
    public String description;
    //pass	string	10	パスワード
    public String pass;
    //buy_sell_flag	string	1	取引タイプ	1:出品  2:購入
    public String buy_sell_flag;

//item_img1	file			出品時の商品画像1
    public String item_img1;
//	item_img2	file			出品時の商品画像2
    public String item_img2;
//	item_img3	file			出品時の商品画像3
    public String item_img3;
//	item_img4	file			出品時の商品画像4
    public String item_img4;

    //anonymous_delivery_id	string	20	配送方法ID
    public String anonymous_delivery_id;

    //invoice_id	string	30	ヤマト運輸宅急便用の送り状ID
    public String invoice_id;

    //size	string	8	商品のサイズ
    public String size;

//	privacy_cd	int	1	プライバシー設定
    public String privacy_cd;
//	age_limit_type	int	1	年齢制限
    public String age_limit_type;

    /**
     * Twenty-one strings, stored in field order, so a swapped pair still compiles. trade_type_i
     * and buy_sell_flag both use 1 for a listing and 2 for a purchase. The four skill fields apply
     * only when a skill category is chosen. price holds up to 8 digits as text, for example
     * "1500". Up to four images, with null for unused slots.
     */
    public RegistSendBean(Context context, String item_name, String price, String trade_type_i, String category, String skill_category_id, String skill_provide_date, String skill_provide_type, String skill_provide_place, String pay_limit, String description, String pass, String buy_sell_flag, String item_img1, String item_img2, String item_img3, String item_img4, String anonymous_delivery_id, String invoice_id, String size, String privacy_cd, String age_limit_type) {
        super(context);
        this.item_name = item_name;
        this.price = price;
        this.trade_type_i = trade_type_i;
        this.category = category;
        this.skill_category_id = skill_category_id;
        this.skill_provide_date = skill_provide_date;
        this.skill_provide_type = skill_provide_type;
        this.skill_provide_place = skill_provide_place;
        this.pay_limit = pay_limit;
        this.description = description;
        this.pass = pass;
        this.buy_sell_flag = buy_sell_flag;
        this.item_img1 = item_img1;
        this.item_img2 = item_img2;
        this.item_img3 = item_img3;
        this.item_img4 = item_img4;
        this.anonymous_delivery_id = anonymous_delivery_id;
        // size is a text code of up to 8 characters, sent next to the invoice ID.
        this.invoice_id = invoice_id;
        this.size = size;
        this.privacy_cd = privacy_cd;
        this.age_limit_type = age_limit_type;
    }
}
