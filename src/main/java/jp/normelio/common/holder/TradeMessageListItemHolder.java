/*
 * Caches the views of one message-list row: the whole message box, the opponent's icon, trade
 * position and name, the item name and image, the trade ID, the latest message date and an unread
 * marker. Each view is found once from the inflated row in the constructor and then used through
 * public fields by the code that binds rows.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * メッセージ一覧リストのViewHolder
 */
public class TradeMessageListItemHolder extends RecyclerView.ViewHolder {


  /** メッセージボックス全体のViewGroup */
  public ViewGroup singleMessageListView;
  public ImageView opponentUserIconIV;
  public TextView opponentUserTradePositionTV;
  public TextView opponentUserNameTV;
  public TextView tradeItemNameTV;
  /** メッセージの取引ID */
  public TextView tradeIdTV;

  public TextView latestMessageDateTV;

  /** 取引アイテム画像(メッセージ一覧) */
  public ImageView tradeItemImageIV;

  public ImageView unreadRedCircle;
  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public TradeMessageListItemHolder(@NonNull View itemView) {
    super(itemView);
    // The message box is typed as ViewGroup, so the single_message_list_view id may be any layout
    // type.
    singleMessageListView = itemView.findViewById(R.id.single_message_list_view);
    opponentUserIconIV = itemView.findViewById(R.id.user_icon_circle_img);
    opponentUserTradePositionTV = itemView.findViewById(R.id.trade_position_tv);
    opponentUserNameTV = itemView.findViewById(R.id.trade_opponent_nick_name_tv);
    tradeItemNameTV = itemView.findViewById(R.id.trade_item_name_tv);
    tradeIdTV = itemView.findViewById(R.id.message_list_trade_id);
    latestMessageDateTV = itemView.findViewById(R.id.latest_message_date_tv);

    tradeItemImageIV = itemView.findViewById(R.id.trade_item_img);

    unreadRedCircle = itemView.findViewById(R.id.unread_red_circle_iv);
  }
}
