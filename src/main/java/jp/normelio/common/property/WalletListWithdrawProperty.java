/*
 * Carries one wallet withdrawal list entry as plain strings, with setters that keep the value and
 * getters that return it, without parsing or validation. It shares several field names with the
 * wallet history row class but is a separate type with no common parent. It adds a completion
 * date, a schedule and a search type, and it leaves out the history type and the withdraw method.
 * A change to one of the two classes is therefore not carried into the other.
 */
package jp.normelio.common.property;

public class WalletListWithdrawProperty {
    /**
     * Like every field in this class, it is null until its setter runs.
     */
    private String completeDate;
    private String displayTradeId;
    private String withdrawSchedule;
    private String withdrawDate;
    private String titleText;
    private String priceText;
    private String nekoposFeeText;
    private String nekoposCancelFeeText;
    private String productPrice;
    private String usingPrice;
    /**
     * Stored as free text; nothing in this class limits it to a fixed set of values.
     */
    private String searchType;

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getNekoposFeeText() {
        return nekoposFeeText;
    }

    public void setNekoposFeeText(String nekoposFeeText) {
        this.nekoposFeeText = nekoposFeeText;
    }

    public String getNekoposCancelFeeText() {
        return nekoposCancelFeeText;
    }

    public void setNekoposCancelFeeText(String nekoposCancelFeeText) {
        this.nekoposCancelFeeText = nekoposCancelFeeText;
    }
    /**
     * Reads the same field that setWithdrawSchedule writes.
     */
    public String getwithdrawSchedule() {
        return withdrawSchedule;
    }

    public void setWithdrawSchedule(String withdrawSchedule) {
        this.withdrawSchedule = withdrawSchedule;
    }

    public String getWithdrawDate() {
        return withdrawDate;
    }

    public void setWithdrawDate(String withdrawDate) {
        this.withdrawDate = withdrawDate;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getUsingPrice() {
        return usingPrice;
    }

    public void setUsingPrice(String usingPrice) {
        this.usingPrice = usingPrice;
    }

    public String getDisplayTradeId() {
        return displayTradeId;
    }

    public void setDisplayTradeId(String displayTradeId) {
        this.displayTradeId = displayTradeId;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

}
