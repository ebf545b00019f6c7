package jp.normelio.common.bean.send.mytrades;

/**
 * 取引完了のリクエストパラメータ
 */
public class CompleteSendBean{



    /* 完了リクエスト */

    //	自分のuser_id	string	30	ユーザーID	ユーザーID
    public String user_id;

    //	token	string	30	固有のパスワード	固有のパスワード
    public String token;

    //	trade_id	string	30	取引ID	取引ID
    public String trade_id;

    //	rating	string	1	評価
    public String rating;

    //	message	text		評価の理由	評価の理由
    public String message;

    /**
     * Not a SendBean and takes no Context, so the caller must supply user_id and token itself.
     */
    public CompleteSendBean(String user_id, String token, String trade_id, String rating, String message) {
        this.user_id = user_id;
        this.token = token;
        this.trade_id = trade_id;
        this.rating = rating;
        this.message = message;
    }
}
