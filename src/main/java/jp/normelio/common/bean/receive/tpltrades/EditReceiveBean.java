/*
 * Adds a share comment and a share title to ReceiveBean's status and message. RegistReceiveBean
 * extends this class, so changing this constructor also affects that subclass.
 */
package jp.normelio.common.bean.receive.tpltrades;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Editレスポンス情報
 *
 */
public class EditReceiveBean extends ReceiveBean {

    /** シェアコメント　*/
    public String share_txt;
    /** シェアタイトル　*/
    public String share_title;

    public EditReceiveBean(String status, String message, String share_txt, String share_title) {
        super(status, message);
        this.share_txt = share_txt;
        this.share_title = share_title;
    }
}
