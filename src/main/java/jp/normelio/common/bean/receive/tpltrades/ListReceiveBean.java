/*
 * Holds a list of Tpl_array templates alongside ReceiveBean's status and message, plus my_tpls, a
 * string that the constructor stores unchanged from its last argument.
 */
package jp.normelio.common.bean.receive.tpltrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Listレスポンス情報
 *
 */
public class ListReceiveBean extends ReceiveBean {

    /** テンプレート一覧　*/
    public List<Tpl_array> tpl_array;

    public String my_tpls;

    public ListReceiveBean(String status, String message, List<Tpl_array> tpl_array, String my_tpls) {
        super(status, message);
        this.tpl_array = tpl_array;
        this.my_tpls = my_tpls;
    }
}
