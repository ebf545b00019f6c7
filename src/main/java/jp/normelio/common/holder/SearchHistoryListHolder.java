/*
 * Caches the views of one search-history row: a delete icon inside its own layout, an auto-input
 * text and the search word, all found once when the holder is created.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 検索履歴一覧 Holderクラス
 */
public class SearchHistoryListHolder extends RecyclerView.ViewHolder {
  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public SearchHistoryListHolder(View itemView) {
    super(itemView);
    // The delete icon and its enclosing layout are held separately, so either one can be worked
    // on.
    deleteImgLayout = itemView.findViewById(R.id.delete_img_layout);
    deleteImg = itemView.findViewById(R.id.delete_img);
    autoInput = itemView.findViewById(R.id.auto_input);
    searchWord = itemView.findViewById(R.id.search_word);
  }

  /** 検索履歴削除アイコンレイアウト */
  public LinearLayout deleteImgLayout;

  /** The Delete img. */
  public ImageView deleteImg;

  /** The Auto input. */
  public TextView autoInput;
//検索ワード
  public TextView searchWord;
}
