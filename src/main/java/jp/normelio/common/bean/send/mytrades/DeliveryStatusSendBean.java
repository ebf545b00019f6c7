/*
 * Carries one trade ID for a delivery status request; the Context reaches SendBean first.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeliveryStatusSendBean extends SendBean {

    //トレードID
    public String trade_id;

    public DeliveryStatusSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
