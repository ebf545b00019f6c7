/*
 * Holds a delivery address with the recipient's name and phone number, all set once by the
 * constructor, and is Serializable, unlike most beans in this package.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class DeliveryAddressRegistSendBean extends SendBean implements Serializable {
    /**
     * This ID is a String, so the new-entry case is passed as the text "0" rather than as a
     * number.
     */
    public String delivery_id; //id 0：新規、0以外：更新対象のid
    public String last_txt; //姓
    public String first_txt; //名
    public String addr_zip_txt; //郵便番号
    public String addr_prefectures_txt; //都道府県
    public String addr_city_txt; //県以下
    public String addr_street_txt; //町名番地
    public String addr_building_txt; //建物名
    public String tel; //電話番号

    /**
     * Nine String parameters follow the field order, with the name first and tel last, the reverse
     * of ShipfromAddressRegistSendBean; code copied between the two compiles but silently mixes up
     * fields.
     */
    public DeliveryAddressRegistSendBean(Context context, String delivery_id, String last_txt, String first_txt, String addr_zip_txt, String addr_prefectures_txt, String addr_city_txt, String addr_street_txt, String addr_building_txt, String tel) {
        super(context);
        this.delivery_id = delivery_id;
        this.last_txt = last_txt;
        this.first_txt = first_txt;
        this.addr_zip_txt = addr_zip_txt;
        this.addr_prefectures_txt = addr_prefectures_txt;
        this.addr_city_txt = addr_city_txt;
        this.addr_street_txt = addr_street_txt;
        this.addr_building_txt = addr_building_txt;
        this.tel = tel;
    }
}
