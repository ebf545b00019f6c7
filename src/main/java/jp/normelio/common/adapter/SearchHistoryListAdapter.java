/*
 * Shows past search words as rows with three tap targets: a delete icon area, an auto-input
 * control and the word itself. Each target reports the row position to its own listener. Listeners
 * are attached only at bind time and only when they are set, so a listener registered after rows
 * are bound takes effect once those rows are rebound. The delete icon is the close drawable tinted
 * with color C6.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.SearchHistoryListHolder;
import jp.normelio.common.property.SearchHistoryListProperty;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.listener.OnItemClickListener;

public class SearchHistoryListAdapter extends RecyclerView.Adapter<SearchHistoryListHolder> {

    private List<SearchHistoryListProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onDeleteClickListener;
    private OnItemClickListener onAutoInputClickListener;
    private OnItemClickListener onSearchWordClickListener;
    /**
     * Used to fetch the close icon and its tint color on every bind.
     */
    private Context context;

    public SearchHistoryListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public SearchHistoryListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.memo_search_history_list_item, parent, false);
        return new SearchHistoryListHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHistoryListHolder holder, final int position) {
        holder.searchWord.setText(mData.get(position).getSearchWord());
        // The drawable is fetched and tinted through CommonUtils.setColorFilter again on each
        // bind.
        Drawable src = ContextCompat.getDrawable(context,R.drawable.ic_close_black_24dp);
        CommonUtils.setColorFilter(src,ContextCompat.getColor(context,R.color.C6));
        holder.deleteImg.setImageDrawable(src);
        // When this listener is null, this bind attaches no handler to the delete area.
        if (onDeleteClickListener != null) {
            holder.deleteImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDeleteClickListener.onClick(position);
                }
            });
        }
        if (onAutoInputClickListener != null) {
            holder.autoInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the same bind-time position as the other two targets.
                    onAutoInputClickListener.onClick(position);
                }
            });
        }
        if (onSearchWordClickListener != null) {
            holder.searchWord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSearchWordClickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount(){
        return mData.size();
    }

    public void setOnDeleteClickListener(OnItemClickListener listener) {
        onDeleteClickListener = listener;
    }

    public void setOnAutoInputClickListener(OnItemClickListener listener) {
        onAutoInputClickListener = listener;
    }

    public void setOnSearchWordClickListener(OnItemClickListener listener) {
        onSearchWordClickListener = listener;
    }

    /**
     * Only the list reference is swapped; the caller refreshes the RecyclerView.
     */
    public void setData(List<SearchHistoryListProperty> data) {
        mData = data;
    }
}
