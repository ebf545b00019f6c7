/*
 * Holds a ship-from address with the sender's name and phone number, set once by the constructor,
 * and is Serializable like DeliveryAddressRegistSendBean.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class ShipfromAddressRegistSendBean extends SendBean implements Serializable {
    public String tel; //電話番号
    public String addr_zip_txt; //郵便番号
    public String addr_prefectures_txt; //都道府県
    public String addr_city_txt; //県以下
    public String addr_street_txt; //町名番地
    public String addr_building_txt; //建物名
    public String last_txt; //姓
    public String first_txt; //名

    /**
     * The order is tel first and the names last, the reverse of DeliveryAddressRegistSendBean.
     */
    public ShipfromAddressRegistSendBean(Context context, String tel, String addr_zip_txt, String addr_prefectures_txt,String addr_city_txt, String addr_street_txt, String addr_building_txt,String last_txt, String first_txt) {
        super(context);
        this.tel = tel;
        this.addr_zip_txt = addr_zip_txt;
        this.addr_prefectures_txt = addr_prefectures_txt;
        this.addr_city_txt = addr_city_txt;
        this.addr_street_txt = addr_street_txt;
        this.addr_building_txt = addr_building_txt;
        this.last_txt = last_txt;
        this.first_txt = first_txt;
    }
}
