/*
 * Mutable holder for one delivery address, filled field by field through setters; nothing is
 * checked or converted, so each text stays null and checked stays false until it is set.
 */
package jp.normelio.common.property;

/**
 * One registered delivery address row. checked is the radio state in the selectable list.
 */
public class DeliveryAddressListItemProperty {
    //配送先ID
    private String deliveryId;
    //氏名
    private String userName;
    //郵便番号
    private String postalNumber;
    //住所
    private String userAddress;
    //建物名
    private String buildingName;
    //電話番号
    private String phoneNumber;
    //選択状態
    private boolean checked;

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPostalNumber() {
        return postalNumber;
    }

    public void setPostalNumber(String postalNumber) {
        this.postalNumber = postalNumber;
    }

    /**
     * The address is a single text; the postal number, building name and phone number are held
     * apart from it.
     */
    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Starts false, so a new row is unselected; setting one row does not touch the others, so
     * keeping a single row checked is up to the code that fills the list.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
