/*
 * Holds the views of one stock trade list row, found by id once when the holder is created so that
 * binding code can set text, images and visibility without searching the row again.
 */
package jp.normelio.common.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.normelio.R

class StockTradeListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Every lookup runs in the constructor, so the inflated row must contain each of these ids; a
     * missing one gives null, which the non-null property types reject, and construction fails.
     */
    var productNumber: TextView = itemView.findViewById(R.id.product_number)
    var tradePic: ImageView = itemView.findViewById(R.id.trade_pic)
    var productStatus: FrameLayout = itemView.findViewById(R.id.product_status)
    var productStatusText: TextView = itemView.findViewById(R.id.product_status_text)
    var baseLayout: RelativeLayout = itemView.findViewById(R.id.base_layout)

    var productTitle: TextView = itemView.findViewById(R.id.product_title)
    var provideDate: TextView = itemView.findViewById(R.id.provide_date)
    var productPrice: TextView = itemView.findViewById(R.id.product_price)

    var payLimitCaution: TextView = itemView.findViewById(R.id.pay_limit_caution)
    var payLimitDate: TextView = itemView.findViewById(R.id.pay_limit_date)

    var promiseMemoTransition: TextView = itemView.findViewById(R.id.promise_memo_transition)

    var exclamationIcon: ImageView = itemView.findViewById(R.id.exclamation_icon)
    var menuIcon: ImageView = itemView.findViewById(R.id.menu_icon)

}
