package jp.normelio.common.bean.receive.auths;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【02.認証】
 * ＜＜アカウント引き継ぎ＞＞
 */
public class TakeoverReceiveBean extends ReceiveBean {
    public String user_id; //ユーザーID
    public String token; //トークン
    public String hash; //ハッシュ値
    /**
     * A String, not a boolean, so compare its text. Nothing here converts it or rejects null, and
     * all values are stored as passed.
     */
    public String sms_authed; //SMS認証済みフラグ
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param user_id ユーザーID
     * @param token トークン
     * @param hash ハッシュ値
     * @param sms_authed SMS認証済みフラグ
     */
   public TakeoverReceiveBean(String status, String message, String user_id, String token, String hash, String sms_authed) {
        super(status, message);
        this.user_id = user_id;
        this.token = token;
        this.hash = hash;
        this.sms_authed = sms_authed;
    }
}
