package jp.normelio.common.bean.receive.tpltrades;

/**
 * Copyレスポンス情報
 *
 */
public class Tpl_data {

    /** テンプレートの種類　*/
    public String item_category_id;
    /** 取引種別ID　*/
    public String trade_type_i;
    /** テンプレートの種別　*/
    public String skill_category_id;
    /** 公開種別 */
    public String open_type;
    /** 公開禁止 */
    public String privacy_cd;
    /** 匿名設定　*/
    public String anonymous_id;
    /** 年齢制限 */
    public String age_limit_type;
    /** 取引名　*/
    public String item_name;
    /** 金額　*/
    public String price;
    /** テンプレートの説明　*/
    public String description;
    /** 在庫数 */
    public String stock_i;
    /** 在庫単位 */
    public String stock_unit;
    /** サイズ説明　*/
    public String size;
    /** 購入数制限　*/
    public String limit_order_i;
    /** 在庫公開設定　*/
    public String stock_display;
    /** 注意事項　*/
    public String notice;
    /** 配送有無　*/
    public String delivery_i;
    /** テンプレートパスワード　*/
    public String item_pass_txt;
    /** テンプレート画像　*/
    public String item_img_path_t;
    /** 決済期間　*/
    public String pay_limit_t;
    /** 決済終了から　*/
    public String pay_limit_within_i;
    /** 決済期限　*/
    public String pay_limit_type;
    /** テンプレートID */
    public String tpl_id;
    /** 技術種別　*/
    public String skill_provide_type;
    /** 実施日　*/
    public String skill_provide_date;
    /** 実施場所　*/
    public String skill_provide_place;
    /** テンプレート配送種別　*/
    public String delivery_schedule_type;
    /** 取引ID */
    public String invoice_id;
}
