package jp.normelio.common.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 出品 商品 or サービス 選択リストのview要素キャッシュ
 */
public class SelectItemOrServiceCategoryListHolder extends RecyclerView.ViewHolder {

  /** グリッド用リストアイテム */
  public RecyclerView gridRecycler;
  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public SelectItemOrServiceCategoryListHolder(View itemView) {
    // This holder carries only a nested list.
    super(itemView);
    // It shows nothing until it has its own layout manager and adapter.
    gridRecycler = itemView.findViewById(R.id.item_service_category_grid_recycler);
  }
}
