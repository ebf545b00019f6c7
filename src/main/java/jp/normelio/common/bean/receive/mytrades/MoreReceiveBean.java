package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 *【03.取引一覧】
 * ＜＜さらに＞＞
 */
public class MoreReceiveBean extends ReceiveBean implements Serializable {
    public List<Trade_array> trade_array; //同梱データ
    public String all_trades; //取引総数
    /**
     * The range bounds and all_trades are Strings. Parse them before comparing, since text order
     * puts "100" before "20".
     */
    public String response_from; //取得範囲の開始
    public String response_to; //取得範囲の終了

    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param trade_array 同梱データ
     * @param all_trades 取引総数
     * @param response_from 取得範囲の開始
     * @param response_to 取得範囲の終了
     */
    public MoreReceiveBean(String status, String message, List<Trade_array> trade_array, String all_trades, String response_from, String response_to) {
        super(status, message);
        this.trade_array = trade_array;
        this.all_trades = all_trades;
        this.response_from = response_from;
        this.response_to = response_to;
    }
}
