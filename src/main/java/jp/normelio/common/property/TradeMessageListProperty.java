/*
 * Carries one row of the trade message list: the partner's icon, badge text and name, the item
 * image and name, the trade id, the latest message time, a click listener and a read flag. Fields
 * are public. They are filled either through the full constructor or one by one after the empty
 * constructor.
 */
package jp.normelio.common.property;

import android.net.Uri;
import android.view.View;

public class TradeMessageListProperty {
    //取引相手ユーザーアイコンImg
    public Uri opponentUserIconImg;
    //取引相手ユーザーのバッジテキスト
    public String opponentUserTradePositionStr;
    //取引相手ユーザーの名前
    public String opponentUserNameStr;
    //商品画像
    public Uri tradeItemImageImg;
    //商品名
    public String tradeItemNameStr;
    //取引ID
    public String tradeId;
    //最新のメッセージ時刻
    public String latestMassageDate;
    //一覧クリック時のリスナー
    public View.OnClickListener singleMessageListViewClickListener;
    //既読フラグ
    public boolean isAlreadyRead;

    /**
     * Leaves every reference null and isAlreadyRead false, so each field must be assigned before
     * use.
     */
    public TradeMessageListProperty(){
        //デフォルトコンストラクタ
    }

    /**
     * The parameters are positional, and five of them are Strings. The item image Uri comes
     * seventh, after latestMassageDate, not next to tradeItemNameStr. Swapping two arguments of
     * the same type compiles and silently fills the wrong fields.
     */
    public TradeMessageListProperty(Uri opponentUserIconImg,
                                    String opponentUserTradePositionStr,
                                    String opponentUserNameStr,
                                    String tradeItemNameStr,
                                    String tradeId,
                                    String latestMassageDate,
                                    Uri tardeItemImageImg,
                                    View.OnClickListener singleMessageListViewClickListener,
                                    boolean isAlreadyRead) {
        this.opponentUserIconImg             = opponentUserIconImg;
        this.opponentUserTradePositionStr    = opponentUserTradePositionStr;
        this.opponentUserNameStr             = opponentUserNameStr;
        this.tradeItemNameStr                = tradeItemNameStr;
        this.tradeId                         = tradeId;
        this.latestMassageDate               = latestMassageDate;
        // The parameter tardeItemImageImg fills tradeItemImageImg. References are stored as given.
        this.tradeItemImageImg               = tardeItemImageImg;
        this.singleMessageListViewClickListener    = singleMessageListViewClickListener;
        this.isAlreadyRead             = isAlreadyRead;
    }
}
