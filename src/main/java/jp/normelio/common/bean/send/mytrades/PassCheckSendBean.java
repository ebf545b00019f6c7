package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class PassCheckSendBean extends SendBean {

//	trade_id	string	30	取引ID	取引ID
    public String trade_id; //#※必須
//	pass	string	10	パスワード	10文字
    public String pass;

    /**
     * pass is the 10-character password. trade_id is required.
     */
    public PassCheckSendBean(Context context, String trade_id, String pass) {
        super(context);
        this.trade_id = trade_id;
        this.pass = pass;
    }
}
