/*
 * Holds only a trade ID, stored by the constructor after the Context is handed to SendBean.
 */
package jp.normelio.common.bean.send.payments;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class InfoSendBean extends SendBean {
    public String trade_id;

    public InfoSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
