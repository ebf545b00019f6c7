/*
 * Binds wallet withdrawal rows from WalletListWithdrawProperty items: completion date, trade id,
 * title, prices, withdraw schedule and amount used. A search-type code picks the label shown for
 * the product price. A tap forwards the row's current adapter position to the listener set through
 * setOnItemClickListener. setData swaps in the caller's list without notifying the adapter, so a
 * notify call must follow it.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.WalletWithdrawListItemHolder;
import jp.normelio.common.property.WalletListWithdrawProperty;
import jp.normelio.listener.OnItemClickListener;

public class WalletWithdrawListAdapter extends RecyclerView.Adapter<WalletWithdrawListItemHolder> {
    private List<WalletListWithdrawProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public WalletWithdrawListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public WalletWithdrawListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.wallet_withdrawal_list_item, parent, false);
        return new WalletWithdrawListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WalletWithdrawListItemHolder holder, final int position) {
        holder.endDate.setText(mData.get(position).getCompleteDate());
        holder.displayTradeId.setText(mData.get(position).getDisplayTradeId());
        holder.tradeTitle.setText(mData.get(position).getTitleText());
        // Search type "2" selects the product-price label and "3" selects the payment-amount
        // label; any other code leaves the label text as it was.
        if (TextUtils.equals(mData.get(position).getSearchType(), "2")) {
            holder.productPriceTitle.setText("商品代金");
        } else if (TextUtils.equals(mData.get(position).getSearchType(), "3")) {
            holder.productPriceTitle.setText("お支払額");
        }
        holder.tradePrice.setText(mData.get(position).getPriceText());
        holder.withdrawSchedule.setText(mData.get(position).getwithdrawSchedule());
        holder.productPrice.setText(mData.get(position).getProductPrice());
        holder.usingPrice.setText(mData.get(position).getUsingPrice());

        // The position is read when the tap happens, so it follows later moves; RecyclerView
        // returns NO_POSITION (-1) while a change is pending.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the caller's list itself and does not notify the adapter.
     */
    public void setData(List<WalletListWithdrawProperty> data) {
        mData = data;
    }
}
