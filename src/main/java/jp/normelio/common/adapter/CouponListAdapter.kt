/*
 * Binds coupon records to list rows, filling name, amount, target, validity period and acquisition
 * date, then switching each row's status area by status_cd. The detail button and the trade id
 * link send the tapped record's trade_id, or its condition and notice texts, back through the two
 * callbacks given by the owner. selectedPosition keeps the last tapped row. setData replaces the
 * whole list.
 */
package jp.normelio.common.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.normelio.R
import jp.normelio.common.bean.receive.coupon.CouponList
import jp.normelio.common.holder.CouponListItemHolder
import jp.normelio.common.utils.CommonUtils.dateHyphenToSlashYMD

/**
 * クーポンリストアップアダプター
 */
class CouponListAdapter(
    val context: Context,
    val onClick: (condition: String, notice: String) -> Unit,
    val onTradeIdClick: (String) -> Unit
) :
    RecyclerView.Adapter<CouponListItemHolder>() {

    /**
     * Each index matches an adapter position, and getItemCount reports its size.
     */
    private var mData: List<CouponList> = ArrayList()

    /**
     * タップしたアイテムのポジション
     */
    var selectedPosition = 0
        /**
         * Only the click handlers below update this, from the holder's position at tap time.
         */
        private set

    /**
     * CouponListItemHolderのViewを生成するためのジェネレータ
     */
    private val mInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponListItemHolder {
        val view = mInflater.inflate(R.layout.coupon_list_item, parent, false)
        return CouponListItemHolder(view)
    }

    override fun onBindViewHolder(holder: CouponListItemHolder, position: Int) {
        val data = mData[position]
        val startDate = dateHyphenToSlashYMD(data.start_date)
        val endDate = dateHyphenToSlashYMD(data.end_date)
        val getDate = dateHyphenToSlashYMD(data.acquire_date)
        holder.couponName.text = data.name_txt
        holder.couponAmount.text = data.amount.toString()
        holder.couponTarget.text = data.use_txt + "を値引きします"
        holder.couponLimit.text = "有効期間 " + startDate + " ~ " + endDate
        holder.getDate.text = getDate + " 獲得"

        // Holders are recycled, so visibility is reset to the unused layout before the status
        // branches adjust it.
        holder.unused.visibility = View.VISIBLE
        holder.attached.visibility = View.GONE
        // Status "1" shows the attached area with an underlined trade id; "2" and "3" recolor the
        // amount with C1 and show the used date or a red expired label; any other code shows the
        // unused text.
        if (data.status_cd == "1") {
            holder.unused.visibility = View.GONE
            holder.attached.visibility = View.VISIBLE
            holder.tradeId.text = "#${data.trade_id}"
            // OR-ing keeps the view's existing paint flags and adds underline.
            holder.tradeId.paintFlags = holder.tradeId.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else if (data.status_cd == "2") {
            holder.couponAmount.setTextColor(ContextCompat.getColor(context, R.color.C1))
            holder.couponAmountText.setTextColor(ContextCompat.getColor(context, R.color.C1))
            holder.unused.setTypeface(null, Typeface.NORMAL)
            holder.unused.text = dateHyphenToSlashYMD(data.used_date) + " 利用"
        } else if (data.status_cd == "3") {
            holder.couponAmount.setTextColor(ContextCompat.getColor(context, R.color.C1))
            holder.couponAmountText.setTextColor(ContextCompat.getColor(context, R.color.C1))
            holder.unused.setTextColor(ContextCompat.getColor(context, R.color.red))
            holder.unused.setTypeface(null, Typeface.NORMAL)
            val spannableText = SpannableString("期限切れ")
            holder.unused.text = spannableText
        } else {
            holder.unused.text = "未利用"
        }

        // Only status "2" makes the button open the transaction; every other status opens the
        // coupon details.
        if(data.status_cd == "2") {
            holder.detailBtn.text = "利用した取引"
            holder.detailBtn.setOnClickListener {
                // The position is read at tap time, not captured at bind, so the record matches
                // the row's current place.
                selectedPosition = holder.adapterPosition
                val d = mData[selectedPosition]
                // 渡されたラムダ式を呼び出し
                d.trade_id?.let{
                    onTradeIdClick(it)
                }
            }
        }else{
            holder.detailBtn.text = "クーポン詳細"
            holder.detailBtn.setOnClickListener {
                selectedPosition = holder.adapterPosition
                val d = mData[selectedPosition]
                // 渡されたラムダ式を呼び出し
                val c: String? = d.condition_txt
                val n: String? = d.notice_txt
                // The callback fires only when both texts are present; if either is null the tap
                // does nothing.
                if (c != null && n != null) {
                    onClick(c, n)
                }
            }
        }

        // Bound for every row, though the trade id text is filled only for status "1"; a null
        // trade_id makes the tap do nothing.
        holder.tradeId.setOnClickListener {
            selectedPosition = holder.adapterPosition
            val d = mData[selectedPosition]
            // 渡されたラムダ式を呼び出し
            d.trade_id?.let{
                onTradeIdClick(it)
            }
        }

    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(data: List<CouponList>) {
        this.mData = data
    }
}
