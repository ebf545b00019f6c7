/*
 * Carries a trade ID and the reply to a cancel request, which the field note limits to Y, N or R.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class CancelAnswerSendBean extends SendBean{
    //	trade_id	string	30	取引ID	取引ID
    public String trade_id; //取引ID
    //	cancel_answer	string	1	キャンセルリクエストに対する回答　（Y/N/R）
    public String cancel_answer;

    /**
     * The Context goes to SendBean before either field is set.
     */
    public CancelAnswerSendBean(Context context, String trade_id, String cancel_answer) {
        super(context);
        this.trade_id = trade_id;
        this.cancel_answer = cancel_answer;
    }
}
