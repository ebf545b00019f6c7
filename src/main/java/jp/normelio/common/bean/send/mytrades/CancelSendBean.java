package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class CancelSendBean extends SendBean{

    //	trade_id	string	30	取引ID	取引ID
    public String trade_id; //#※必須
    //	cancel_type	string	1	リクエストタイプ
    public String cancel_type; //#※必須
    //	cancel_message	string	60	キャンセル 理由
    public String cancel_message; //キャンセルの理由

    /**
     * trade_id and cancel_type are required. cancel_message is the optional reason, up to 60
     * characters.
     */
    public CancelSendBean(Context context, String trade_id, String cancel_type, String cancel_message) {
        super(context);
        this.trade_id = trade_id;
        this.cancel_type = cancel_type;
        this.cancel_message = cancel_message;
    }
}
