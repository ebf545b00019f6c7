/*
 * Inherits the share text and title from EditReceiveBean and adds a template ID and a creation
 * time. Its constructor takes tpl_id before the share fields, unlike the parent's order.
 */
package jp.normelio.common.bean.receive.tpltrades;

/**
 * Registレスポンス情報
 *
 */
public class RegistReceiveBean extends EditReceiveBean {

    /** テンプレートID　*/
    public String tpl_id;
    /** 作成日時　*/
    public String created_date;

    public RegistReceiveBean(String status, String message, String tpl_id, String share_txt
            , String share_title, String created_date) {
        super(status, message, share_txt, share_title);
        this.tpl_id = tpl_id;
        this.created_date = created_date;
    }
}
