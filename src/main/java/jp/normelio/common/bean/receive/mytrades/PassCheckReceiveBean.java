package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【03.取引一覧】
 * ＜＜トレードパス判定＞＞
 */
public class PassCheckReceiveBean extends ReceiveBean implements Serializable {
    /**
     * The three outcomes are text, so compare with "0", "1" or "2", not with numbers.
     */
    public String result; //判定結果,0成功,1失敗,2既に使用された
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param result 判定結果,0成功,1失敗,2既に使用された
     */
    public PassCheckReceiveBean(String status, String message, String result) {
        super(status, message);
        this.result = result;
    }
}
