/*
 * Shows a single-choice list of CouponList entries, marking one row as selected with a checked
 * radio button and highlight colors. selectedPosition starts at 1 when isAttached is true and 0
 * otherwise, and each bind compares the row position with it. Tapping a row's radio button or
 * layout moves the selection and redraws all rows, while the detail button hands the coupon's
 * condition and notice texts to the onClick callback.
 */
package jp.normelio.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import jp.normelio.R
import jp.normelio.common.bean.receive.coupon.CouponList
import jp.normelio.common.holder.CouponUseListItemHolder
import jp.normelio.common.utils.CommonUtils
import java.util.ArrayList

class UseCouponListAdapter(
        val context: Context,
        val onClick: (String, String) -> Unit,
        var isAttached: Boolean
) : RecyclerView.Adapter<CouponUseListItemHolder>() {

    private var mData: List<CouponList> = ArrayList()
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Readable from outside but with a private setter, so only the click handlers set in
     * onBindViewHolder change it.
     */
    var selectedPosition = if (isAttached) 1 else 0
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponUseListItemHolder {
        val view = mInflater.inflate(R.layout.use_coupon_list_item, parent, false)
        return CouponUseListItemHolder(view)
    }

    override fun onBindViewHolder(holder: CouponUseListItemHolder, position: Int) {
        val item = mData[position]

        val endDate = CommonUtils.dateHyphenToSlashYMD(item.end_date)
        val getDate = CommonUtils.dateHyphenToSlashYMD(item.acquire_date)
        // A row whose name_txt equals this fixed text hides both coupon detail views and shows the
        // noUseCoupon view instead.
        val nonUseCoupon = (item.name_txt == "クーポンを利用しない")

        if (nonUseCoupon) {
            holder.noUseCoupon.visibility = View.VISIBLE
            holder.couponListItem.visibility  = View.GONE
            holder.couponListItemAdd.visibility = View.GONE
        } else {
            holder.noUseCoupon.visibility = View.GONE
            holder.couponListItem.visibility  = View.VISIBLE
            holder.couponListItemAdd.visibility = View.VISIBLE
        }

        holder.couponListRadioBtn.isChecked = (position == selectedPosition)

        holder.couponName.text = item.name_txt
        holder.couponAmount.text = "${item.amount}円OFF"
        holder.couponTarget.text = "${item.use_txt}を値引きします"
        holder.couponLimit.text = "有効期限 $endDate"
        holder.getDate.text = "$getDate 獲得"

        holder.couponCard.setCardBackgroundColor(
                ContextCompat.getColor(
                        context, if (position == selectedPosition) R
                        .color.C12 else R.color.C6
                )
        )

        holder.couponItemLayout
                .setBackgroundColor(
                        ContextCompat.getColor(
                                context, if (position == selectedPosition) R.color.coupon_card_select else R
                                .color.white
                        )
                )

        // Records this row as selected, then calls onClick only when both condition_txt and
        // notice_txt are non-null.
        holder.detailBtn.setOnClickListener {
            selectedPosition = holder.adapterPosition

            val data = mData[selectedPosition]
            val condition = data.condition_txt
            val notice = data.notice_txt
            if (condition != null && notice != null) {
                onClick(condition, notice)
            }
        }

        // notifyDataSetChanged rebinds every row, which is what unchecks the previously selected
        // row and recolors both its card and the new one.
        val setChecked = { _: View ->
            //selectedPositionにアダブタ番号をセット
            selectedPosition = holder.adapterPosition
            notifyDataSetChanged()
            Unit
        }

        holder.couponListRadioBtn.setOnClickListener(setChecked)
        holder.couponItemLayout.setOnClickListener(setChecked)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Stores the caller's list itself, without copying or notifying, so later changes to that list
     * show up here.
     */
    fun setData(data: List<CouponList>) {
        mData = data
    }
}
