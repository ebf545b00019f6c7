package jp.normelio.common.bean.receive.mytrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【03.取引一覧】
 * ＜＜取引一覧＞＞
 */
public class ListReceiveBean extends ReceiveBean {
    public List<Trade_array> trade_array;//同梱データ
    /**
     * The total is kept as a String and set independently of trade_array, so nothing ties it to
     * trade_array.size().
     */
    public String all_trades;//同梱データ
    public String trade_display_date;//同梱データ
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param trade_array 同梱データ
     * @param all_trades 同梱データ
     * @param trade_display_date 同梱データ
     */
    public ListReceiveBean(String status, String message, List<Trade_array> trade_array, String all_trades, String trade_display_date) {
        super(status, message);
        this.trade_array = trade_array;
        this.all_trades = all_trades;
        this.trade_display_date = trade_display_date;
    }
}
