package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class AddInfoSendBean extends SendBean implements Serializable{

    //	trade_id	string	30	取引ID	取引ID
    public String trade_id;
    //	add_description	text		商品の説明欄追記	商品の説明欄を追記
    public String add_description;
    //	add_img1 - 4	string	30	追加画像アップロード
    public String add_img1;
    /**
     * Up to four extra images. Pass null for the slots that are not used.
     */
    public String add_img2;
    public String add_img3;
    public String add_img4;

    //	trade_type_i	string	1	取引タイプ 1 or 2	1:出品  2:購入
    public String trade_type_i; //※必須

    //	item_category_id	int	30	カテゴリ
    public String item_category_id;

    //	skill_category_id	int	30	スキルの種類	スキルの種類ID
    public String skill_category_id;
    //	skill_provide_date	string	20	日時	日時
    public String skill_provide_date;
    //	skill_provide_type	string	1	場所(1:自宅,2:出品者自宅)
    public String skill_provide_type;
    //	skill_provide_place	text	60	場所のテキスト表示	場所をテキスト表示
    public String skill_provide_place;

    /**
     * Twelve string arguments, stored in field order. Only trade_type_i is marked required, so the
     * other values may be null. skill_provide_type is "1" or "2".
     */
    public AddInfoSendBean(Context context, String trade_id, String add_description, String add_img1, String add_img2, String add_img3, String add_img4, String trade_type_i, String item_category_id, String skill_category_id, String skill_provide_date, String skill_provide_type, String skill_provide_place) {
        super(context);
        this.trade_id = trade_id;
        this.add_description = add_description;
        this.add_img1 = add_img1;
        this.add_img2 = add_img2;
        this.add_img3 = add_img3;
        this.add_img4 = add_img4;
        this.trade_type_i = trade_type_i;
        this.item_category_id = item_category_id;
        this.skill_category_id = skill_category_id;
        this.skill_provide_date = skill_provide_date;
        this.skill_provide_type = skill_provide_type;
        this.skill_provide_place = skill_provide_place;
    }
}
