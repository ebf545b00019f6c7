/*
 * Wraps a single trade ID, passing the Context to SendBean before storing it.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class CopySendBean extends SendBean{

//	trade_id * string * 30 * 取引ID * 取引ID
    public String trade_id;

    public CopySendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id; //取引ID
    }
}
