package jp.normelio.common.bean.receive.auths;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【02.認証】
 * ＜＜未入力データ＞＞
 */
public class MotionReceiveBean extends ReceiveBean {
    /**
     * The range is 0 or 1, but the value is a String; parse it before arithmetic.
     */
    public String is_takein; //0-1(int)
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param is_takein 0-1(int)
     */
    public MotionReceiveBean(String status, String message, String is_takein) {
        super(status, message);
        this.is_takein = is_takein;
    }
}
