/*
 * Bundles a detail response: ReceiveBean's status and message, a list of Tpl_array templates, a
 * list of Addinfo_array ticket entries, and the share text, title and URL strings.
 */
package jp.normelio.common.bean.receive.tpltrades;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Detailレスポンス情報
 *
 */
public class DetailReceiveBean extends ReceiveBean implements Serializable {

    /** テンプレート一覧　*/
    public List<Tpl_array> tpl_array;
    /** チケット情報　*/
    public List<Addinfo_array> addinfo_array;
    /** シェアコメント　*/
    public String share_txt;
    /** シェアタイトル　*/
    public String share_title;
    /** シェアURL　*/
    public String share_url;

    /**
     * Assigns each argument to the field of the same name. The lists are stored by reference, so
     * later changes the caller makes to them show through this bean.
     */
    public DetailReceiveBean(String status, String message, List<Tpl_array> tpl_array
            , List<Addinfo_array> addinfo_array, String share_txt, String share_title, String share_url) {
        super(status, message);
        this.tpl_array = tpl_array;
        this.addinfo_array = addinfo_array;
        this.share_txt = share_txt;
        this.share_title = share_title;
        this.share_url = share_url;
    }
}
