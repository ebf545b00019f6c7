/*
 * Builds one info row from a layout with a title, an optional detail line, an optional divider on
 * top, an optional right arrow and a red circle marker. A Builder collects the options, and
 * build() runs the private constructor once and returns the inflated FrameLayout. The constructor
 * only ever makes the divider, detail and arrow visible, never hides them, so they otherwise keep
 * their XML visibility. The red circle is the one part it always sets.
 */
package jp.normelio.common.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.normelio.R;

/**
 * 横長赤丸
 */
public class OneLineInfoItem {

    /**
     * Root of the inflated row, returned by getLayout.
     */
    private FrameLayout baseInfoLayout;

    private OneLineInfoItem(Builder builder) {
        LayoutInflater inflater = builder.inflater;
        String titleStr = builder.titleStr;
        String detailStr = builder.detailStr;
        OnClickListener onClickListener = builder.onClickListener;

        // xmlをinflate
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.normelio_lock_info, null);
        baseInfoLayout = layout;

        boolean isTop = builder.isTop;
        // isTop is true unless setTop(false) was called, because the Builder constructor sets it.
        // So by default the divider above the row is shown.
        if (isTop) {
            View view = layout.findViewById(R.id.diver_top);
            view.setVisibility(View.VISIBLE);
        }

        // コンポーネント
        TextView infoTextV = layout.findViewById(R.id.info_text);
        TextView detailsTextV = layout.findViewById(R.id.details_info);
        ImageView alertIconV = layout.findViewById(R.id.one_line_info_red_circle);

        // 各ビュー設定
        infoTextV.setText(titleStr);
        // The detail shows only for non-empty text; null or an empty string leaves the view as it
        // is in the XML.
        if (!TextUtils.isEmpty(detailStr)) {
            detailsTextV.setText(detailStr);
            detailsTextV.setVisibility(View.VISIBLE);
        }

        // クリックイベント設定
        if (onClickListener == null) {
            layout.setEnabled(false);
            layout.setFocusable(false);
        } else {
            layout.setOnClickListener(onClickListener);
        }

        // 右矢印作成
        ImageView rightArrow = layout.findViewById(R.id.right_arrow);
        // The arrow is only ever made visible here. The red circle below is set either way, to
        // INVISIBLE rather than GONE, so its space in the row stays.
        if (builder.rightArrowVisible) {
            rightArrow.setVisibility(View.VISIBLE);
        }

        // 赤丸作成
        alertIconV.setVisibility(builder.isShownRedCircle ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Public getter of the root, used by build().
     */
    public FrameLayout getLayout() {
        return baseInfoLayout;
    }

    /**
     * Builder with public fields. isTop starts true and rightArrowVisible and isShownRedCircle
     * start false, so a bare build() gives a top row with no arrow and no red circle.
     */
    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        public String titleStr;
        public String detailStr;
        public OnClickListener onClickListener;
        public boolean isTop;
        public boolean rightArrowVisible;
        public boolean isShownRedCircle;

        /**
         * 必須の変数
         *
         * @param inflater inflater
         */
        public Builder(LayoutInflater inflater) {
            this.inflater = inflater;
            isTop = true;
            rightArrowVisible = false;
        }

        /**
         * @param titleStr 説明のタイトル, サンプル: inflaterを使い貰ってくる
         *                 e.g. inflater.getContext().getString(R.string.post_return_receipt_case_not_absent_title),
         * @return Builder
         */
        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        /**
         * @param detailStr 項目の詳細, サンプル: inflaterを使い貰ってくる
         *                  e.g. inflater.getContext().getString(R.string.post_return_receipt_case_not_absent_title),
         * @return Builder
         */
        public Builder setDetailStr(String detailStr) {
            this.detailStr = detailStr;
            return this;
        }

        /**
         * @param onClickListener 説明パーツをタップした時のリスナ, サンプル: new View.OnClickListener(){}
         * @return Builder
         */
        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * @param isTop 一覧の一番上か一番上じゃないかの判定変数
         * @return Builder
         */
        public Builder setTop(boolean isTop) {
            this.isTop = isTop;
            return this;
        }

        /**
         * @param rightArrowVisible 個別パーツの右に矢印を表示するかどうか
         * @return Builder
         */
        public Builder setRightArrowVisible(boolean rightArrowVisible) {
            this.rightArrowVisible = rightArrowVisible;
            return this;
        }

        /**
         * 新規メッセージの赤丸表示するかの判定
         *
         * @param isShownRedCircle 赤丸表示するかどうか
         * @return Builder
         */
        public Builder setRedCircleVisibility(boolean isShownRedCircle) {
            this.isShownRedCircle = isShownRedCircle;
            return this;
        }

        public FrameLayout build() {
            // Each build() inflates a fresh row.
            OneLineInfoItem oneLineInfoItem = new OneLineInfoItem(this);
            return oneLineInfoItem.getLayout();
        }

    }

}
