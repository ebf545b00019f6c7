package jp.normelio.common.bean.receive.tpltrades;

import java.io.Serializable;
import java.util.List;

/**
 * 取引テンプレート一覧のレスポンスのチケット価格情報
 *
 */
public class Addinfo_array implements Serializable {

    /** 種類 */
    public String item_category_id;
    /** 種別 */
    public String skill_category_id;
    /** 取引種別ID */
    public String trade_type_i;
    /** チケット種類名 */
    public String item_name_txt;
    /** 取引画像 */
    public String item_img_pass_t;
    /** チケットコンテンツ */
    public List<Contents> contents;
    /** チケット情報 */
    public String item_description_txt;
    /** 取引方法 */
    public String skill_provide_type;
    /** 実施日時 */
    public String skill_provide_date;
    /** 実施場所 */
    public String skill_provide_place;
}
