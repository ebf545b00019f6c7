/*
 * Lists refine categories as rows with a check mark. The mark is shown only for entries whose
 * isSelect is true, and a tap passes the row's position to the listener. setData replaces the
 * whole list.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.MemoRefineListHolder;
import jp.normelio.common.property.MemoRefineListProperty;
import jp.normelio.listener.OnItemClickListener;

public class MemoRefineListAdapter extends RecyclerView.Adapter<MemoRefineListHolder> {

    private List<MemoRefineListProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public MemoRefineListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public MemoRefineListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.single_checkbox_item, parent, false);
        return new MemoRefineListHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoRefineListHolder holder, final int position) {
        holder.RefineCategory.setText(mData.get(position).getRefineCategory());
        if (mData.get(position).isSelect()) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mark's space, so selected and unselected rows
            // line up.
            holder.checkMark.setVisibility(View.INVISIBLE);
        }
        // The position is the one captured when the row was bound, and the listener is read at
        // click time, so it must be set before the user taps a row.
        holder.linearLayout.setOnClickListener(v -> onItemClickListener.onClick(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<MemoRefineListProperty> data) {
        // Only the list reference is swapped; no change is signalled here, so the caller refreshes
        // the RecyclerView afterwards.
        mData = data;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
