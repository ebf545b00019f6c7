/*
 * Holds what one trade-list row shows: user icon, title, price, order count, status icon and
 * colours, and badge. It also holds a tag, the partner nickname, payment and receipt-limit dates
 * with their own show flags, and coupon data. Each getter and setter stores and returns its value
 * unchanged, with no checks and no link between fields. The show flags and the values they govern
 * must therefore be set together by the caller. Strings and Drawables start null, flags false and
 * colour ints 0.
 */
package jp.normelio.common.property;

import android.graphics.drawable.Drawable;

/**
 * Price, order count, dates and coupon values are Strings that are never parsed or reformatted
 * here, so the row gets them exactly as set.
 */
public class TradeListProperty {
    //アイコンDrawable
    private Drawable tradeUserIcon;
    //タイトルTextView
    private String   titleText;
    //価格TextView
    private String   priceText;
    //注文数TextView
    private String   orderI;
    //ステータスIcon
    private Drawable statusIcon;
    //バッヂ表示
    private boolean  showBadge;
    //画像のパス
    private String   itemImagePath;
    //ステータスTextカラー
    private int      textColor;
    //ステータスBackカラー
    private int      backgroundColor;
    //取引ID
    private String   displayTradeId;
    //タグのカラー
    private int      tagColor;
    //タグのテキスト
    private String   tagText;
    //タグの表示/非表示
    private boolean  isShowTag;
    //タグの一時代表
    private boolean  isTagActiv;
    //取引相手ニックネーム
    private String  partnerNickName;
    //入金日表示/非表示
    private boolean showPaymentDate;
    //入金日(お支払い期限/入金済み日)
    private String paymentDate;
    //受け取り期限表示/非表示
    private boolean showPaymentLimitDate;
    //受け取り期限
    private String paymentLimitDate;
    //クーポン利用
    private String couponUse;

    //クーポンId
    private String couponId;
    //クーポンステータス
    private String couponStatus;

    // アイコン
    public Drawable getTradeUserIcon() {
        return tradeUserIcon;
    }

    public void setTradeUserIcon(Drawable tradeUserIcon) {
        this.tradeUserIcon = tradeUserIcon;
    }

    // タイトル
    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    // 金額
    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    // 注文数
    public String getOrderI() {
        return orderI;
    }

    /**
     * orderI is a String, not a number, so arithmetic on it needs parsing and a null check.
     */
    public void setOrderI(String orderI) {
        this.orderI = orderI;
    }

    // ステータス
    public Drawable getStatusIcon() {
        return statusIcon;
    }

    public void setStatusIcon(Drawable statusIcon) {
        this.statusIcon = statusIcon;
    }

    // バッジの表示
    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }


    // アイテムイメージ
    public String getItemImagePath() {
        return itemImagePath;
    }

    public void setItemImagePath(String imgPath) {
        this.itemImagePath = imgPath;
    }

    // テキストカラー
    public int getTextColor() {
        return textColor;
    }

    /**
     * textColor, backgroundColor and tagColor are ints that stay 0 until set. The class does not
     * say whether they hold a colour value or a resource id.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    // 背景カラー
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    //取引ID
    public String getDisplayTradeId() {
        return displayTradeId;
    }
    public void setDisplayTradeId(String displayTradeId) {
        this.displayTradeId = displayTradeId;
    }


    //タグのカラー
    public int getTagColor() {
        return tagColor;
    }

    public void setTagColor(int tagColor) {
        this.tagColor = tagColor;
    }
    //タグのテキスト
    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
    //タグの表示/非表示
    public boolean isShowTag() {
        return isShowTag;
    }

    /**
     * The field is isShowTag while the setter takes showTag, so the accessors follow the is/set
     * pattern for a boolean named showTag.
     */
    public void setShowTag(boolean showTag) {
        isShowTag = showTag;
    }
    //タグの一時代表
    public boolean isTagActiv() {
        return isTagActiv;
    }

    /**
     * isTagActiv is independent of isShowTag; setting one leaves the other unchanged.
     */
    public void setTagActiv(boolean tagActiv) {
        isTagActiv = tagActiv;
    }

    //取引相手ニックネーム
    public String getPartnerNickName() {
        return partnerNickName;
    }

    public void setPartnerNickName(String partnerNickName) {
        this.partnerNickName = partnerNickName;
    }
    //入金日
    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }
    //入金日表示/非表示
    public boolean getShowPaymentDate() {
        // Unlike isShowBadge and isShowTag, this boolean getter uses the get prefix, as does
        // getShowPaymentLimitDate.
        return showPaymentDate;
    }

    /**
     * Turning this flag on does not fill paymentDate, which stays null until set on its own.
     */
    public void setShowPaymentDate(boolean showPaymentDate) {
        this.showPaymentDate = showPaymentDate;
    }

    //受け取り期限
    public String getPaymentLimitDate() {
        return paymentLimitDate;
    }

    public void setPaymentLimitDate(String paymentLimitDate) {
        this.paymentLimitDate = paymentLimitDate;
    }
    //受け取り期限表示/非表示
    public boolean getShowPaymentLimitDate() {
        return showPaymentLimitDate;
    }

    /**
     * As with the payment date, this flag and paymentLimitDate are set separately.
     */
    public void setShowPaymentLimitDate(boolean showPaymentLimitDate) {
        this.showPaymentLimitDate = showPaymentLimitDate;
    }
    //クーポン利用
    public String getCouponUse() {
        return couponUse;
    }
    /**
     * couponUse, couponId and couponStatus are independent strings, and none is derived from
     * another.
     */
    public void setCouponUse(String couponUse) {
        this.couponUse = couponUse;
    }

    //クーポンID
    public String getCouponId() {
        return couponId;
    }
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    //クーポンステータス
    public String getCouponStatus() {
        return couponStatus;
    }
    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

}
