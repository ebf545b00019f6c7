/*
 * Holds one wallet history row as plain strings. Each setter stores the value it is given and the
 * matching getter returns it, with no parsing, formatting or checks. All ten fields are Strings
 * that stay null until set, so amounts and dates arrive already formatted, and a caller that
 * compares or adds them must parse them first.
 */
package jp.normelio.common.property;

public class WalletHistoryListProperty {
    /**
     * Kept as text rather than a number, so an ID with leading zeros or letters passes through
     * unchanged.
     */
    private String displayTradeId;
    private String withdrawDate;
    private String titleText;
    /**
     * Amounts here and in the fee, product and point fields are text. Summing them means parsing
     * each one, and a null means the caller never set it.
     */
    private String priceText;
    private String nekoposFeeText;
    private String nekoposCancelFeeText;
    /**
     * Only stored and returned. Nothing here compares it against known values, so whatever the
     * caller passes is kept.
     */
    private String histotryType;
    private String withdrawMethod;
    private String productPrice;
    private String usingPrice;

    /**
     * 日付
     */
    public String getWithdrawDate() {
        // Returns the stored text exactly as given; no date format is applied or checked here.
        return withdrawDate;
    }

    /**
     * 日付
     */
    public void setWithdrawDate(String withdrawDate) {
        this.withdrawDate = withdrawDate;
    }

    /**
     * 商品名・クレカ
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * 商品名・クレカ
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * 金額・クレカ以外
     */
    public String getPriceText() {
        return priceText;
    }

    /**
     * 金額・クレカ以外
     */
    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    /**
     * 発送手数料
     */
    public String getNekoposFeeText() {
        return nekoposFeeText;
    }

    /**
     * 発送手数料
     */
    public void setNekoposFeeText(String nekoposFeeText) {
        this.nekoposFeeText = nekoposFeeText;
    }

    /**
     * キャンセル手数料
     */
    public String getNekoposCancelFeeText() {
        return nekoposCancelFeeText;
    }

    /**
     * キャンセル手数料
     */
    public void setNekoposCancelFeeText(String nekoposCancelFeeText) {
        this.nekoposCancelFeeText = nekoposCancelFeeText;
    }

    /**
     * 種類
     */
    public String getHistotryType() {
        return histotryType;
    }

    /**
     * 種類
     */
    public void setHistotryType(String histotryType) {
        this.histotryType = histotryType;
    }

    /**
     * 出金方法
     */
    public String getWithdrawMethod() {
        return withdrawMethod;
    }

    /**
     * 出金方法
     */
    public void setWithdrawMethod(String withdrawMethod) {
        this.withdrawMethod = withdrawMethod;
    }

    /**
     * 商品代
     */
    public String getProductPrice() {
        return productPrice;
    }

    /**
     * 商品代
     */
    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * 利用されたポイント
     */
    public String getUsingPrice() {
        return usingPrice;
    }

    /**
     * 利用されたポイント
     */
    public void setUsingPrice(String usingPrice) {
        this.usingPrice = usingPrice;
    }
    /**
     * 取引ID
     */
    public String getDisplayTradeId() {
        return displayTradeId;
    }

    /**
     * 取引ID
     */
    public void setDisplayTradeId(String displayTradeId) {
        this.displayTradeId = displayTradeId;
    }


}
