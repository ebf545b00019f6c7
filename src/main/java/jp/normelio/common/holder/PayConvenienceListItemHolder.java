/*
 * Caches the name text, logo image, divider view and right arrow of one company-choice row. They
 * are found once from the inflated layout, so binding only sets data on these fields.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 会社選択リストアイテムView要素キャッシュ用クラス
 * <p>
 * <使い方>
 * 対象Viewのレイアウトをインフレートして、ViewHolderでfindViewByIdでキャッシュして
 * ViewHolder単位でデータの設置・View操作する
 * </p>
 */
public class PayConvenienceListItemHolder extends RecyclerView.ViewHolder {
  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public PayConvenienceListItemHolder(View itemView) {
    super(itemView);
    name = itemView.findViewById(R.id.list_text);
    img = itemView.findViewById(R.id.list_icon);
    // The divider is kept as a plain View, so any view type with the diver id can fill it.
    diver = itemView.findViewById(R.id.diver);
    rightArrow = itemView.findViewById(R.id.right_arrow);
  }

  /** 会社名TextView */
  public TextView name;

  /** 会社ロゴイメージ */
  public ImageView img;

  /** 区切り線 */
  public View diver;

  /** 右矢印 */
  public ImageView rightArrow;
}
