/*
 * Holds what a one-line menu row shows: a title and an icon given as a Drawable or as a URL path,
 * each null until set.
 */
package jp.normelio.common.property;

import android.graphics.drawable.Drawable;

public class OneLineMenuProperty {
    //大タイトルテキスト
    private String mTitleText;
    //アイコンDrawable
    private Drawable mIconDrawable;
    //URLのアイコン画像パス
    private String mIconUrlPath;

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String titleText) {
        this.mTitleText = titleText;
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
     * Both icon fields may be set at once, and this class does not pick between them.
     */
    public void setIconUrlPath(String iconUrlPath) {
        this.mIconUrlPath = iconUrlPath;
    }
}
