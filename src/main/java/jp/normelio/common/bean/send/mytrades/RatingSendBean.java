/*
 * Holds a trade ID, a rating and a comment message, all strings, set in that order after the
 * Context goes to SendBean.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class RatingSendBean extends SendBean {

//	trade_id	string	30	取引ID	取引ID
    public String trade_id;
//	rating	評価
    public String rating;
//	message	text		コメント

    public String message;

    public RatingSendBean(Context context, String trade_id, String rating, String message) {
        super(context);
        this.trade_id = trade_id;
        this.rating = rating;
        this.message = message;
    }
}
