package jp.normelio.common.bean.receive.apps;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【04.設定・各種機能】
 * ＜＜退会処理＞＞
 */
public class ResignReceiveBean extends ReceiveBean {
    /**
     * Public and mutable. The value is stored as given, so a null passes through unchanged.
     */
    public String user_id; //ユーザーID
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param user_id ユーザーID
     */
    public ResignReceiveBean(String status, String message, String user_id) {
        super(status, message);
        this.user_id = user_id;
    }
}
