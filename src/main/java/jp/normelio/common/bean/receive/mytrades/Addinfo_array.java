package jp.normelio.common.bean.receive.mytrades;

public class Addinfo_array {
    public String add_description_txt; //取引情報の説明
    /**
     * May be null, so check before splitting on commas. For example, "a.jpg,b.jpg" yields two
     * paths.
     */
    public String add_img_pass_t; //取引に添付されている画像パス(カンマ区切りで保存) "Nullの場合あり"
    public String changed_date; //追加情報登録日
    /**
     * Per its comment, 0 or 1 means an item and 2 a skill. The String must be compared as text or
     * parsed first.
     */
    public String trade_type_i; //0-1:商品,2:スキル
    public String item_category_id; //商品カテゴリーID
    public String skill_category_id; //スキルカテゴリーID
    public String skill_provide_date; //提供可能日
    public String skill_provide_type; //提供方法


    public String skill_provide_place; // 提供場所
    /**
     * コンストラクタ
     * @param add_description_txt 取引情報の説明
     * @param add_img_pass_t 取引に添付されている画像パス(カンマ区切りで保存) "Nullの場合あり"
     * @param changed_date 追加情報登録日
     * @param trade_type_i 0-1:商品,2:スキル
     * @param item_category_id 商品カテゴリーID
     * @param skill_category_id スキルカテゴリーID
     * @param skill_provide_date 提供可能日
     * @param skill_provide_type 提供方法
     * @param skill_provide_place 提供場所
     */
    public Addinfo_array(String add_description_txt, String add_img_pass_t, String changed_date, String trade_type_i, String item_category_id, String skill_category_id, String skill_provide_date, String skill_provide_type, String skill_provide_place) {
        this.add_description_txt = add_description_txt;
        this.add_img_pass_t = add_img_pass_t;
        this.changed_date = changed_date;
        this.trade_type_i = trade_type_i;
        this.item_category_id = item_category_id;
        this.skill_category_id = skill_category_id;
        this.skill_provide_date = skill_provide_date;
        this.skill_provide_type = skill_provide_type;
        this.skill_provide_place = skill_provide_place;
    }
}
