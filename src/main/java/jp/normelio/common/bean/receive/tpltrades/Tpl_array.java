/*
 * Holds one template entry as a flat set of public string fields with no methods, so numbers,
 * flags and dates such as price, stock_i and created_date arrive as text, and any parsing falls to
 * the reader. The class implements Serializable without declaring serialVersionUID. Adding,
 * removing or renaming a field therefore changes the computed ID, and instances serialized before
 * the change can no longer be read back.
 */
package jp.normelio.common.bean.receive.tpltrades;

import java.io.Serializable;

/**
 * 取引テンプレート一覧のレスポンス
 *
 */
public class Tpl_array implements Serializable {

    /** テンプレートID　*/
    public String tpl_id;
    /** 取引種別ID */
    public String trade_type_i;
    /** チケット種類　*/
    public String item_category_id;
    /** チケット種別　*/
    public String skill_category_id;
    /** 公開種別　*/
    public String open_type;
    /** 公開禁止　*/
    public String privacy_cd;
    /** 匿名設定　*/
    public String anonymous_id;
    /** 購入可能人数　*/
    public String limit_order_i;
    /** チケット名　*/
    public String item_name;
    public String description;
    /** 金額　*/
    public String price;
    /** 外部リンク　*/
    public String size;
    /** ステータス　*/
    public String status_id;
    /** 画像　*/
    public String thum_img_pass_t;
    /** チケット情報*/
    public String item_img_pass_t;
    /** 注意事項　*/
    public String notice;
    /**
     * pay_limit_t and paylimit_t, which appears further down, are two separate fields; setting one
     * leaves the other untouched.
     */
    public String pay_limit_t;
    /** 配送の有無　*/
    public String delivery_i;
    /** 年齢制限　*/
    public String age_limit_type;
    /** その他情報ID */
    public String invoice_id;
    public String sell_user_id;
    public String created_date;
    /**
     * The pay_limit_* fields here are independent strings; nothing in this class ties them
     * together or checks that they agree.
     */
    public String addinfo_limit_date;
    public String pay_limit_type;
    public String pay_limit_type_id;
    public String pay_limit_expire;
    /** 在庫公開設定 */
    public String stock_display;
    /** 在庫の単位 */
    public String stock_unit;
    /** パスワード */
    public String pass;
    /** 公開日時 */
    public String paylimit_t;
    public String src_pref_txt;
    public String skill_provide_date;
    public String skill_provide_place;
    public String skill_provide_type;
    public String item_thum_pass_t;
    public String pay_limit_within_i;
    public String cs_approval_id;
    public String cs_unapproved_reason_id;
    /** テンプレートパスワード */
    public String item_pass_txt;
    /**
     * cs_unapproved_reason_txt is stored apart from cs_unapproved_reason_id; no code here keeps
     * the two consistent.
     */
    public String cs_unapproved_reason_txt;
    /** 更新日時 */
    public String changed_date;
    public String wait_addinfo;
    /** 配送種別　*/
    public String delivery_schedule_type;
    /** パスワードの変更有無　*/
    public String pass_set_type;
    /** 変更有無　*/
    public String active_id;
    /** 在庫数（X個まで） */
    public String stock_i;
    /** チケット登録時間 */
    public String addinfo_tmp_date;
}
