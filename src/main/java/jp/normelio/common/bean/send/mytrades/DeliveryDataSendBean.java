/*
 * Carries one trade ID for a delivery data request; the Context is handed to SendBean first.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeliveryDataSendBean extends SendBean {

    //トレードID
    public String trade_id;

    public DeliveryDataSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
