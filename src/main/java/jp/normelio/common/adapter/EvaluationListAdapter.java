/*
 * Lists evaluations, each with an image, an update date, an optional trade title and text. If a
 * transition listener is set, tapping a row logs "tap_evaluate_item" and builds a
 * NormelioMemoFragment for that row's trade id. It then passes the fragment on with a bundle
 * holding TRADE_DETAIL under the TRANSITION key. setData swaps the list reference without
 * notifying, so the caller must refresh the adapter.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.EvaluationListItemHolder;
import jp.normelio.common.property.EvaluationListProperty;
import jp.normelio.common.utils.FirebaseAnalyticsUtils;
import jp.normelio.common.utils.TransitionUtils;
import jp.normelio.fragments.normelio.NormelioMemoFragment;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnTransitionListener;

public class EvaluationListAdapter extends RecyclerView.Adapter<EvaluationListItemHolder> {

    private List<EvaluationListProperty> mData = new ArrayList<>();

    private LayoutInflater mInflater;

    private OnItemClickListener onItemClickListener;

    private OnTransitionListener onTransitionListener;

    /**
     * The key under which the destination is stored in the transition bundle; the receiver must
     * read it with the same key.
     */
    public final String TRANSITION = "TRANSITION";

    // コンストラクタ
    public EvaluationListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public EvaluationListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.evaluation_list_item, parent, false);
        EvaluationListItemHolder holder = new EvaluationListItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(EvaluationListItemHolder holder, final int position) {
        holder.evaluationImg.setImageDrawable(mData.get(position).getEvaluationImg());
        holder.updateDate.setText(mData.get(position).getUpdateDate());
        // The trade title is hidden when empty, so no blank line is left in the item.
        if (TextUtils.isEmpty(mData.get(position).getTradeTitle())) {
            holder.tradeTitle.setVisibility(View.GONE);
        } else {
            holder.tradeTitle.setVisibility(View.VISIBLE);
            holder.tradeTitle.setText(mData.get(position).getTradeTitle());
        }
        holder.evaluationText.setText(mData.get(position).getEvaluationText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a transition listener the tap does nothing and no analytics event is
                // sent.
                if (onTransitionListener != null) {
                    FirebaseAnalyticsUtils.sendEvent("tap_evaluate_item");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(TRANSITION, TransitionUtils.Destination.TRADE_DETAIL);
                    NormelioMemoFragment normelioMemoFragment = new NormelioMemoFragment();
                    // The trade id is read from mData at tap time, using the position captured
                    // when the row was bound.
                    normelioMemoFragment.setArgumentsSerializable(mData.get(position).getTradeId());
                    onTransitionListener.onTransition(normelioMemoFragment, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnTransitionListener(OnTransitionListener onTransitionListener) {
        this.onTransitionListener = onTransitionListener;
    }

    /**
     * The adapter keeps the caller's list, and the caller must notify the adapter for the change
     * to be redrawn.
     */
    public void setData(List<EvaluationListProperty> data) {
        mData = data;
    }

}
