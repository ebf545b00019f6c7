/*
 * Wraps the required trade ID for a detail request, after passing the Context to SendBean.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DetailSendBean extends SendBean {

//	trade_id * * ※必須 * string	* 	30 * 取引ID * 取引ID
    public String trade_id;

    public DetailSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id; //取引ID
    }
}
