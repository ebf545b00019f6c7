/*
 * Fills each row of the trade-chat partner list from a TradeMessageListProperty: a click listener
 * taken from the property, images through CommonUtils.showPicture with the fragment, the partner's
 * position as text, names, the trade id and the latest date, then read or unread styling.
 * setFragment must be called before binding because it sets both the fragment used for images and
 * the Context used for strings and colors, and setData must provide the list before getItemCount
 * is called. changeUnreadToAlreadyRead marks one entry read and rebinds only that row.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.TradeMessageListItemHolder;
import jp.normelio.common.property.TradeMessageListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.fragments.base.BaseFragment;

/**
 * 取引チャットの相手リスト作成Adapter
 */
public class TradeMessageListAdapter extends RecyclerView.Adapter<TradeMessageListItemHolder> {

    /**
     * Holds no list until setData is called.
     */
    public List<TradeMessageListProperty> mData;
    public BaseFragment mFragment;
    public Context mContext;

    @NonNull
    @Override
    public TradeMessageListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_message_list_item, parent, false);
        return new TradeMessageListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TradeMessageListItemHolder holder, int position) {

        // Each row's content and click handler come from this single property object.
        final TradeMessageListProperty property = mData.get(position);

        // The click handler is built by whoever creates the properties, so this adapter holds no
        // listener of its own.
        holder.singleMessageListView.setOnClickListener(property.singleMessageListViewClickListener);

        // 相手ユーザーアイコン
        CommonUtils.showPicture(mFragment, property.opponentUserIconImg, holder.opponentUserIconIV, false, true);
        // 相手ユーザーが取引中立場
        holder.opponentUserTradePositionTV.setText(makePositionTxt(property.opponentUserTradePositionStr));

        // 相手ユーザーの名前
        holder.opponentUserNameTV.setText(property.opponentUserNameStr);
        // 取引商品名
        holder.tradeItemNameTV.setText(property.tradeItemNameStr);
        // 取引ID
        holder.tradeIdTV.setText(property.tradeId);
        // 最新メッセージ日時
        holder.latestMessageDateTV.setText(property.latestMassageDate);

        // 取引商品アイコン
        CommonUtils.showPicture(mFragment, property.tradeItemImageImg, holder.tradeItemImageIV, false);

        // 既読/未読による表示切り替え
        changeTextStyleByIsAlreadyRead(property.isAlreadyRead, holder);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    //----------------
    // ヘルパー
    //----------------
    // 既読/未読に応じて、文字色・フォントスタイル・赤丸の表示を切り替える。
    private void changeTextStyleByIsAlreadyRead(boolean isAlreadyRead, TradeMessageListItemHolder holder) {
        // Read rows use C4 and unread rows use C1, applied to both the partner name and the item
        // name below.
        int overWriteColor = isAlreadyRead ? R.color.C4 : R.color.C1; // 色
        // Unread rows are bold.
        int overWriteTypeFace = isAlreadyRead ? Typeface.NORMAL : Typeface.BOLD; // フォント
        // The red dot shows only when unread, and its space is kept either way.
        int overWriteVisibility = isAlreadyRead ? View.INVISIBLE : View.VISIBLE; // 赤丸

        // 適用
        holder.opponentUserNameTV.setTextColor(ContextCompat.getColor(mContext, overWriteColor));
        holder.tradeItemNameTV.setTextColor(ContextCompat.getColor(mContext, overWriteColor));
        // A null family with a style makes Android pick the default typeface in that style.
        holder.opponentUserNameTV.setTypeface(null, overWriteTypeFace);
        holder.tradeItemNameTV.setTypeface(null, overWriteTypeFace);
        holder.unreadRedCircle.setVisibility(overWriteVisibility);
    }

    // 取引中立場文字作成
    public String makePositionTxt(String code) {
        // "0" gives the buyer string, "1" gives the seller string, and any other code, including
        // null, gives an empty string; TextUtils.equals accepts null.
        if (TextUtils.equals(code, "0")) {
            return mContext.getString(R.string.buyer_text);
        } else if (TextUtils.equals(code, "1")) {
            return mContext.getString(R.string.seller_text) ;
        }else{
            return "";
        }
    }

    //-------------------
    // setter
    //-------------------
    public void setData(List<TradeMessageListProperty> data) {
        mData = data;
    }

    public void setFragment(BaseFragment fragment) {
        this.mFragment = fragment;
        // The Context is read from the fragment at this moment, so call it while the fragment is
        // attached.
        this.mContext = fragment.getContext();
    }

    /**
     * The position must be a valid index into mData; only that row is redrawn.
     */
    public void changeUnreadToAlreadyRead(int position) {
        mData.get(position).isAlreadyRead = true;
        notifyItemChanged(position);
    }
}
