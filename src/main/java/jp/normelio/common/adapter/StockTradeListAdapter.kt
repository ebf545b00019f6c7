/*
 * Binds a list of Tpl_array trade records to RecyclerView rows, one StockTradeListItemHolder per
 * row inflated from sell_stock_list_item. Callers fill the list with setData or addData and may
 * register up to three OnItemClickListener callbacks, each receiving the bound row position when
 * its view is tapped. onBindViewHolder drives each row: status_id picks the row background, status
 * badge and warning icon through small private helpers, the thumbnail is loaded by Glide or
 * replaced by a placeholder, and the price, provide date and pay limit texts are built from the
 * record's fields.
 */
package jp.normelio.common.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import jp.normelio.R
import jp.normelio.common.bean.receive.tpltrades.Tpl_array
import jp.normelio.common.holder.StockTradeListItemHolder
import jp.normelio.common.property.StaticObject
import jp.normelio.common.utils.CommonUtils
import jp.normelio.listener.OnItemClickListener
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class StockTradeListAdapter(
        val context: Context
) : RecyclerView.Adapter<StockTradeListItemHolder>() {

    /**
     * Row records in display order; setData replaces this list with a copy, while addData appends
     * to whichever list is current.
     */
    private var mData: MutableList<Tpl_array> = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var stockInfoClickListener: OnItemClickListener? = null
    private var promiseMemoTransitionClickListener: OnItemClickListener? = null
    private var menuIconClickListener: OnItemClickListener? = null

    /**
     * Placeholder shown both when a record has no thumbnail path and when a Glide load fails.
     */
    private val emptyDrawable = ContextCompat.getDrawable(context, R.drawable.no_image_medium)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockTradeListItemHolder {
        val view = mInflater.inflate(R.layout.sell_stock_list_item, parent, false)
        return StockTradeListItemHolder(view)
    }

    override fun onBindViewHolder(holder: StockTradeListItemHolder, position: Int) {
        // The row is read by the position argument, and the listeners below reuse this same value.
        val currStock = mData[position]

        // Status "4" gets the C8 background and every other status gets white, set on each bind so
        // a recycled row never keeps an earlier record's color.
        holder.itemView.setBackgroundColor(
                ContextCompat.getColor(context, backgroundResColor(currStock.status_id))
        )

        holder.productNumber.text = currStock.tpl_id

        // An empty or null path skips Glide and shows the placeholder directly.
        if (!TextUtils.isEmpty(currStock.item_thum_pass_t)) {
            thumnailSetup(holder.itemView, holder.tradePic, currStock.item_thum_pass_t)
        } else {
            holder.tradePic.setImageDrawable(emptyDrawable)
        }

        // A tap on the whole row reports the position to stockInfoClickListener; with no listener
        // set the tap does nothing.
        holder.baseLayout.setOnClickListener { stockInfoClickListener?.onClick(position) }

        productStatusSetup(holder.productStatus, holder.productStatusText, currStock.status_id)

        holder.productTitle.text = "${currStock.item_name} "

        val price = "${CommonUtils.priceConversion(currStock.price)} / 在庫${CommonUtils.commaConversion(currStock.stock_i.toInt())}"
        holder.productPrice.text = price

        // The provide date view is hidden when the field is empty, otherwise shown in parentheses
        // after conversion by dateHyphenToSlashYMD.
        if (TextUtils.isEmpty(currStock.skill_provide_date)) {
            holder.provideDate.visibility = View.GONE
        } else {
            holder.provideDate.visibility = View.VISIBLE
            val provideDate = "(提供日 ${CommonUtils.dateHyphenToSlashYMD(currStock.skill_provide_date)})"
            holder.provideDate.text = provideDate
        }

        // A pay_limit_expire of "1" shows the caution view in place of the date; any other value
        // shows the date text built below.
        if (TextUtils.equals(currStock.pay_limit_expire, "1")) {
            holder.payLimitCaution.visibility = View.VISIBLE
            holder.payLimitDate.visibility = View.GONE
        } else {
            holder.payLimitCaution.visibility = View.GONE
            holder.payLimitDate.visibility = View.VISIBLE

            // Type "1" shows the pay_limit_t date, type "2" turns pay_limit_within_i from minutes
            // into whole days, so 4320 gives 3 and 1500 gives 1 because toDays truncates; any
            // other type is logged and yields null, which leaves the date view with empty text.
            val payLimit =
                    when (currStock.pay_limit_type) {
                        "1" -> "支払期限　${CommonUtils.dateHyphenToSlashYMD(currStock.pay_limit_t)}"
                        "2" -> "注文(同意)後${TimeUnit.MINUTES.toDays(
                                currStock.pay_limit_within_i.toLong())}日以内"
                        else -> {
                            Log.e(
                                    "StockTradeListAdapter",
                                    "pay_limit_typeの値が不正です。 pay_limit_type -> ${currStock.pay_limit_type}"
                            )
                            null
                        }
                    }

            holder.payLimitDate.text = payLimit
        }

        holder.promiseMemoTransition.setOnClickListener {
            promiseMemoTransitionClickListener?.onClick(
                    position
            )
        }

        holder.exclamationIcon.visibility = if (isExclamationIconShow(
                        currStock
                        .status_id, currStock.cs_approval_id
                )) View.VISIBLE else View.GONE

        holder.menuIcon.setOnClickListener {
            menuIconClickListener?.onClick(
                    position
            )
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Neither setData nor addData makes a notify call, so rows on screen reflect the change only
     * once the adapter is notified.
     */
    fun setData(data: List<Tpl_array>) {
        mData = data.toMutableList()
    }

    /**
     * Appends to the current list; after setData that is the copied list, so the list the caller
     * passed to setData is left unchanged.
     */
    fun addData(data: List<Tpl_array>) {
        mData.addAll(data)
    }

    fun setStockInfoClickListener(listener: OnItemClickListener) {
        stockInfoClickListener = listener
    }

    fun setPromiseMemoTransitionClickListener(listener: OnItemClickListener) {
        promiseMemoTransitionClickListener = listener
    }

    fun setMenuIconClickListener(listener: OnItemClickListener) {
        menuIconClickListener = listener
    }

    private fun thumnailSetup(
            itemView: View,
            thumnailView: ImageView,
            url: String
    ) {
        // Disk caching is off and the memory cache is on, so reloads come from memory or the
        // network; the signature from StaticObject is part of the cache key, so a new signature
        // value stops earlier memory entries from being reused.
        Glide
                .with(itemView)
                .load(url)
                .apply(
                        RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .error(emptyDrawable)
                                .signature(ObjectKey(StaticObject.getGlideNormelioPicCacheSignature()))
                )
                .into(object : DrawableImageViewTarget(thumnailView) {
                    // Every loaded image is shown center-cropped; GIFs go through the base target,
                    // which sets the drawable and starts its animation, while other drawables are
                    // set directly and the transition is not applied.
                    override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                    ) {
                        thumnailView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        if (resource is GifDrawable) {
                            super.onResourceReady(resource, transition)
                        } else {
                            thumnailView.setImageDrawable(resource)
                        }
                    }
                })
    }

    /**
     * Maps status_id to a badge label, background and text color; statuses "1" to "4" each have
     * their own look, and any other id is logged as an error and drawn exactly like "2".
     */
    private fun productStatusSetup(
            bgLayout: FrameLayout,
            textView: TextView,
            statusId: String
    ) {
        val statusText: String
        val backgroundColor: Int
        val textColor: Int
        when (statusId) {
            "1" -> {
                statusText = "販売ON"
                backgroundColor = R.color.C12
                textColor = R.color.white
            }
            "2" -> {
                statusText = "販売OFF"
                backgroundColor = R.color.C4
                textColor = R.color.white
            }
            "3" -> {
                statusText = "販売停止中"
                backgroundColor = R.color.C11
                textColor = R.color.black
            }
            "4" -> {
                statusText = "販売中止"
                backgroundColor = R.color.red
                textColor = R.color.white
            }
            else -> {
                Log.e(
                        "StockTradeListAdapter",
                        "ステータスIdが不正です。statusId : $statusId "
                )
                statusText = "販売OFF"
                backgroundColor = R.color.C4
                textColor = R.color.white
            }
        }
        textView.text = statusText
        textView.setTextColor(ContextCompat.getColor(context, textColor))
        bgLayout.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
    }

    /**
     * Example: status "1" with approval "3" shows the icon, status "4" with approval "3" hides it,
     * and any approval other than "3" hides it.
     */
    private fun isExclamationIconShow(statusId: String, csApprovalId: String): Boolean {
        return !TextUtils.equals(statusId, "4") && TextUtils.equals(csApprovalId, "3")
    }

    private fun backgroundResColor(statusId: String): Int {
        return if (TextUtils.equals(statusId, "4")) R.color.C8 else R.color.white
    }
}
