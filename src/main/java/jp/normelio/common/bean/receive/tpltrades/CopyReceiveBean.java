/*
 * Adds a list of Tpl_data entries to ReceiveBean's status and message. The constructor keeps the
 * given list reference as it is passed, including null.
 */
package jp.normelio.common.bean.receive.tpltrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Copyレスポンス情報
 *
 */
public class CopyReceiveBean extends ReceiveBean {

    /** データ */
    public List<Tpl_data> tpl_data;

    public CopyReceiveBean(String status, String message, List<Tpl_data> tpl_data) {
        super(status, message);
        this.tpl_data = tpl_data;
    }
}
