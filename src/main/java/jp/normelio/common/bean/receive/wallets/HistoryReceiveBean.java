/*
 * Wraps a list of History_array rows with ReceiveBean's status and message. The list reference is
 * stored as given, so a null list stays null.
 */
package jp.normelio.common.bean.receive.wallets;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * History
 *
 */
public class HistoryReceiveBean extends ReceiveBean {

    public List<History_array> history_array;

    public HistoryReceiveBean(String status, String message, List<History_array> history_array) {
        super (status, message);
        this.history_array = history_array;
    }
}
