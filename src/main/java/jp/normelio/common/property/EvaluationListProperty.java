/*
 * Holds one evaluation-list row: an update date, a trade title, the evaluation text, the trade id
 * and an icon Drawable. Each is stored and returned unchanged by a plain getter and setter pair.
 */
package jp.normelio.common.property;

import android.graphics.drawable.Drawable;

public class EvaluationListProperty {

    //更新日時
    private String updateDate;

    //取引タイトル
    private String tradeTitle;

    //評価
    private String evaluationText;

    //取引ID
    private String tradeId;

    //評価アイコン
    private Drawable evaluationImg;

    public Drawable getEvaluationImg() {
        return evaluationImg;
    }

    /**
     * The icon is kept as a Drawable reference, so rows given the same object share one instance.
     */
    public void setEvaluationImg(Drawable evaluationImg) {
        this.evaluationImg = evaluationImg;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public void setTradeTitle(String tradeTitle) {
        this.tradeTitle = tradeTitle;
    }

    public String getEvaluationText() {
        return evaluationText;
    }

    public void setEvaluationText(String evaluationText) {
        this.evaluationText = evaluationText;
    }

    public String getTradeId() {
        return tradeId;
    }

    /**
     * tradeId is a String that is never checked or parsed here; null stays null.
     */
    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
