/*
 * Holds what a two-line menu row shows: a title, a subtitle, an icon given either as a Drawable or
 * as a URL path, and whether a badge is shown. Fields start null or false and are set one by one
 * through setters.
 */
package jp.normelio.common.property;

import android.graphics.drawable.Drawable;

public class DoubleLineMenuProperty {
    //大タイトルテキスト
    private String mTitleText;
    //小タイトルテキスト
    private String mSubTitleText;
    //アイコンDrawable
    private Drawable mIconDrawable;
    //URLのアイコン画像パス
    private String mIconUrlPath;
    //バッヂ表示の有無
    private boolean showBadge;

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String titleText) {
        this.mTitleText = titleText;
    }

    public String getSubTitleText() {
        return mSubTitleText;
    }

    public void setSubTitleText(String subTitleText) {
        this.mSubTitleText = subTitleText;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    public String getIconUrlPath() {
        return mIconUrlPath;
    }

    /**
     * Both icon fields can be set at once. The class does not pick between the Drawable and the
     * URL path, so that choice rests with the code that draws the row.
     */
    public void setIconUrlPath(String iconUrlPath) {
        this.mIconUrlPath = iconUrlPath;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    /**
     * showBadge is false until set.
     */
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
