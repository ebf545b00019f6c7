/*
 * Pairs a trade ID with an answer string; the constructor passes the Context to SendBean first, as
 * Java requires, then stores both.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class UnlockAnswerSendBean extends SendBean {

    public String trade_id; // 取引ID
    public String answer;   // 回答データ

    public UnlockAnswerSendBean(Context context, String trade_id, String answer) {
        super(context);
        this.trade_id = trade_id;
        this.answer = answer;
    }
}
