package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 縦サイズの大きいリストアイテムのHolderクラス
 *
 * リストアイテムRecyclerViewのViewHolder
 */
public class DoubleLineMenuItemHolder extends RecyclerView.ViewHolder {
  /**
   * Instantiates a new Double line menu item holder.
   *
   * @param itemView the item view
   */
  public DoubleLineMenuItemHolder(View itemView) {
    // These fields are declared below the constructor and carry no initializers, so nothing
    // overwrites what is assigned here.
    super(itemView);
    listText = itemView.findViewById(R.id.list_text);
    listSubText = itemView.findViewById(R.id.list_subtext);
    listIconImage = itemView.findViewById(R.id.list_icon);
    badge = itemView.findViewById(R.id.badge);
  }

  /** The List icon image. */
  public ImageView listIconImage;

  /** The List text. */
  public TextView listText;

  /** The List subtext. */
  public TextView listSubText;

  /** The Badge. */
  public ImageView badge;
}
