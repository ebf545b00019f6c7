/*
 * Sends an answer to an added-info request for one trade; the answer is expected to be Y for OK or
 * N for NG.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class AddInfoAnswerSendBean extends SendBean{
    //	trade_id	string	30	取引ID	取引ID
    public String trade_id; //取引ID

    public String answer; //回答(Y:OK, N:NG)

    public AddInfoAnswerSendBean(Context context, String trade_id, String answer) {
        super(context);
        this.trade_id = trade_id;
        this.answer = answer;
    }
}
