/*
 * Shows one-line menu rows, each with a title and an icon, and passes the tapped row's current
 * adapter position to the listener. The icon comes from the first source available: a Drawable on
 * the entry, then a URL loaded by Glide, then the drawable set through setEmptyDrawable. That last
 * drawable also serves as the error image when a URL load fails.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.common.holder.OneLineMenuItemHolder;
import jp.normelio.common.property.OneLineMenuProperty;
import jp.normelio.listener.OnItemClickListener;

public class OneLineMenuAdapter extends RecyclerView.Adapter<OneLineMenuItemHolder> {

    private List<OneLineMenuProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;

    private OnItemClickListener onItemClickListener;

    /**
     * Fallback icon for entries with neither a drawable nor a URL, and the error image for failed
     * loads; if it stays null, the last branch of binding sets nothing.
     */
    private Drawable emptyDrawable;

    public OneLineMenuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public OneLineMenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(jp.normelio.R.layout.list_menu_item_single_line, parent, false);
        return new OneLineMenuItemHolder(view);
    }

    @Override
    public void onBindViewHolder(OneLineMenuItemHolder holder, int position) {
        holder.listText.setText(mData.get(position).getTitleText());

        // Set on every bind because a recycled holder may be reused for any entry.
        holder.listIconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Cancels any Glide load still running for this view from an earlier row, so a late result
        // cannot replace the icon chosen below.
        Glide.with(holder.itemView).clear(holder.listIconImage);
        if (mData.get(position).getIconDrawable() != null) {
            holder.listIconImage.setImageDrawable(mData.get(position).getIconDrawable());
        } else if (!TextUtils.isEmpty(mData.get(position).getIconUrlPath())) {
            // This custom target puts the loaded drawable on the view once it is ready; an
            // animated GIF result arrives as a GifDrawable.
            DrawableImageViewTarget drawableImageViewTarget = new DrawableImageViewTarget(holder.listIconImage) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    if (resource instanceof GifDrawable) {
                        GifDrawable gif = (GifDrawable) resource;
                        holder.listIconImage.setImageDrawable(gif);
                    } else {
                        holder.listIconImage.setImageDrawable(resource);
                    }
                }
            };
            // Disk and memory caching are both turned off, so every bind fetches the URL again.
            Glide.with(holder.itemView)
                    .load(mData.get(position).getIconUrlPath())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(emptyDrawable))
                    .into(drawableImageViewTarget);
        } else if (emptyDrawable != null) {
            holder.listIconImage.setImageDrawable(emptyDrawable);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time, so it stays correct
                // after items move; it is RecyclerView.NO_POSITION (-1) if the row has been
                // removed.
                onItemClickListener.onClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<OneLineMenuProperty> data) {
        // Only the list reference is swapped; the caller signals the change.
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setEmptyDrawable(Drawable drawable) {
        emptyDrawable = drawable;
    }
}
