package jp.normelio.common.bean.send.mytrades;

public class SendSendBean{

    //	自分のuser_id	string	30	ユーザーID	ユーザーID
    public String user_id;

    //	token	string	30	固有のパスワード	固有のパスワード
    public String token;

    //	trade_id	string	30	取引ID	取引ID
    public String trade_id;

    /**
     * Not a SendBean. user_id and token come from the caller.
     */
    public SendSendBean(String user_id, String token, String trade_id) {
        this.user_id = user_id;
        this.token = token;
        this.trade_id = trade_id;
    }
}
