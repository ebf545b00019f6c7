package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * AddDescriptionHistoryItemHolder
 */
public class AddDescriptionHistoryItemHolder extends RecyclerView.ViewHolder {

  /** The Added time text. */
  public TextView addedTimeText;

  /** The Added description text. */
  public TextView addedDescriptionText;

  /** The Added description category layout. */
  public LinearLayout addedDescriptionCategoryLayout;

  /** カテゴリ名テキスト */
  public TextView addedDescriptionCategory;

  /** The Added description img 1. */
  public ImageView addedDescriptionImg1;

  /** The Added description img 2. */
  public ImageView addedDescriptionImg2;

  /** The Added description img 3. */
  public ImageView addedDescriptionImg3;

  /** The Added description img 4. */
  public ImageView addedDescriptionImg4;

  /** The Added description img layout. */
  public LinearLayout addedDescriptionImgLayout;

  /**
   * コンストラクタ
   *
   * @param itemView the item view
   */
  public AddDescriptionHistoryItemHolder(@NonNull View itemView) {
    // All lookups run once, when the holder is created. Rebinding a reused row then needs no tree
    // search. An id missing from the inflated layout leaves its field null.
    super(itemView);
    // Reads add_refresh_time rather than an added_ id, so renaming that layout id must be mirrored
    // here.
    addedTimeText = itemView.findViewById(R.id.add_refresh_time);
    addedDescriptionText = itemView.findViewById(R.id.added_description_text);
    addedDescriptionCategoryLayout = itemView.findViewById(R.id.added_category_layout);
    addedDescriptionCategory = itemView.findViewById(R.id.category_name);
    // There are exactly four image slots. More images than four have no view to go to.
    addedDescriptionImg1 = itemView.findViewById(R.id.added_description_img1);
    addedDescriptionImg2 = itemView.findViewById(R.id.added_description_img2);
    addedDescriptionImg3 = itemView.findViewById(R.id.added_description_img3);
    addedDescriptionImg4 = itemView.findViewById(R.id.added_description_img4);
    addedDescriptionImgLayout = itemView.findViewById(R.id.added_description_img_layout);
  }
}
