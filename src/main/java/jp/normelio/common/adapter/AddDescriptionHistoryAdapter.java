/*
 * Binds AddDescriptionListProperty rows into RecyclerView items that show a change date, an
 * optional category, text and up to four images. Each image slot goes through showImgProcess. With
 * a path, it loads the image through Glide, using the row's drawable as placeholder and
 * emptyDrawable on error. Without a path, it falls back to the drawable or to emptyDrawable. Image
 * clicks report the slot index, 0 to 3, to the row's listener. setData swaps in the list without
 * notifying the adapter, so the caller must trigger the refresh.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.normelio.R;
import jp.normelio.common.glide.GlideApp;
import jp.normelio.common.holder.AddDescriptionHistoryItemHolder;
import jp.normelio.common.property.AddDescriptionListProperty;
import jp.normelio.listener.OnItemClickListener;

public class AddDescriptionHistoryAdapter extends RecyclerView.Adapter<AddDescriptionHistoryItemHolder> {
    /**
     * setData replaces this with the caller's list reference, so later changes to that list show
     * up on the next bind.
     */
    private List<AddDescriptionListProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Shown when a load fails, or when a slot has neither a path nor a drawable; if this is also
     * null, such a slot is only cleared.
     */
    private Drawable emptyDrawable;

    // コンストラクタ
    public AddDescriptionHistoryAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public AddDescriptionHistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.add_description_history_item, parent, false);
        AddDescriptionHistoryItemHolder holder = new AddDescriptionHistoryItemHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddDescriptionHistoryItemHolder holder, final int position) {
        String dateString = "";
        try {
            // Reformats "yyyy-MM-dd HH:mm" into "yyyy/MM/dd", dropping the time; on a
            // ParseException dateString stays empty and the date text is blank.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(mData.get(position).getChangedDate());
            dateString = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Counts the slot, so the click listener receives 0 for the first image up to 3 for the
        // fourth.
        int imgNumber = 0;
        holder.addedTimeText.setText(dateString);
        if (TextUtils.isEmpty(mData.get(position).getAddedDescriptionCategory())) {
            holder.addedDescriptionCategoryLayout.setVisibility(View.GONE);
        } else {
            holder.addedDescriptionCategoryLayout.setVisibility(View.VISIBLE);
            holder.addedDescriptionCategory.setText(mData.get(position).getAddedDescriptionCategory());
        }
        holder.addedDescriptionText.setText(mData.get(position).getAddedDescriptionText());

        // The changed date also serves as the Glide signature, so a new date forces a fresh load
        // of the same path instead of a cached image.
        showImgProcess(holder.itemView,
                holder.addedDescriptionImg1,
                mData.get(position).getAddedDescriptionImg1(),
                mData.get(position).getAddedDescriptionImgPath1(),
                mData.get(position).getChangedDate(),
                mData.get(position).getOnImgLayoutClickListener(),
                imgNumber);
        imgNumber++;

        showImgProcess(holder.itemView,
                holder.addedDescriptionImg2,
                mData.get(position).getAddedDescriptionImg2(),
                mData.get(position).getAddedDescriptionImgPath2(),
                mData.get(position).getChangedDate(),
                mData.get(position).getOnImgLayoutClickListener(),
                imgNumber);
        imgNumber++;

        showImgProcess(holder.itemView,
                holder.addedDescriptionImg3,
                mData.get(position).getAddedDescriptionImg3(),
                mData.get(position).getAddedDescriptionImgPath3(),
                mData.get(position).getChangedDate(),
                mData.get(position).getOnImgLayoutClickListener(),
                imgNumber);
        imgNumber++;

        showImgProcess(holder.itemView,
                holder.addedDescriptionImg4,
                mData.get(position).getAddedDescriptionImg4(),
                mData.get(position).getAddedDescriptionImgPath4(),
                mData.get(position).getChangedDate(),
                mData.get(position).getOnImgLayoutClickListener(),
                imgNumber);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<AddDescriptionListProperty> data) {
        mData = data;
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    private void showImgProcess(View view, ImageView imageView, Drawable imgDrawable, String imgPath, String time, OnItemClickListener imageClickListener, int imageNumber) {
        DrawableImageViewTarget dit;

        // A non-empty path takes precedence over the drawable, which is shown at once and kept as
        // the placeholder while the load runs.
        if (!TextUtils.isEmpty(imgPath)) {
            imageView.setImageDrawable(imgDrawable);
            // A custom target, so an animated GIF result is started explicitly; other drawables
            // are just set, and both are center-cropped.
            dit = new DrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(@NonNull final Drawable resource, @Nullable final Transition<? super Drawable> transition) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        imageView.setImageDrawable(gifDrawable);
                        gifDrawable.start();
                    } else {
                        imageView.setImageDrawable(resource);
                    }

                }
            };
            GlideApp.with(view).load(imgPath)
                    .apply(RequestOptions.noTransformation()
                            .signature(new ObjectKey(time))
                            .placeholder(imgDrawable)
                            .error(emptyDrawable))
                    .into(dit);
            // A click handler is attached only where an image can appear; slots showing only
            // emptyDrawable stay unclickable.
            imageViewClickSet(imageView, imageNumber, imageClickListener);
        } else {
            // Clearing cancels any pending load on a recycled view, so an earlier row's image
            // cannot land here, and the old click handler is removed.
            GlideApp.with(view).clear(imageView);
            imageView.setOnClickListener(null);
            if (imgDrawable != null) {
                imageView.setImageDrawable(imgDrawable);
                imageViewClickSet(imageView, imageNumber, imageClickListener);
            } else if (emptyDrawable != null) {
                imageView.setImageDrawable(emptyDrawable);
            }
        }
    }

    private void imageViewClickSet(ImageView imageView, final int pos, OnItemClickListener onItemClickListener) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's listener must be non-null by the time an image is tapped.
                onItemClickListener.onClick(pos);
            }
        });
    }

}
