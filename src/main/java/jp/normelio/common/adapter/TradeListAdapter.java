/*
 * Binds trade rows from TradeListProperty items: colors, ids, title, price, status, an image, and
 * optional fields that are hidden when empty. Click, long-click and tag-panel taps go to listeners
 * set through the setters, with the row position. Tapping a row's tag icon fades in its tag panel,
 * and a message on a main-thread Handler, keyed by the holder, fades it out four seconds later.
 * Rebinding a holder cancels that message and hides the panel, so a recycled view never gets
 * another row's pending fade. The listeners and emptyDrawable should be set before rows are shown
 * and tapped.
 */
package jp.normelio.common.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.common.holder.TradeListItemHolder;
import jp.normelio.common.property.StaticObject;
import jp.normelio.common.property.TradeListProperty;
import jp.normelio.common.utils.ViewUtils;
import jp.normelio.listener.OnItemClickListener;
import jp.normelio.listener.OnItemLongClickListener;
import jp.normelio.listener.OnTagClickListener;

public class TradeListAdapter extends RecyclerView.Adapter<TradeListItemHolder> {
    /**
     * Replaced by setData and appended to by addData; neither one notifies the adapter, so the
     * caller must call a notify method after changing data.
     */
    private List<TradeListProperty> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnTagClickListener onTagClickListener;
    /**
     * Used as Glide's error image and as the fallback when a row has neither an image path nor its
     * own icon; it may stay null.
     */
    private Drawable emptyDrawable;
    /**
     * Each fade-out is posted with its holder as the token, so removeCallbacksAndMessages(holder)
     * cancels only that row's pending fade.
     */
    private final Handler mTagHandler = new Handler(Looper.getMainLooper());

    public TradeListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TradeListItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.normelio_trade_list_item, parent, false);
        return new TradeListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TradeListItemHolder holder, final int position) {
        // The property returns color resource ids, and ContextCompat turns them into color values
        // with the row view's Context.
        int textColor = ContextCompat.getColor(holder.itemView.getContext(), mData.get(position).getTextColor());
        int backgroundColor = ContextCompat.getColor(holder.itemView.getContext(), mData.get(position).getBackgroundColor());

        // Cancelling this holder's pending fade-out, hiding the panel and setting showTag back to
        // true means a recycled view starts with the panel closed and can open it again. Without
        // this, a fade scheduled for the earlier row would run on this one.
        mTagHandler.removeCallbacksAndMessages(holder);
        holder.tagLayout.setVisibility(View.GONE);
        mData.get(position).setShowTag(true);

        holder.itemView.setBackgroundColor(backgroundColor);
        holder.displayTradeId.setText(mData.get(position).getDisplayTradeId());
        holder.tradeTitle.setText(mData.get(position).getTitleText());
        holder.tradeTitle.setTextColor(textColor);
        holder.tradePrice.setText(mData.get(position).getPriceText());
        holder.tradePrice.setTextColor(textColor);

        if (!TextUtils.isEmpty(mData.get(position).getOrderI())) {
            holder.displayOrderI.setVisibility(View.VISIBLE);
            holder.orderI.setText(mData.get(position).getOrderI());
        } else {
            holder.displayOrderI.setVisibility(View.GONE);
        }

        holder.tradeStatus.setImageDrawable(mData.get(position).getStatusIcon());
        // Reset to FIT_CENTER on every bind; only a loaded image switches the view to CENTER_CROP,
        // so fallback drawables are always fitted.
        holder.tradeUserIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (!TextUtils.isEmpty(mData.get(position).getItemImagePath())) {
            DrawableImageViewTarget drawableImageViewTarget = new DrawableImageViewTarget(holder.tradeUserIcon) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // Crop is set before the drawable goes in; super.onResourceReady then sets the
                    // resource on the view as Glide's target does and starts it if it is animated,
                    // as with a GIF.
                    holder.tradeUserIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        holder.tradeUserIcon.setImageDrawable(gifDrawable);
                    } else {
                        holder.tradeUserIcon.setImageDrawable(resource);
                    }
                    super.onResourceReady(resource, transition);
                }
            };
            // The disk cache is off and memory caching is allowed; the ObjectKey signature from
            // StaticObject is part of the cache key, so a new signature makes the same path load
            // again.
            Glide.with(holder.itemView)
                    .load(mData.get(position).getItemImagePath())
                    .apply(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(false)
                                    .error(emptyDrawable)
                                    .signature(new ObjectKey(StaticObject.getGlideNormelioPicCacheSignature()))
                    )
                    .into(drawableImageViewTarget);
        } else {
            // Without an image path, the property's own icon comes first and emptyDrawable second.
            // Any earlier request on this view is cleared first.
            Glide.with(holder.itemView).clear(holder.tradeUserIcon);
            if (mData.get(position).getTradeUserIcon() != null) {
                holder.tradeUserIcon.setImageDrawable(mData.get(position).getTradeUserIcon());
            } else if (emptyDrawable != null) {
                holder.tradeUserIcon.setImageDrawable(emptyDrawable);
            }
        }

        // Reports the position captured at bind time.
        holder.itemView.setOnClickListener(view -> onItemClickListener.onClick(position));

        holder.itemView.setOnLongClickListener(view -> {
            onItemLongClickListener.onLongClick(position);
            // Returning false leaves the long press unconsumed, so the view's click listener can
            // still run on release.
            return false;
        });

        // INVISIBLE keeps the badge's space in the layout, so rows line up whether or not it
        // shows.
        holder.badge.setVisibility(mData.get(position).isShowBadge() ? View.VISIBLE : View.INVISIBLE);

        // An active tag shows the icon, with the tag color on both the icon and the panel strip;
        // empty tag text shows a placeholder in dark gray, and real text is shown in C2.
        if (mData.get(position).isTagActiv()) {
            int tagColor = ContextCompat.getColor(holder.itemView.getContext(), mData.get(position).getTagColor());

            holder.tagIcon.setBackgroundColor(tagColor);
            holder.tagColor.setBackgroundColor(tagColor);
            holder.tagIconLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(mData.get(position).getTagText())) {
                holder.tagText.setText("ふせんが入力されていません");
                holder.tagText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.dark_gray));
            } else {
                holder.tagText.setText(mData.get(position).getTagText());
                holder.tagText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.C2));
            }
        } else {
            holder.tagIconLayout.setVisibility(View.GONE);
        }

        // The icon opens the panel through showTagLayout, and a tap on the open panel hands the
        // position and the panel view to onTagClickListener.
        holder.tagIconLayout.setOnClickListener(view -> showTagLayout(position, holder));

        holder.tagLayout.setOnClickListener(view -> onTagClickListener.onClick(position, view));

        if (!TextUtils.isEmpty(mData.get(position).getPartnerNickName())) {
            holder.nickNameLayout.setVisibility(View.VISIBLE);
            holder.partnerNickName.setText(mData.get(position).getPartnerNickName());
        } else {
            holder.nickNameLayout.setVisibility(View.GONE);
        }

        // A payment date is shown only when it is non-empty and its show flag is set; the limit
        // date below follows the same rule and is prefixed by a label through String.format.
        if (!TextUtils.isEmpty(mData.get(position).getPaymentDate()) && mData.get(position).getShowPaymentDate()) {
            holder.paymentDateLayout.setVisibility(View.VISIBLE);
            holder.paymentDate.setText(mData.get(position).getPaymentDate());
        } else {
            holder.paymentDateLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mData.get(position).getPaymentLimitDate()) && mData.get(position).getShowPaymentLimitDate()) {
            holder.paymentLimitDate.setVisibility(View.VISIBLE);
            holder.paymentLimitDate.setText(String.format("支払期限：%s", mData.get(position).getPaymentLimitDate()));
        } else {
            holder.paymentLimitDate.setVisibility(View.GONE);
        }

        // The coupon icon shows only for the exact value "1"; an empty value or any other value
        // hides it and keeps its space.
        if (!TextUtils.isEmpty(mData.get(position).getCouponUse()) && mData.get(position).getCouponUse().equals("1")) {
            holder.couponUsedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.couponUsedIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Keeps the caller's list itself, so a later addData appends into that same list.
     */
    public void setData(List<TradeListProperty> data) {
        mData = data;
    }

    public void addData(List<TradeListProperty> data) {
        mData.addAll(data);
    }

    public void setEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    /**
     * Works only while showTag is true. It sets the flag to false, fades the panel in over 500 ms
     * and posts a fade-out for four seconds later. A tap at uptime T fades in until T+500, starts
     * fading out at T+4000 and allows a reopen from then on. Taps in between do nothing. The
     * fade-out resets the item captured here, not whatever is at the position later.
     */
    private void showTagLayout(int position, TradeListItemHolder holder) {
        if (mData.get(position).isShowTag()) {
            final TradeListProperty item = mData.get(position);
            item.setShowTag(false);

            ViewUtils.fadeInViews(500L, new View[]{holder.tagLayout});

            mTagHandler.postAtTime(() -> {
                ViewUtils.fadeOutViews(500L, new View[]{holder.tagLayout});
                item.setShowTag(true);
            }, holder, SystemClock.uptimeMillis() + 4000L);
        }
    }
}
