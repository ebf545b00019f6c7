/*
 * Holds a mode and a from and to ID range; the constructor stores mode, from and to after the
 * Context reaches SendBean.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class MoreSendBean extends SendBean {

    //モード
    public String mode;

    //開始のid
    public String from;
    //終了のid
    public String to;

    public MoreSendBean(Context context, String mode, String from, String to, String extra) {
        super(context);
        this.mode = mode;
        this.from = from;
        this.to = to;
    }
}
