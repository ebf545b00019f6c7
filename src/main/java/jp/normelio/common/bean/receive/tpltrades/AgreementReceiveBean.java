/*
 * Carries the response status and message from ReceiveBean plus the trade ID that the constructor
 * stores, all as strings.
 */
package jp.normelio.common.bean.receive.tpltrades;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Agreementレスポンス情報
 *
 */
public class AgreementReceiveBean extends ReceiveBean {

    /** 取引ID　*/
    public String trade_id;

    public AgreementReceiveBean(String status, String message, String trade_id) {
        super(status, message);
        this.trade_id = trade_id;
    }
}
