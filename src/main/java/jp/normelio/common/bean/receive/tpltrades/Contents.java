package jp.normelio.common.bean.receive.tpltrades;

import java.io.Serializable;

/**
 * 取引テンプレート一覧のレスポンスのチケットコンテンツ情報
 *
 */
public class Contents implements Serializable {

    /** 項目 */
    public String add_name_txt;
    /** 内容 */
    public String add_description_txt;
    /** 項目画像 */
    public String add_img_pass_t;
    /** 作成日時 */
    public String created_date;
}
