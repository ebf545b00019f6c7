/*
 * Builds a rounded action button by inflating a layout and applying builder options to its inner
 * action_btn_layout and its text and icon views. Resource-id options use -1 for unset, which keeps
 * the XML look, and the text color is resolved to a color int up front. build() runs the private
 * constructor once and returns the root FrameLayout. The small option then resizes only the inner
 * button.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.normelio.R;
import jp.normelio.common.utils.CommonUtils;

/**
 * Description: アクションを促すボタンのパーツ
 */
public class OvalActionButton {

    /**
     * Root of the inflated button, returned by getButton.
     */
    private FrameLayout baseActionBtn;

    private OvalActionButton(Builder builder) {

        LayoutInflater inflater = builder.inflater;
        Context context = inflater.getContext();
        String titleStr = builder.titleStr;
        int btnBackGround = builder.btnBackGround;
        int btnImg = builder.btnImg;
        // Resolves the color resource to a color int here. -1 stays -1, and the check before use
        // is made again on builder.textColor.
        int textColor = builder.textColor == -1 ? -1 : ContextCompat.getColor(context, builder.textColor);
        boolean smallBtn = builder.smallBtn;
        OnClickListener onClickListener = builder.onClickListener;

        FrameLayout btnLayout = (FrameLayout) inflater.inflate(R.layout.normelio_lock_action_btn_layout, null);
        baseActionBtn = btnLayout;

        // A background or icon id of -1 yields a null drawable, which the checks below treat as
        // unset.
        Drawable btnBackGroundImg =
            btnBackGround == -1 ? null : ContextCompat.getDrawable(context, btnBackGround);
        Drawable btnIcon =
            btnImg == -1 ? null : ContextCompat.getDrawable(context, btnImg);

        // アクションボタンの共通レイアウト
        FrameLayout actionBtnLayout = btnLayout.findViewById(R.id.action_btn_layout);
        // アクションボタンの文字
        TextView actionBtnText = btnLayout.findViewById(R.id.action_btn_text);

        // ボタンの文字をセット
        actionBtnText.setText(titleStr);
        // ボタンの文字色
        if (builder.textColor != -1) {
            actionBtnText.setTextColor(textColor);
        }
        // ボタンの背景画像をセット
        if (btnBackGroundImg != null) {
            actionBtnLayout.setBackground(btnBackGroundImg);
        }
        // ボタンにClickListenerをセット
        if (onClickListener != null) {
            // The listener goes on the inner layout, not on the returned root. Without one, the
            // inner layout keeps its XML click state.
            actionBtnLayout.setOnClickListener(onClickListener);
        }
        // ボタンのアイコンをセット
        ImageView actionBtnImg = btnLayout.findViewById(R.id.action_btn_img);
        // The icon view is made visible only when an icon is set.
        if (btnIcon != null) {
            actionBtnImg.setVisibility(View.VISIBLE);
            actionBtnImg.setImageDrawable(btnIcon);
        }

        // ボタンを小サイズにする場合
        if (smallBtn) {
            // Small mode fixes the inner button at 148 by 32 dp, converted to pixels by
            // CommonUtils.dpToPx and centered. This replaces its XML layout params.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                CommonUtils.dpToPx(context, 148),
                CommonUtils.dpToPx(context, 32),
                Gravity.CENTER);
            actionBtnLayout.setLayoutParams(params);

            // The one-argument setTextSize uses sp, so the text becomes 12 sp and bold.
            actionBtnText.setTextSize(12);
            actionBtnText.setTypeface(Typeface.DEFAULT_BOLD);

            // Elevation 0 takes away the inner button's elevation shadow.
            actionBtnLayout.setElevation(0);
        }

    }

    // ボタンのViewを返すGetter
    public FrameLayout getButton() {
        return baseActionBtn;
    }


    /**
     * Builderで、外部クラスから見えるconstructor部分を定義
     *
     */
    public static class Builder {

        // データ保持用変数
        public LayoutInflater inflater;
        public String titleStr;
        public int btnBackGround = -1;
        public int btnImg = -1;
        public int textColor = -1;
        /**
         * False by default, so the XML size, text size and elevation are kept.
         */
        public boolean smallBtn = false;
        public OnClickListener onClickListener;

        /**
         * 必須項目
         *
         * @param inflater inflater
         */
        public Builder(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        /**
         * @param titleStr ボタンに表示する文字列
         * @return Builder
         */
        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setBtnBackGround(int btnBackGround) {
            this.btnBackGround = btnBackGround;
            return this;
        }

        public Builder setBtnIcon(int btnImg) {
            this.btnImg = btnImg;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setSmallBtn(boolean smallBtn) {
            this.smallBtn = smallBtn;
            return this;
        }

        /**
         * Builderを元にオブジェクトを生成
         */
        public FrameLayout build() {
            // Each build() inflates a new button.
            OvalActionButton ovalActionBtn = new OvalActionButton(this);
            return ovalActionBtn.getButton();
        }

    }
}
