/*
 * Builds one icon of a stock menu: an icon tinted with one color, an optional counter and an
 * optional status text. The Builder takes the inflater and a required drawable resource id.
 * build() runs the private constructor once and returns the menu_icon_layout found inside the
 * inflated view, which also carries the click handling.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import jp.normelio.R;

/**
 * Description: ストックを画面共通で使っているメニュー中のパーツ
 */
public class StockMenuIcon {

    /**
     * Looked up by id inside the inflated view; this view, not the inflated root, is what build()
     * returns.
     */
    private ConstraintLayout menuIconLayout;

    private StockMenuIcon(Builder builder) {

        LayoutInflater inflater = builder.inflater;
        Context context = inflater.getContext();
        String menuCounter = builder.menuCounter;
        String menuStatus = builder.menuStatus;
        int menuIcon = builder.menuIcon;
        OnClickListener onClickListener = builder.onClickListener;

        // xmlをinflate
        View view = inflater.inflate(R.layout.stock_menu_icon, null);
        menuIconLayout = view.findViewById(R.id.menu_icon_layout);

        TextView counterTextV = view.findViewById(R.id.menu_counter);
        TextView statusTextV = view.findViewById(R.id.menu_status);
        ImageView iconV = view.findViewById(R.id.menu_icon);

        // 各ビュー設定
        if (TextUtils.isEmpty(menuCounter)) {
            counterTextV.setVisibility(View.GONE);
        } else {
            counterTextV.setText(menuCounter);
            counterTextV.setTextColor(ContextCompat.getColor(context, builder.color));
        }

        if (TextUtils.isEmpty(menuStatus)) {
            statusTextV.setVisibility(View.GONE);
        } else {
            statusTextV.setText(menuStatus);
            // When a status is shown, the icon gets 16 px of left padding and 8 px of right
            // padding. setPadding takes pixels, not dp.
            iconV.setPadding(16,0,8,0);
        }

        // The same builder color tints the icon and colors the status text, which is set even when
        // it is hidden.
        iconV.setColorFilter(ContextCompat.getColor(context, builder.color));
        statusTextV.setTextColor(ContextCompat.getColor(context, builder.color));

        // menuIcon has no unset marker, so it must be a valid drawable resource id.
        iconV.setImageDrawable(ContextCompat.getDrawable(inflater.getContext(), menuIcon));

        // クリックイベント設定
        if (onClickListener == null) {
            menuIconLayout.setEnabled(false);
            menuIconLayout.setFocusable(false);
        } else {
            menuIconLayout.setOnClickListener(onClickListener);
        }

    }

    // メニュー項目のViewを返すGetter
    private ConstraintLayout getView() {
        return menuIconLayout;
    }


    /**
     * Builderで、外部クラスから見えるconstructor部分を定義
     *
     */
    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        public String menuCounter;
        public String menuStatus;
        public int menuIcon;
        /**
         * Default color resource. color always holds a color resource id, which is resolved with
         * ContextCompat.getColor, and never a color int.
         */
        public int color = R.color.C4;
        public OnClickListener onClickListener;

        /**
         * 必須項目
         *
         * @param inflater inflater
         */
        public Builder(LayoutInflater inflater, int menuIcon) {
            this.inflater = inflater;
            this.menuIcon = menuIcon;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setColor(Integer color) {
            // A null color keeps the current value, which is R.color.C4 by default.
            if (null != color)
                this.color = color;
            return this;
        }

        public Builder setCounter(String menuCounter) {
            this.menuCounter = menuCounter;
            return this;
        }

        public Builder setStatus(String menuStatus) {
            this.menuStatus = menuStatus;
            return this;
        }

        public ConstraintLayout build() {
            // Each build() inflates a new icon.
            StockMenuIcon stockMenuIcon = new StockMenuIcon(this);
            return stockMenuIcon.getView();
        }

    }

}
