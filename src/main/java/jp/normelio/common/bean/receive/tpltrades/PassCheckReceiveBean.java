/*
 * Returns a check outcome as a string in result, next to ReceiveBean's status and message. The
 * class itself declares Serializable.
 */
package jp.normelio.common.bean.receive.tpltrades;

import java.io.Serializable;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * PassCheckレスポンス情報
 *
 */
public class PassCheckReceiveBean extends ReceiveBean implements Serializable {

    /** チェック結果　*/
    public String result;

    public PassCheckReceiveBean(String status, String message, String result) {
        super(status, message);
        this.result = result;
    }
}
