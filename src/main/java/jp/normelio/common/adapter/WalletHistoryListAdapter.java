/*
 * Binds wallet history rows from WalletHistoryListProperty items: withdraw date, trade id, title,
 * prices and withdraw method. A history-type code picks the label shown for the product price. A
 * tap forwards the row's current adapter position to the listener set through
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
import jp.normelio.common.holder.WalletHistoryListItemHolder;
import jp.normelio.common.property.WalletHistoryListProperty;
import jp.normelio.listener.OnItemClickListener;

public class WalletHistoryListAdapter extends RecyclerView.Adapter<WalletHistoryListItemHolder> {
    private List<WalletHistoryListProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public WalletHistoryListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public WalletHistoryListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.wallet_history_list_item, parent, false);
        return new WalletHistoryListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final WalletHistoryListItemHolder holder, final int position) {
        holder.endDate.setText(mData.get(position).getWithdrawDate());
        holder.displayTradeId.setText(mData.get(position).getDisplayTradeId());
        holder.tradeTitle.setText(mData.get(position).getTitleText());
        holder.tradePrice.setText(mData.get(position).getPriceText());
        // Type "0" selects the product-price label and "1" selects the payment-amount label; any
        // other code leaves the label text as it was.
        if (TextUtils.equals(mData.get(position).getHistotryType(), "0")) {
            holder.productPriceTitle.setText("商品代金");
        } else if (TextUtils.equals(mData.get(position).getHistotryType(), "1")) {
            holder.productPriceTitle.setText("お支払額");
        }
        holder.productPrice.setText(mData.get(position).getProductPrice());
        holder.usingPrice.setText(mData.get(position).getUsingPrice());
        holder.withdrawMethodTitle.setText(mData.get(position).getWithdrawMethod());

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
    public void setData(List<WalletHistoryListProperty> data) {
        mData = data;
    }
}
