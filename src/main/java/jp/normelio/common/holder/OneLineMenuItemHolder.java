package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 一行表示のリストアイテムのHolderクラス
 * <br>
 * リストアイテムRecyclerViewのViewHolder
 */
public class OneLineMenuItemHolder extends RecyclerView.ViewHolder {
  /**
   * Instantiates a new One line menu item holder.
   *
   * @param itemView the item view
   */
  public OneLineMenuItemHolder(View itemView) {
    // Fields are declared after the constructor without initializers, so these values stand.
    super(itemView);
    listText = itemView.findViewById(R.id.list_text);
    listIconImage = itemView.findViewById(R.id.list_icon);
  }

  /** The List text. */
  public TextView listText;

  /** The List icon image. */
  public ImageView listIconImage;
}
