package jp.normelio.common.bean.receive.apps;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【04.設定・各種機能】
 * ＜＜サーバー時間を取得＞＞
 */
public class ServertimeReceiveBean extends ReceiveBean {
    /**
     * Stays a string. Callers must parse the stated format themselves; nothing here validates it.
     */
    public String time; // 現在のサーバー時間（「Y-m-d H:i:s」の形式）
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param time 現在のサーバー時間（「Y-m-d H:i:s」の形式）
     */
    public ServertimeReceiveBean(String status, String message, String time) {
        super(status, message);
        this.time = time;
    }
}
