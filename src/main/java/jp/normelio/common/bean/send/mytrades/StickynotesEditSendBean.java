/*
 * Holds a trade ID, a colour and a body text in public fields, all set by the constructor after
 * the Context is handed to SendBean.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class StickynotesEditSendBean extends SendBean {

    public String trade_id; // 取引ID
    public String color;   // 色
    public String body_txt;// メモ本文

    public StickynotesEditSendBean(Context context, String trade_id, String color, String body_txt) {
        super(context);
        this.trade_id = trade_id;
        this.color = color;
        this.body_txt = body_txt;
    }
}
