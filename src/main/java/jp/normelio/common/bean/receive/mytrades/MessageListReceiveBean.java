package jp.normelio.common.bean.receive.mytrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

//【メッセージ一覧】
public class MessageListReceiveBean extends ReceiveBean {
    /**
     * Stored by reference as given. It may be null, so check before iterating the messages.
     */
    public List<MessageListArray> messagelist_array; // 同梱データ
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param messagelist_array 同梱データ
     */
    public MessageListReceiveBean(String status, String message, List<MessageListArray> messagelist_array) {
        super(status, message);
        this.messagelist_array = messagelist_array;
    }
}
