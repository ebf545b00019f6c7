/*
 * Shows the categories from StaticObject as a grid of icon-and-title cells and tracks which single
 * category is selected. A tap on an icon or a title goes to selectCategory. That method reports
 * the category id to the listener, moves the selection flag and rebinds the old and new cells.
 * onBindViewHolder then draws the selected cell with its on image, color C12 and bold text, and
 * every other cell with its off image and plain C1 text. The category list and the flag array are
 * both fixed at construction, so their sizes match.
 */
package jp.normelio.common.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.Arrays;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.holder.HomeCategoryItemHolder;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.listener.OnItemClickListener;

public class ItemGridIconAdapter extends RecyclerView.Adapter<HomeCategoryItemHolder> {
    private List<Category_array> categoryArrays;
    /**
     * One flag per category; after selectCategory runs, exactly one flag is true.
     */
    private boolean[] isSelectedArrays;
    /**
     * Runs each time the adapter is attached to a RecyclerView, but only if it has been set.
     */
    private Runnable restore;
    /**
     * Kept from onCreateViewHolder so binding can use it for Glide and for the context;
     * RecyclerView creates a holder before binding it, so this is set by the time binding starts.
     */
    private ViewGroup parent;
    private OnItemClickListener onSelectCategoryListener;
    /**
     * The position selected last; it starts at 0, so the first selection also rebinds cell 0.
     */
    private int oldPosition;

    public ItemGridIconAdapter(@NonNull OnItemClickListener onSelectCategoryListener) {
        this.onSelectCategoryListener = onSelectCategoryListener;
        categoryArrays = StaticObject.getCategory_array();
        isSelectedArrays = new boolean[categoryArrays.size()];
    }

    @NonNull
    @Override
    public HomeCategoryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_item, parent, false);
        return new HomeCategoryItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCategoryItemHolder holder, int position) {
        if (isSelectedArrays[position]) {
            RequestManager requestManager = Glide.with(parent);
            String defaultImage = categoryArrays.get(position).on_img;
            if (!TextUtils.isEmpty(defaultImage)) {
                requestManager.load(defaultImage)
                        .into(holder.itemIcon);
            } else {
                // Without an on_img URL, the icon is a drawable looked up through
                // CommonUtils.getResourceId with position + 1 and the "_on" suffix, so the cell at
                // position 0 uses index 1.
                requestManager.load(CommonUtils.getResourceId(parent.getContext(), "drawable", "category_icon0", position + 1, "_on"))
                        .into(holder.itemIcon);
            }
            holder.itemTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.C12));
            holder.itemTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            RequestManager requestManager = Glide.with(parent);
            String defaultImage = categoryArrays.get(position).on_img;
            if (!TextUtils.isEmpty(defaultImage)) {
                requestManager.load(defaultImage)
                        .into(holder.itemIcon);
            }
            String httpImage = categoryArrays.get(position).img;
            if (!TextUtils.isEmpty(httpImage)) {
                requestManager.load(httpImage)
                        .into(holder.itemIcon);
            } else {
                // Same lookup with the "_off" suffix; for example, position 2 uses index 3.
                requestManager.load(CommonUtils.getResourceId(parent.getContext(), "drawable", "category_icon0", position + 1, "_off"))
                        .into(holder.itemIcon);
            }
            holder.itemTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.C1));
            holder.itemTitle.setTypeface(Typeface.DEFAULT);
        }
        holder.itemTitle.setText(categoryArrays.get(position).name);
        // Title and icon get the same handler, so tapping either one selects the category.
        holder.itemTitle.setOnClickListener(onCategoryIconClickListener(position));
        holder.itemIcon.setOnClickListener(onCategoryIconClickListener(position));
    }

    @Override
    public int getItemCount() {
        return categoryArrays.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (restore != null)
            restore.run();
    }

    private View.OnClickListener onCategoryIconClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCategory(position);
            }
        };
    }

    public void selectCategory(int position) {
        // -1 means there is nothing to select and is ignored; any other value must be a valid
        // index into the list.
        if(position == -1)
            return;
        // The id is stored as a string and parsed here, so a non-numeric id throws
        // NumberFormatException before any selection state changes.
        int categoryId = Integer.parseInt(categoryArrays.get(position).id);
        onSelectCategoryListener.onClick(categoryId);
        // All flags are cleared before one is set, which keeps at most one cell highlighted.
        Arrays.fill(isSelectedArrays, false);
        isSelectedArrays[position] = true;
        // Both the old and the new cell are rebound; for example, moving from 1 to 4 refreshes
        // cells 1 and 4.
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
        oldPosition = position;
    }

    public void setRestore(Runnable restore) {
        this.restore = restore;
    }
}
