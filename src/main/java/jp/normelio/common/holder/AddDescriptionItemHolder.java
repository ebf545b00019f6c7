/*
 * Caches the views of one row in a RecyclerView list: a text view, four image views and the layout
 * that holds the images. Each view is looked up once when the holder is built, and whoever binds
 * rows reads and sets these public fields directly.
 */
package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * 編集画面追記一覧リスト行
 */
public class AddDescriptionItemHolder extends RecyclerView.ViewHolder {

  /** 追記内容 */
  public TextView addedDescriptionText;

  /** 1枚目の画像 */
  public ImageView addedDescriptionImg1;

  /** 2枚目の画像 */
  public ImageView addedDescriptionImg2;

  /** 3枚目の画像 */
  public ImageView addedDescriptionImg3;

  /** 4枚目の画像 */
  public ImageView addedDescriptionImg4;

  /** 編集画面追記アイテムの画像表示部分要素全体 */
  public LinearLayout addedDescriptionImgLayout;

  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public AddDescriptionItemHolder(@NonNull View itemView) {
    super(itemView);
    addedDescriptionText = itemView.findViewById(R.id.added_description_text);
    addedDescriptionImg1 = itemView.findViewById(R.id.added_description_img1);
    addedDescriptionImg2 = itemView.findViewById(R.id.added_description_img2);
    addedDescriptionImg3 = itemView.findViewById(R.id.added_description_img3);
    addedDescriptionImg4 = itemView.findViewById(R.id.added_description_img4);
    // Each lookup returns null if the inflated row lacks that id, so the layout passed in must
    // contain all six ids. The four image slots are fixed fields, so a row has room for at most
    // four images.
    addedDescriptionImgLayout = itemView.findViewById(R.id.added_description_img_layout);
  }
}
