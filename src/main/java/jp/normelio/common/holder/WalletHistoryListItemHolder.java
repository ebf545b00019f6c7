/*
 * Caches the text views of one wallet-history row so an adapter can fill them without repeated
 * lookups. The constructor looks each view up by id once. Whatever binds the row then reads and
 * writes the public fields directly.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * A field is null if the inflated row lacks the matching id. The cast throws ClassCastException if
 * the view found under that id is not a TextView.
 */
public class WalletHistoryListItemHolder extends RecyclerView.ViewHolder {
    //取引完了日
    public TextView endDate;
    //取引ID
    public TextView displayTradeId;
    //取引タイトル
    public TextView tradeTitle;
    //取引価格
    public TextView tradePrice;
    //払い出し方法
    public TextView withdrawMethodTitle;
    //商品価格タイトル
    public TextView productPriceTitle;
    //商品価格
    public TextView productPrice;
    //利用ポイント
    public TextView usingPrice;

    public WalletHistoryListItemHolder(View itemView) {
        super(itemView);
        endDate = (TextView) itemView.findViewById(R.id.end_date);
        displayTradeId = (TextView) itemView.findViewById(R.id.display_trade_id);
        tradeTitle = (TextView) itemView.findViewById(R.id.trade_title);
        tradePrice = (TextView) itemView.findViewById(R.id.trade_price);
        // withdrawMethodTitle is bound to the id withdraw_method, so the row layout must use that
        // id, not one that matches the field name.
        withdrawMethodTitle = (TextView) itemView.findViewById(R.id.withdraw_method);
        productPriceTitle = (TextView) itemView.findViewById(R.id.product_title);
        productPrice = (TextView) itemView.findViewById(R.id.product_price);
        usingPrice = (TextView) itemView.findViewById(R.id.using_price);
    };
}
