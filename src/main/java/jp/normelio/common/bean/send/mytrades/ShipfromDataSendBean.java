/*
 * Carries one trade ID to look up shipping-origin data, after the Context goes to SendBean.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ShipfromDataSendBean extends SendBean {

    //trade_id	transaction ID(tradeID)
    public String trade_id;

    public ShipfromDataSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
