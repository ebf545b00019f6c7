/*
 * Holds one trade ID, stored by the constructor after the Context has been passed to SendBean.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class StickynotesDetailSendBean extends SendBean {

    public String trade_id; // 取引ID

    public StickynotesDetailSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
