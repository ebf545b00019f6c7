package jp.normelio.common.holder

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import jp.normelio.R

/**
 * 使用するクーポンを一覧から選ぶ際のItemHolder
 */
class CouponUseListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * クーポンのカード
     */
    var couponCard: CardView = itemView.findViewById(R.id.coupon_card)

    /**
     * テキスト全てのレイアウト
     */
    var couponItemLayout: ConstraintLayout = itemView.findViewById(R.id.coupon_item_layout)

    /**
     * ラジオボタン
     */
    var couponListRadioBtn: RadioButton = itemView.findViewById(R.id.coupon_list_radio_btn)

    /**
     * クーポン情報を含むテキストのレイアウト
     */
    var couponListItem: LinearLayout = itemView.findViewById(R.id.coupon_list_item)

    /**
     * クーポン名
     */
    var couponName: TextView = itemView.findViewById(R.id.coupon_name)

    /**
     * クーポン金額
     */
    var couponAmount: TextView = itemView.findViewById(R.id.coupon_amount)

    /**
     * 対象ブランド
     */
    var couponTarget: TextView = itemView.findViewById(R.id.coupon_target)

    /**
     * 有効期限
     */
    var couponLimit: TextView = itemView.findViewById(R.id.coupon_limit)

    /**
     * 追加表示のレイアウト
     */
    var couponListItemAdd: ConstraintLayout = itemView.findViewById(R.id.coupon_list_item_add)

    /**
     * 獲得日時
     */
    var getDate: TextView = itemView.findViewById(R.id.get_date)

    /**
     * 表示文字
     */
    var unused: TextView = itemView.findViewById(R.id.unused)

    /**
     * 詳細ボタン
     */
    var detailBtn: Button = itemView.findViewById(R.id.detail_btn)

    /**
     * クーポンを使用しないテキスト
     */
    var noUseCoupon: TextView = itemView.findViewById(R.id.not_use_coupon)
}
