package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * トップ画面ToDoリストアイテムの各Viewを参照保持する
 *
 * 直接この対象のViewIDを参照せずに、ここを経由しそれぞれに対し処理を入れる
 */
public class HomeToDoListItemHolder extends RecyclerView.ViewHolder {

  /** The Badge. */
  public ImageView badge;

  /** The List icon image. */
  public ImageView listIconImage;

  /** The List text. */
  public TextView listText;

  /** The List subtext. */
  public TextView listSubText;

  /** ToDo取引番号・TPL番号レイアウト要素 */
  public LinearLayout listTradeTplLayout;

  /** The Trade id. */
  public TextView tradeId;

  /** The Tpl id. */
  public TextView tplId;

  /** The Item name. */
  public TextView itemName;

  /** ニックネームレイアウト要素 */
  public LinearLayout nicknameLayout;

  /** The Partner nick name. */
  public TextView partnerNickName;

  /** The Todo date. */
  public TextView todoDate;

  /** 支払い期限テキスト */
  public TextView listPayLimit;

  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public HomeToDoListItemHolder(View itemView) {
    // Lookups run once, and reused rows keep whatever state the last bind left.
    super(itemView);
    badge = itemView.findViewById(R.id.badge);
    listIconImage = itemView.findViewById(R.id.list_icon);
    listText = itemView.findViewById(R.id.list_text);
    listSubText = itemView.findViewById(R.id.list_subtext);
    // One layout wraps both the trade id and tpl id texts, so they can be toggled together.
    listTradeTplLayout = itemView.findViewById(R.id.list_trade_tpl_layout);
    tradeId = itemView.findViewById(R.id.trade_id);
    tplId = itemView.findViewById(R.id.tpl_id);
    itemName = itemView.findViewById(R.id.item_name);
    // The nickname row has its own container so it can be handled apart from the name text.
    nicknameLayout = itemView.findViewById(R.id.nickname_layout);
    partnerNickName = itemView.findViewById(R.id.partner_nickname);
    todoDate = itemView.findViewById(R.id.todo_date);
    listPayLimit = itemView.findViewById(R.id.list_pay_limit);

  }


}
