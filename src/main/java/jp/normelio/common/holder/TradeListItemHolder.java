package jp.normelio.common.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 取引リストの各Viewを参照保持する
 */
public class TradeListItemHolder extends RecyclerView.ViewHolder {
  /**
   * All views are resolved once per holder. Reuse means a bind must overwrite or hide each of
   * them.
   */
  public TradeListItemHolder(View itemView) {
    super(itemView);
    tradeUserIcon = itemView.findViewById(R.id.trade_user_pic);
    tradeTitle = itemView.findViewById(R.id.trade_title);
    tradePrice = itemView.findViewById(R.id.trade_price);
    // displayOrderI is the container and orderI the text inside it.
    displayOrderI = itemView.findViewById(R.id.display_order_i);
    orderI = itemView.findViewById(R.id.order_i);
    tradeStatus = itemView.findViewById(R.id.trade_status_pic);
    badge = itemView.findViewById(R.id.badge);
    displayTradeId = itemView.findViewById(R.id.display_trade_id);
    tagIcon = itemView.findViewById(R.id.tag_icon);
    tagIconLayout = itemView.findViewById(R.id.tag_icon_layout);
    // The tag uses three views: a container, a colored View and the text.
    tagLayout = itemView.findViewById(R.id.tag);
    tagColor = itemView.findViewById(R.id.tag_color);
    // The tag text reads the popup_text id, not a tag_ id.
    tagText = itemView.findViewById(R.id.popup_text);
    nickNameLayout = itemView.findViewById(R.id.nickname_layout);
    partnerNickName = itemView.findViewById(R.id.partner_nickname);

    // The payment date and payment limit date share one wrapping layout.
    paymentDateLayout = itemView.findViewById(R.id.payment_date_layout);
    paymentDate = itemView.findViewById(R.id.payment_date);
    paymentLimitDate = itemView.findViewById(R.id.payment_limit_date);

    // The coupon icon is the only view looked up outside the grouped blocks.
    couponUsedIcon = itemView.findViewById(R.id.coupon_used_icon);
  }

  /** The Trade user icon. */
//アイコンの画像
  public ImageView tradeUserIcon;

  /** The Trade title. */
//商品の名前や説明
  public TextView tradeTitle;

  /** The Trade price. */
//取引の値段
  public TextView tradePrice;

  /** 注文iレイアウト要素 */
  public LinearLayout displayOrderI;

  /** The Order i. */
  public TextView orderI;

  /** The Trade status. */
//ステータスの画像
  public ImageView tradeStatus;

  /** The Badge. */
//未読 or 未評価 の赤丸
  public ImageView badge;

  /** The Display trade id. */
//取引のID
  public TextView displayTradeId;

  /** The Tag icon. */
//タグのアイコン
  public ImageView tagIcon;

  /** The Tag icon layout. */
  public FrameLayout tagIconLayout;

  /** The Tag layout. */
//タグのレイアウト
  public LinearLayout tagLayout;

  /** The Tag color. */
//タグの色
  public View tagColor;

  /** The Tag text. */
//タグのテキスト
  public TextView tagText;

  /** ニックネームレイアウト要素 */
  public LinearLayout nickNameLayout;

  /** The Partner nick name. */
//ニックネーム
  public TextView partnerNickName;

  /** 支払日レイアウト */
  public LinearLayout paymentDateLayout;

  /** The Payment date. */
//支払日
  public TextView paymentDate;

  /** 支払期限日 */
  public TextView paymentLimitDate;

  /** The Coupon used icon. */
  public ImageView couponUsedIcon;
}
