/*
 * Holds a trade ID, the active delivery address ID, the buyer's name, a postal address split into
 * zip, prefecture, city, street and building, and a phone number.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeliveryEditSendBean extends SendBean{

//trade_id: 30 trade_id
    public String trade_id;
//#active_id：配送先ID：成功時の data.deli_data.active_id

    public String active_id;
//#buyer_lastname_txt：姓
    public String buyer_lastname_txt;
//#buyer_firstname_txt：名
    public String buyer_firstname_txt;
//#buyer_addr_zip_txt：郵便番号
    public String buyer_addr_zip_txt;
//#buyer_addr_prefectures_txt：都道府県
    public String buyer_addr_prefectures_txt;
//#buyer_addr_city_txt：市区町村
    public String buyer_addr_city_txt;
//#buyer_addr_street_txt：番地
    public String buyer_addr_street_txt;
//buyer_addr_building_txt：建物名
    public String buyer_addr_building_txt;
//#buyer_tel：電話番号
    public String buyer_tel;

    /**
     * Arguments match fields one-to-one in declaration order, after the Context that goes to
     * SendBean. Each is stored unchanged, so any formatting of the zip code or phone number must
     * be done by the caller. The building name is the one address part not marked with # in the
     * field notes.
     */
    public DeliveryEditSendBean(Context context, String trade_id, String active_id, String buyer_lastname_txt, String buyer_firstname_txt, String buyer_addr_zip_txt, String buyer_addr_prefectures_txt, String buyer_addr_city_txt, String buyer_addr_street_txt, String buyer_addr_building_txt, String buyer_tel) {
        super(context);
        this.trade_id = trade_id;
        this.active_id = active_id;
        this.buyer_lastname_txt = buyer_lastname_txt;
        this.buyer_firstname_txt = buyer_firstname_txt;
        this.buyer_addr_zip_txt = buyer_addr_zip_txt;
        this.buyer_addr_prefectures_txt = buyer_addr_prefectures_txt;
        this.buyer_addr_city_txt = buyer_addr_city_txt;
        this.buyer_addr_street_txt = buyer_addr_street_txt;
        this.buyer_addr_building_txt = buyer_addr_building_txt;
        this.buyer_tel = buyer_tel;
    }
}
