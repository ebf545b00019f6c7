/*
 * Caches the text views of one wallet-withdraw row. Its fields and ids match the history holder's,
 * except that the withdraw_schedule view replaces withdraw_method. Each view is looked up once in
 * the constructor and then used through the public fields.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

public class WalletWithdrawListItemHolder extends RecyclerView.ViewHolder {

    //取引完了日
    public TextView endDate;
    //取引ID
    public TextView displayTradeId;
    //取引タイトル
    public TextView tradeTitle;
    //取引価格
    public TextView tradePrice;
    //払い出し予定日
    public TextView withdrawSchedule;
    //商品価格タイトル
    public TextView productPriceTitle;
    //商品価格
    public TextView productPrice;
    //利用ポイント
    public TextView usingPrice;

    /**
     * A row layout that lacks one of these ids leaves that field null. A non-TextView under one of
     * them makes the cast throw ClassCastException, so the layout and this list of ids must change
     * together.
     */
    public WalletWithdrawListItemHolder(View itemView) {
        super(itemView);
        endDate = (TextView) itemView.findViewById(R.id.end_date);
        displayTradeId = (TextView) itemView.findViewById(R.id.display_trade_id);
        tradeTitle = (TextView) itemView.findViewById(R.id.trade_title);
        tradePrice = (TextView) itemView.findViewById(R.id.trade_price);
        withdrawSchedule = (TextView) itemView.findViewById(R.id.withdraw_schedule);
        productPriceTitle = (TextView) itemView.findViewById(R.id.product_title);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        usingPrice = (TextView) itemView.findViewById(R.id.using_price);
    };
}
