package jp.normelio.common.bean.receive.mytrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 *【03.取引一覧】
 * ＜＜複製＞＞
 */
public class CopyReceiveBean extends ReceiveBean {
    /**
     * Stored by reference as given. It may be null, so check before iterating.
     */
    public List<Trade_date> trade_date; //同梱データ
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param trade_date 同梱データ
     */
    public CopyReceiveBean(String status, String message, List<Trade_date> trade_date) {
        super(status, message);
        this.trade_date = trade_date;
    }
}
