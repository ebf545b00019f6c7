/*
 * Builds an input row for a stock listing: a title, a sub text and an optional bottom block with
 * its own text. The Builder takes the title, sub text and required flag up front, and build() runs
 * the private constructor once and returns the inflated FrameLayout. The sub text shows either the
 * given text or, when there is no sub content at all, a required or optional label chosen by the
 * required flag.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.normelio.R;

/**
 * Description: ストック出品用シングルテキストパーツ
 */
public class SellStockSingleTextItem {

    /**
     * Root of the inflated row, returned by getView.
     */
    private FrameLayout baseInfoLayout;


    private SellStockSingleTextItem(Builder builder) {

        LayoutInflater inflater = builder.inflater;
        Context context = inflater.getContext();
        OnClickListener onClickListener = builder.onClickListener;


        //xmlをinflate
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.parts_edit_item, null);
        baseInfoLayout = layout;

        TextView titleTextV = baseInfoLayout.findViewById(R.id.title_text);
        titleTextV.setText(builder.titleStr);

        String subTitleStr = builder.subStr;
        String subBottomStr = builder.subBottomStr;
        boolean showBottomLayout = builder.showBottomLayout;

        TextView subTitleTextV = baseInfoLayout.findViewById(R.id.sub_text);
        LinearLayout bottomLayout = baseInfoLayout.findViewById(R.id.item_bottom);
        TextView subBottomTextV = baseInfoLayout.findViewById(R.id.sub_text_bottom);

        // Any sub content, whether sub text, bottom text or the bottom-block flag, selects the
        // given text in C1. Only with none of them does the required or optional label appear, in
        // C12. For example, an empty subStr with no bottom text and required true shows the
        // required label.
        if (!TextUtils.isEmpty(subTitleStr) || showBottomLayout || !TextUtils.isEmpty(subBottomStr)) {
            subTitleTextV.setVisibility(View.VISIBLE);
            subTitleTextV.setText(subTitleStr);
            subTitleTextV.setTextColor(ContextCompat.getColor(context, R.color.C1));
        } else {
            // This branch leaves the sub text's visibility as it is in the XML.
            subTitleTextV.setText(builder.required ? "（必須）" : "（任意）");
            subTitleTextV.setTextColor(ContextCompat.getColor(context, R.color.C12));
        }
        // Bottom text is shown only with the flag. For example, subBottomStr "abc" with
        // showBottomLayout false shows an empty but visible sub text and hides the bottom block.
        if(showBottomLayout) {
            //下のルールパーツを表示する場合
            if (TextUtils.isEmpty(subTitleStr)) {//サブタイトルの表示を切る
                // With the bottom block on and no sub text, the sub text is hidden, so the row
                // shows the title and then the bottom block.
                subTitleTextV.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            subBottomTextV.setText(subBottomStr);
            subBottomTextV.setTextColor(ContextCompat.getColor(context, R.color.C1));
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // The listener is set without a null check, and the row is never disabled.
        layout.setOnClickListener(onClickListener);

    }

    // メニュー項目のViewを返すGetter
    private FrameLayout getView() {
        return baseInfoLayout;
    }


    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        public String titleStr;
        public String subStr;
        public boolean required;
        public String subBottomStr;
        public boolean showBottomLayout = false;
        public OnClickListener onClickListener;


        /**
         * 必須項目
         *
         * @param inflater      inflater
         * @param titleStr      タイトルの文字列
         * @param subStr 内容
         * @param required 必須か任意か(サブタイトルに対して)
         */
        public Builder(LayoutInflater inflater, String titleStr, String subStr, boolean required) {
            this.inflater = inflater;
            this.titleStr = titleStr;
            this.subStr = subStr;
            this.required = required;
        }

        /**
         * @param subStr サブタイトルの文字列, サンプル: inflaterを使い貰ってくる
         *               e.g. inflater.getContext().getString(R.string.post_return_receipt_case_not_absent_title),
         * @return Builder
         */
        public Builder setSubTitle(String subStr) {
            // Overwrites the subStr given to the constructor.
            this.subStr = subStr;
            return this;
        }


        /**
         * @param subBottomStr サブタイトルの最下部にある文字列, サンプル: inflaterを使い貰ってくる
         *                     e.g. inflater.getContext().getString(R.string.post_return_receipt_case_not_absent_detail),
         * @return Builder
         */
        public Builder setSubBottomStr(String subBottomStr) {
            this.subBottomStr = subBottomStr;
            return this;
        }

        /**
         * @param showBottomLayout サブタイトル最下部のパーツを表示するかどうか
         * @return Builder
         */
        public Builder setShowBottomLayout(boolean showBottomLayout) {
            this.showBottomLayout = showBottomLayout;
            return this;
        }


        /**
         * @param onClickListener 入力パーツをタップした時のリスナ, サンプル: new View.OnClickListener(){}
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
            SellStockSingleTextItem sellStockSingleTextItem = new SellStockSingleTextItem(this);
            return sellStockSingleTextItem.getView();
        }

    }

}
