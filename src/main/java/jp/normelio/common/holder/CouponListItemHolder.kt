package jp.normelio.common.holder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.normelio.R

/**
 * クーポンを一覧で表示する際のItemHolder
 */
class CouponListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * クーポン名
     */
    var couponName: TextView = itemView.findViewById(R.id.coupon_name)

    /**
     * クーポン詳細
     */
    var couponDetail: LinearLayout = itemView.findViewById(R.id.coupon_detail)

    /**
     * クーポン金額
     */
    var couponPrice: LinearLayout = itemView.findViewById(R.id.coupon_price)

    /**
     * クーポン対象数字
     */
    var couponAmount: TextView = itemView.findViewById(R.id.coupon_amount)

    /**
     * クーポン対象数字後のメッセージ
     */
    var couponAmountText: TextView = itemView.findViewById(R.id.coupon_amount_text)

    /**
     * 対象ブランド
     */
    var couponTarget: TextView = itemView.findViewById(R.id.coupon_target)

    /**
     * 有効期限
     */
    var couponLimit: TextView = itemView.findViewById(R.id.coupon_limit)

    /**
     * 獲得日時
     */
    var getDate: TextView = itemView.findViewById(R.id.get_date)

    /**
     * 表示文字
     */
    var unused: TextView = itemView.findViewById(R.id.unused)

    /**
     * クーポン取引IDのレイアウト
     */
    var attached: LinearLayout = itemView.findViewById(R.id.attached)

    /**
     * クーポン取引ID
     */
    var tradeId: TextView = itemView.findViewById(R.id.trade_id)

    /**
     * 詳細ボタン
     */
    var detailBtn: Button = itemView.findViewById(R.id.detail_btn)
}
