/*
 * Builds one inflated menu row with an icon on the left, text in the middle and a right arrow.
 * Callers fill a Builder with chained setters and call build(), which runs the private constructor
 * once and returns the inflated FrameLayout. Int options use -1 to mean unset, so the value from
 * the XML layout stays.
 */
package jp.normelio.common.view;

import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import jp.normelio.R;
import jp.normelio.common.utils.CommonUtils;

/**
 * Description: 左アイコン、中文字列、右矢印付き1行のパーツ
 */
public class MenuItemSingleLine {
    /**
     * Root of the inflated row, set once in the constructor and handed out by getView.
     */
    private FrameLayout baseInfoLayout;

    private MenuItemSingleLine(Builder builder) {

        LayoutInflater inflater = builder.inflater;
        String menuText = builder.menuText;
        int menuTextSizeSp = builder.menuTextSizeSp;
        int menuIcon = builder.menuIcon;
        int menuTextColor = builder.menuTextColor;
        Uri iconUri = builder.iconUri;
        OnClickListener onClickListener = builder.onClickListener;

        //xmlをinflate
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.list_menu_item_single_line, null);
        // The row is inflated with a null root, so it has no parent and the caller must add it;
        // layout attributes on the XML root are not applied.
        baseInfoLayout = layout;

        // コンポーネント
        TextView menuTextV = layout.findViewById(R.id.list_text);
        ImageView menuIconV = layout.findViewById(R.id.list_icon);
        ImageView rightArrowV = layout.findViewById(R.id.right_arrow);

        // 各ビュー設定
        menuTextV.setText(menuText);
        // -1 is the unset marker for size, color and icon. Any other size is taken as sp; the
        // color and icon are resource ids resolved through the inflater's context.
        if(menuTextSizeSp != -1) {
            menuTextV.setTextSize(TypedValue.COMPLEX_UNIT_SP, menuTextSizeSp);
        }
        if(menuTextColor != -1) {
            menuTextV.setTextColor(ContextCompat.getColor(inflater.getContext(), menuTextColor));
        }
        // A drawable resource wins over a URI. With both set, for example R.drawable.file_mark and
        // an iconUri, only the resource is shown; with neither, the XML image stays.
        if(menuIcon != -1) {
            menuIconV.setImageDrawable(
                ContextCompat.getDrawable(inflater.getContext(), menuIcon));
        }
        else if(iconUri != null) {
            // Uses the fragment that was passed together with the URI in setIconUri.
            CommonUtils.showPicture(builder.fragment, iconUri, menuIconV, true);
        }

        // クリックイベント設定
        if (onClickListener == null) {
            layout.setEnabled(false);
            layout.setFocusable(false);
        } else {
            layout.setOnClickListener(onClickListener);
        }

        // The arrow is shown for every row, whatever the builder holds.
        rightArrowV.setVisibility(View.VISIBLE);

    }

    // メニュー項目のViewを返すGetter
    private FrameLayout getView() {
        // Private, but the nested Builder can still reach it and is its only caller.
        return baseInfoLayout;
    }


    /**
     * Options live in public fields. Only inflater and menuText are required; the rest keep -1 or
     * null unless a setter is called.
     */
    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        public String menuText;
        public int menuTextSizeSp = -1;
        public int menuTextColor = -1;
        public int menuIcon = -1;
        public Fragment fragment;
        public Uri iconUri;
        public OnClickListener onClickListener;

        /**
         * 必須項目
         *
         * @param inflater inflater
         * @param menuText 中央のメニューのタイトル
         */
        public Builder(LayoutInflater inflater, String menuText) {
            this.inflater = inflater;
            this.menuText = menuText;
        }

        public Builder setMenuTextSizeSp(int menuTextSizeSp) {
            this.menuTextSizeSp = menuTextSizeSp;
            return this;
        }


        public Builder setMenuTextColor(int menuTextColor) {
            this.menuTextColor = menuTextColor;
            return this;
        }

        /**
         * @param menuIcon メニューのアイコン(左端に表示), サンプル: R.drawable.file_mark
         * @return Builder
         */
        public Builder setMenuIcon(int menuIcon) {
            this.menuIcon = menuIcon;
            return this;
        }

        public Builder setIconUri(Fragment fragment, Uri iconUri) {
            this.fragment = fragment;
            this.iconUri = iconUri;
            return this;
        }


        /**
         * @param onClickListener メニュータップ時のリスナー, サンプル: new View.OnClickListener(){}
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
            // Each call inflates a new row, so one builder can produce several identical views.
            MenuItemSingleLine menuItemSingleLine = new MenuItemSingleLine(this);
            return menuItemSingleLine.getView();
        }

    }

}
