package jp.normelio.common.bean.receive.apps;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【04.設定・各種機能】
 * ＜＜アンケートの回答を更新＞＞
 */
public class RequestSurveyReceiveBean extends ReceiveBean {
    public String is_completed; // 回答済みかどうか
    /**
     * The constructor stores both values as passed, with no parsing of the flag and no null check
     * on the token.
     */
    public String reply_token;
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param is_completed 回答済みかどうか
     * @param reply_token 未回答の場合、送信に必要なTokenが返ってきます
     */
    public RequestSurveyReceiveBean(String status, String message, String is_completed, String reply_token) {
        super(status, message);
        this.is_completed = is_completed;
        this.reply_token = reply_token;
    }
}
