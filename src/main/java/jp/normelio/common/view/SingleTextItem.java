/*
 * Builds a one-line settings row with a title, an optional icon to the right of the title, an
 * optional right arrow and an optional tap listener. The Builder starts with the inflater and
 * title, and chained setters adjust it. build() runs the private constructor once and returns the
 * inflated FrameLayout.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.normelio.R;

/**
 * Description: 文字列と文字列右に矢印が付いている1行のパーツ
 */
public class SingleTextItem {

    /**
     * Root of the inflated row, returned by getView.
     */
    private FrameLayout baseInfoLayout;

    private SingleTextItem(Builder builder) {

        LayoutInflater inflater = builder.inflater;
        Context context = inflater.getContext();
        String titleStr = builder.titleStr;
        OnClickListener onClickListener = builder.onClickListener;

        // xmlをinflate 
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.single_text_item, null);
        baseInfoLayout = layout;

        //コンポーネント
        TextView menuTitle = layout.findViewById(R.id.item_title);
        ImageView rightArrow = layout.findViewById(R.id.right_arrow);
        ImageView rightIcon = layout.findViewById(R.id.text_right_icon);

        menuTitle.setText(titleStr);
        // Black is the only color that can be chosen; without setTextColorBlack the XML color
        // stays.
        if (builder.isTextColorChange) {
            menuTitle.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        // isShowRightArrow holds a visibility value. Anything other than View.VISIBLE gives
        // INVISIBLE, so the arrow's space is kept even when it is hidden.
        rightArrow.setVisibility(builder.isShowRightArrow == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        // -1 means no icon and removes it with GONE, so it takes no space. Any other value must be
        // a drawable resource id.
        if (builder.textRightIcon == -1) {
            rightIcon.setVisibility(View.GONE);
        } else {
            rightIcon.setImageDrawable(ContextCompat.getDrawable(context, builder.textRightIcon));
        }
        
        // A row without a listener is disabled and unfocusable.
        if (onClickListener == null) {
            layout.setEnabled(false);
            layout.setFocusable(false);
        } else {
            layout.setOnClickListener(onClickListener);
        }
    }
    
    // メニュー項目のViewを返すGetter
    private FrameLayout getView() {
        return baseInfoLayout;
    }
    

    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        public String titleStr;
        public OnClickListener onClickListener;
        /**
         * Starts INVISIBLE, and setRightArrow is the only way to show the arrow.
         */
        public int isShowRightArrow = View.INVISIBLE;
        public int textRightIcon = -1;
        public boolean isTextColorChange = false;

        /**
         * 必須の変数
         *
         * @param inflater inflater
         * @param titleStr 設定ページの項目
         */
        public Builder(LayoutInflater inflater, String titleStr) {
            this.inflater = inflater;
            this.titleStr = titleStr;
        }

        public Builder setTextRightIcon(int textRightIcon) {
            this.textRightIcon = textRightIcon;
            return this;
        }
        
        public Builder setRightArrow() {
            this.isShowRightArrow = View.VISIBLE;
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
         * Builderを元にオブジェクトを生成
         */
        public FrameLayout build() {
            // Each build() inflates a new row.
            SingleTextItem singleTextItem = new SingleTextItem(this);
            return singleTextItem.getView();
        }

        public Builder setTextColorBlack() {
            isTextColorChange = true;
            return this;
        }
    }
}
