/*
 * Caches the views of one filter row in a memo refine list: a title, a frame that acts as the
 * checkbox, the check-mark image and the row's outer layout.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * メモ絞込リスト行Holder
 */
public class MemoRefineListHolder extends RecyclerView.ViewHolder {

  /** 絞込用カテゴリ種別タイトル */
  public TextView RefineCategory ;

  /** 選択チェックボックス */
  public FrameLayout checkBox;

  /** チェックマーク */
  public ImageView checkMark;

  /** List_Row全体の枠 (背景色用) */
  public LinearLayout linearLayout;
  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public MemoRefineListHolder(View itemView) {
    super(itemView);
    // The field starts with a capital letter but is an ordinary instance field bound to the title
    // id.
    RefineCategory = itemView.findViewById(R.id.title);
    checkBox = itemView.findViewById(R.id.checkbox);
    checkMark = itemView.findViewById(R.id.check_mark);
    linearLayout = itemView.findViewById(R.id.linearLayout);

  }
}
