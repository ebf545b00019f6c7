/*
 * Holds only a trade ID, stored by the constructor after SendBean receives the Context.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class UnlockmotionSendBean extends SendBean {

    public String trade_id; // 取引ID

    public UnlockmotionSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
