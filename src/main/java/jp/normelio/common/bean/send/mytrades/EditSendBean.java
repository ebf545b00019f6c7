package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

/**
 * mytrades/edit request: the register fields plus trade_id. It is also sent as a register request,
 * with trade_id left "".
 */
public class EditSendBean extends RegistSendBean {

    //trade_id	string	30	取引ID
    public String trade_id;

    public EditSendBean(Context context, String trade_id, String item_name, String price, String trade_type_i, String category, String skill_category_id, String skill_provide_date, String skill_provide_type, String skill_provide_place, String pay_limit, String description, String pass, String buy_sell_flag, String item_img1, String item_img2, String item_img3, String item_img4, String anonymous_delivery_id, String invoice_id, String size, String privacy_cd, String age_limit_type) {
        super(context, item_name, price, trade_type_i, category, skill_category_id, skill_provide_date, skill_provide_type, skill_provide_place, pay_limit, description, pass, buy_sell_flag, item_img1, item_img2, item_img3, item_img4, anonymous_delivery_id, invoice_id, size, privacy_cd, age_limit_type);
        this.trade_id = trade_id;
    }
}
