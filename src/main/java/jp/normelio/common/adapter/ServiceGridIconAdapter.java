/*
 * Shows the shared skill-category list from StaticObject as a grid of icon-and-title cells and
 * tracks a single selected cell. Binding picks the highlighted or plain look for each row. The
 * image is the category's remote URL when it has one, or else a drawable resource looked up from
 * the row's position. Tapping either the icon or the title goes through selectCategory, which
 * reports the category id, moves the selection flag and redraws the old and new rows. The parent
 * kept by onCreateViewHolder supplies the Glide scope and the Context that binding needs.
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
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.holder.HomeCategoryItemHolder;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.utils.CommonUtils;
import jp.normelio.listener.OnItemClickListener;

public class ServiceGridIconAdapter extends RecyclerView.Adapter<HomeCategoryItemHolder> {
    private List<Skill_category_array> skillCategoryArrays;
    /**
     * One selection flag per row, indexed like skillCategoryArrays and sized once from the list in
     * the constructor; after any selectCategory call exactly one entry is true.
     */
    private boolean[] isSelectedArrays;
    /**
     * Row selected last, so selectCategory can redraw it; it starts at 0, so the first selection
     * also refreshes row 0.
     */
    private int oldPosition;
    /**
     * Set whenever a holder is created and read during binding for Glide.with and for the Context.
     */
    private ViewGroup parent;
    private OnItemClickListener onSelectCategoryListener;

    public ServiceGridIconAdapter(OnItemClickListener listener) {
        skillCategoryArrays = StaticObject.getSkill_category_arrays();
        isSelectedArrays = new boolean[skillCategoryArrays.size()];
        this.onSelectCategoryListener = listener;
    }

    @NonNull
    @Override
    public HomeCategoryItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.parent = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_category_item, parent, false);
        return new HomeCategoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCategoryItemHolder holder, int position) {
        // Selected rows load on_img or the "_on" drawable; the else branch loads img or the "_off"
        // drawable and restores the plain style, so a recycled cell never keeps an earlier row's
        // highlight.
        if (isSelectedArrays[position]) {
            RequestManager requestManager = Glide.with(parent);
            String onImg = skillCategoryArrays.get(position).on_img;
            if (!TextUtils.isEmpty(onImg)) {
                requestManager.load(onImg).into(holder.itemIcon);
            } else {
                // With no on_img, the one-based row number position + 1 is passed together with
                // the prefix and the suffix to CommonUtils.getResourceId; for example, the row at
                // position 2 passes 3 and "_on".
                int onIconResId = CommonUtils.getResourceId(parent.getContext(),
                        "drawable",
                        "category_icon_service_0",
                        position + 1,
                        "_on");
                requestManager.load(onIconResId).into(holder.itemIcon);
            }
            // The selected title is colored C12 and bold, and the unselected branch resets it to
            // C1 and the default typeface.
            holder.itemTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.C12));
            holder.itemTitle.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            RequestManager requestManager = Glide.with(parent);
            String img = skillCategoryArrays.get(position).img;
            if (!TextUtils.isEmpty(img)) {
                requestManager.load(img).into(holder.itemIcon);
            } else {
                int offIconResId = CommonUtils.getResourceId(parent.getContext(),
                        "drawable",
                        "category_icon_service_0",
                        position + 1,
                        "_off");
                requestManager
                        .load(offIconResId)
                        .into(holder.itemIcon);
            }
            holder.itemTitle.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.C1));
            holder.itemTitle.setTypeface(Typeface.DEFAULT);
        }
        holder.itemTitle.setText(skillCategoryArrays.get(position).name);
        // Both views get a new listener that captures this bind's position, so a tap selects the
        // row as it was when bound.
        holder.itemIcon.setOnClickListener(onCategoryIconClickListener(position));
        holder.itemTitle.setOnClickListener(onCategoryIconClickListener(position));
    }

    @Override
    public int getItemCount() {
        return skillCategoryArrays.size();
    }

    private View.OnClickListener onCategoryIconClickListener(int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategory(position);
            }
        };
    }

    /**
     * Public so callers can select a row themselves; -1 means no selection and is ignored. The
     * category id must be a decimal integer string or parseInt throws, and the listener is told
     * before the flags change.
     */
    public void selectCategory(int position) {
        if (position == -1) return;

        int categoryId = Integer.parseInt(skillCategoryArrays.get(position).id);
        onSelectCategoryListener.onClick(categoryId);
        Arrays.fill(isSelectedArrays, false);
        isSelectedArrays[position] = true;
        // The old row is redrawn as unselected and the new one as selected; selecting the same row
        // again just notifies it twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
        oldPosition = position;
    }
}
