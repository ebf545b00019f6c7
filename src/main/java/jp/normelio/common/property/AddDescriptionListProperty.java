/*
 * Carries one added-description entry for a list: its text, category and change date, four image
 * slots with a Drawable and a path string each, and a click listener for the image area. Every
 * member is a plain field behind a getter and setter with no checks. Each value stays null until
 * its setter runs, and nothing here alters what is stored.
 */
package jp.normelio.common.property;

import android.graphics.drawable.Drawable;

import jp.normelio.listener.OnItemClickListener;

/**
 * The image slots are numbered 1 to 4 and kept as separate fields rather than an array, so code
 * that walks them must call each numbered getter in turn.
 */
public class AddDescriptionListProperty {
    //変更した内容
    private String  addedDescriptionText;
    //変更したカテゴリ
    private String  addedDescriptionCategory;
    //商品画像1
    private Drawable addedDescriptionImg1;
    //商品画像2
    private Drawable addedDescriptionImg2;
    //商品画像3
    private Drawable addedDescriptionImg3;
    //商品画像4
    private Drawable addedDescriptionImg4;
    //画像パス
    private String addedDescriptionImgPath1;
    /**
     * Paths 2 to 4 pair with images 2 to 4 by number only. Nothing in the class keeps a Drawable
     * and its path in step, so a caller that replaces one must set the other too.
     */
    private String addedDescriptionImgPath2;
    private String addedDescriptionImgPath3;
    private String addedDescriptionImgPath4;
    //クリックリスナー
    private OnItemClickListener onImgLayoutClickListener;
    //変更した日時
    private String           changedDate;

    public String getAddedDescriptionText() {
        return addedDescriptionText;
    }

    public void setAddedDescriptionText(String addedDescriptionText) {
        this.addedDescriptionText = addedDescriptionText;
    }

    public String getAddedDescriptionCategory() {
        return addedDescriptionCategory;
    }

    public void setAddedDescriptionCategory(String addedDescriptionCategory) {
        this.addedDescriptionCategory = addedDescriptionCategory;
    }

    public Drawable getAddedDescriptionImg1() {
        return addedDescriptionImg1;
    }

    public void setAddedDescriptionImg1(Drawable addedDescriptionImg1) {
        this.addedDescriptionImg1 = addedDescriptionImg1;
    }

    public Drawable getAddedDescriptionImg2() {
        return addedDescriptionImg2;
    }

    public void setAddedDescriptionImg2(Drawable addedDescriptionImg2) {
        this.addedDescriptionImg2 = addedDescriptionImg2;
    }

    public Drawable getAddedDescriptionImg3() {
        return addedDescriptionImg3;
    }

    public void setAddedDescriptionImg3(Drawable addedDescriptionImg3) {
        this.addedDescriptionImg3 = addedDescriptionImg3;
    }

    public Drawable getAddedDescriptionImg4() {
        return addedDescriptionImg4;
    }

    public void setAddedDescriptionImg4(Drawable addedDescriptionImg4) {
        this.addedDescriptionImg4 = addedDescriptionImg4;
    }

    public String getAddedDescriptionImgPath1() {
        return addedDescriptionImgPath1;
    }

    public void setAddedDescriptionImgPath1(String addedDescriptionImgPath1) {
        this.addedDescriptionImgPath1 = addedDescriptionImgPath1;
    }

    public String getAddedDescriptionImgPath2() {
        return addedDescriptionImgPath2;
    }

    public void setAddedDescriptionImgPath2(String addedDescriptionImgPath2) {
        this.addedDescriptionImgPath2 = addedDescriptionImgPath2;
    }

    public String getAddedDescriptionImgPath3() {
        return addedDescriptionImgPath3;
    }

    public void setAddedDescriptionImgPath3(String addedDescriptionImgPath3) {
        this.addedDescriptionImgPath3 = addedDescriptionImgPath3;
    }

    public String getAddedDescriptionImgPath4() {
        return addedDescriptionImgPath4;
    }

    public void setAddedDescriptionImgPath4(String addedDescriptionImgPath4) {
        this.addedDescriptionImgPath4 = addedDescriptionImgPath4;
    }

    public OnItemClickListener getOnImgLayoutClickListener() {
        return onImgLayoutClickListener;
    }

    /**
     * The listener is only stored; this class never calls it, and a null value is kept as given.
     */
    public void setOnImgLayoutClickListener(OnItemClickListener onImgLayoutClickListener) {
        this.onImgLayoutClickListener = onImgLayoutClickListener;
    }

    public String getChangedDate() {
        return changedDate;
    }

    /**
     * changedDate is kept as text, so any ordering or formatting of dates is left to the caller.
     */
    public void setChangedDate(String changedDate) {
        this.changedDate = changedDate;
    }
}
