package jp.normelio.common.bean.receive.auths;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【02.認証】
 * ＜＜認証＞＞
 */
public class AuthReceiveBean extends ReceiveBean {
    public String user_id; //ユーザーID
    public String token; //トークン
    /**
     * Primitive boolean, so unlike the String fields it is never null. Every other value is stored
     * as passed, unchecked.
     */
    public boolean tel_error; //電話番号認証フラグ
    public String coupon; //クーポンID
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param user_id ユーザーID
     * @param token トークン
     * @param tel_error 電話番号認証フラグ
     * @param coupon クーポンID
     */
    public AuthReceiveBean(String status, String message, String user_id, String token, boolean tel_error, String coupon) {
        super(status, message);
        this.user_id = user_id;
        this.token = token;
        this.tel_error = tel_error;
        this.coupon = coupon;
    }
}
