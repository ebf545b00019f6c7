/*
 * Holds a postal address split into zip, prefecture, city, street and building parts, each a
 * public String set once by the constructor.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class AddressEditSendBean extends SendBean {
    public String addr_zip_txt; //郵便番号
    public String addr_prefectures_txt; //都道府県
    public String addr_city_txt; //県以下
    public String addr_street_txt; //町名番地
    public String addr_building_txt; //建物名

    /**
     * Arguments come in field order, so swapping two neighbouring strings still compiles but
     * stores them in the wrong fields.
     */
    public AddressEditSendBean(Context context, String addr_zip_txt, String addr_prefectures_txt, String addr_city_txt, String addr_street_txt, String addr_building_txt) {
        super(context);
        this.addr_zip_txt = addr_zip_txt;
        this.addr_prefectures_txt = addr_prefectures_txt;
        this.addr_city_txt = addr_city_txt;
        this.addr_street_txt = addr_street_txt;
        this.addr_building_txt = addr_building_txt;
    }
}
