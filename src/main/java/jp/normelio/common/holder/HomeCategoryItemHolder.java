package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * カテゴリーリスト画面のカテゴリー項目のHolerクラス
 */
public class HomeCategoryItemHolder extends RecyclerView.ViewHolder {
  /**
   * Instantiates a new Home category item holder.
   *
   * @param itemView the item view
   */
  public HomeCategoryItemHolder(View itemView) {
    // Only two views are looked up. Either one is null if its id is absent from the layout.
    super(itemView);
    itemIcon = itemView.findViewById(R.id.category_img);
    itemTitle = itemView.findViewById(R.id.category_title);
  }

  /** The Item icon. */
//商品のアイコン
  public ImageView itemIcon;

  /** The Item title. */
//商品の名前
  public TextView itemTitle;
}
