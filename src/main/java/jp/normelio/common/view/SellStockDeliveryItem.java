/*
 * Builds a delivery-method row for a stock listing. The left column has a title and a body, each
 * rendered from HTML; the right column has a subtitle, a delivery type name and a price text. The
 * right-hand data comes through the Builder constructor and the left texts through setLeftTitle;
 * build() runs the private constructor once and returns the inflated FrameLayout. Left texts
 * follow a three-way rule: null gives a default string resource, an empty string hides the view,
 * and any other text is shown.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import jp.normelio.R;
import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;

/**
 * Description: ストック出品用の配送方法パーツ
 */
public class SellStockDeliveryItem {
    /**
     * Root of the inflated row, returned by getView.
     */
    private FrameLayout baseInfoLayout;

    private SellStockDeliveryItem(Builder builder) {

        LayoutInflater inflater = builder.inflater;
        Context context = inflater.getContext();
        OnClickListener onClickListener = builder.onClickListener;

        //xmlをinflate
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.parts_edit_delivery_item, null);
        baseInfoLayout = layout;

        // Must be non-null, because its name and price_txt fields are read below without a check.
        Anonymous_invoice_array rightBodyData = builder.rightBodyData;

        //左用コード
        TextView leftTitleTextV = baseInfoLayout.findViewById(R.id.delivery_title);
        // Made visible first so that only the empty-string case hides it. For example, a null
        // leftTitleStr shows R.string.anonymous_delivery_on, an empty string hides the title, and
        // "<b>x</b>" shows x in bold.
        leftTitleTextV.setVisibility(View.VISIBLE);
        if (builder.leftTitleStr != null) {
            if (TextUtils.equals(builder.leftTitleStr, "")) {
                leftTitleTextV.setVisibility(View.GONE);
            } else {
                // FROM_HTML_MODE_LEGACY parses the text as HTML, so markup is rendered rather than
                // shown as typed.
                leftTitleTextV.setText(HtmlCompat.fromHtml(builder.leftTitleStr, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        } else {
            leftTitleTextV.setText(HtmlCompat.fromHtml(context.getString(R.string.anonymous_delivery_on), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        TextView leftBodyTextV = baseInfoLayout.findViewById(R.id.delivery_body);
        // The body color is set to R.color.C1 in every case, before the text is chosen.
        leftBodyTextV.setTextColor(ContextCompat.getColor(context, R.color.C1));
        leftBodyTextV.setVisibility(View.VISIBLE);
        if (builder.leftBodyStr != null) {
            if (TextUtils.equals(builder.leftBodyStr, "")) {
                leftBodyTextV.setVisibility(View.GONE);
            } else {
                leftBodyTextV.setText(HtmlCompat.fromHtml(builder.leftBodyStr, HtmlCompat.FROM_HTML_MODE_LEGACY));
            }
        } else {
            leftBodyTextV.setText(HtmlCompat.fromHtml(context.getString(R.string.promise_memo_delivery_text), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        // 右用コード、共通
        TextView subtitleTextV = baseInfoLayout.findViewById(R.id.delivery_subtitle_text);
        // Right-hand texts show only when non-empty; null and an empty string both hide them. They
        // are set as plain text, not HTML.
        if (!TextUtils.isEmpty(builder.rightTitleStr)) {
            subtitleTextV.setVisibility(View.VISIBLE);
            subtitleTextV.setText(builder.rightTitleStr);
        } else {
            subtitleTextV.setVisibility(View.GONE);
        }
        TextView deliveryTypeTextV = baseInfoLayout.findViewById(R.id.delivery_type);
        if (!TextUtils.isEmpty(rightBodyData.name)) {
            deliveryTypeTextV.setVisibility(View.VISIBLE);
            deliveryTypeTextV.setText(rightBodyData.name);
        } else {
            deliveryTypeTextV.setVisibility(View.GONE);
        }
        TextView priceTextV = baseInfoLayout.findViewById(R.id.delivery_price);
        if (!TextUtils.isEmpty(rightBodyData.price_txt)) {
            priceTextV.setVisibility(View.VISIBLE);
            priceTextV.setText(rightBodyData.price_txt);
        } else {
            priceTextV.setVisibility(View.GONE);
        }

        // The listener is set without a null check. Unlike the menu rows, this row is never
        // disabled.
        layout.setOnClickListener(onClickListener);

    }

    // メニュー項目のViewを返すGetter
    private FrameLayout getView() {
        return baseInfoLayout;
    }


    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        /**
         * Both are null by default, which selects the default strings in the constructor.
         */
        public String leftTitleStr, leftBodyStr;
        public String rightTitleStr;
        public Anonymous_invoice_array rightBodyData;
        public OnClickListener onClickListener;


        /**
         * 必須項目
         *
         * @param inflater      inflater
         */
        public Builder(LayoutInflater inflater, String rightTitleStr, Anonymous_invoice_array rightBodyData) {
            // rightTitleStr may be null or empty to hide the subtitle, but rightBodyData is
            // required.
            this.inflater = inflater;

            //右用
            this.rightTitleStr = rightTitleStr;
            this.rightBodyData = rightBodyData;
        }

        /**
         * @param leftTitleStr  左のタイトル
         * @param leftBodyStr 左の内容
         * @return Builder
         */
        public Builder setLeftTitle(String leftTitleStr, String leftBodyStr) {
            this.leftTitleStr = leftTitleStr;
            this.leftBodyStr = leftBodyStr;
            return this;
        }

        /**
         * @param onClickListener 入力パーツをタップした時のリスナ
         * @return Builder
         */
        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Builderを元にオブジェクトを生成
         */
        public FrameLayout build() {
            // Each build() inflates a new row.
            SellStockDeliveryItem sellStockDeliveryItem = new SellStockDeliveryItem(this);
            return sellStockDeliveryItem.getView();
        }

    }

}
