package jp.normelio.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.normelio.R;

/**
 * アイテムの評価画面での評価リスト
 */
public class EvaluationListItemHolder extends RecyclerView.ViewHolder {
  /**
   * Instantiates a new Evaluation list item holder.
   *
   * @param itemView the item view
   */
  public EvaluationListItemHolder(View itemView) {
    // The fields sit below the constructor and have no initializers, so these assignments stand.
    super(itemView);
    evaluationImg = itemView.findViewById(R.id.evaluation_img);
    updateDate = itemView.findViewById(R.id.update_date);
    tradeTitle = itemView.findViewById(R.id.trade_title);
    evaluationText = itemView.findViewById(R.id.evaluation_text);
  }

  /** The Evaluation img. */
  public ImageView evaluationImg;

  /** The Update date. */
  public TextView updateDate;

  /** The Trade title. */
  public TextView tradeTitle;

  /** The Evaluation text. */
  public TextView evaluationText;
}
