/*
 * Holds one delivery address entry as fourteen public strings: ids, a phone number split into
 * three parts, a first and last name, and a five-part address. DeliveryAddressListReceiveBean
 * carries a list of these.
 */
package jp.normelio.common.bean.receive.profiles;

import java.io.Serializable;

/**
 * Implements Serializable, as does the list bean that holds it, so the entries can be serialized
 * together with that bean.
 */
public class Delivery_array implements Serializable{
	public String id_i;
	public String user_id;
	public String delivery_id;
	public String active_id;
	public String tel1_txt;
	public String tel2_txt;
	public String tel3_txt;
	public String first_txt;
	public String last_txt;
	public String addr_zip_txt;
	public String addr_prefectures_txt;
	public String addr_city_txt;
	public String addr_street_txt;
	public String addr_building_txt;
	/**
	 * Arguments are matched only by position and all are Strings, so swapping two in a call still
	 * compiles; first_txt comes before last_txt here.
	 */
	public Delivery_array(String id_i, String user_id, String delivery_id,
			String active_id, String tel1_txt, String tel2_txt, String tel3_txt,
			String first_txt, String last_txt, String addr_zip_txt,
			String addr_prefectures_txt, String addr_city_txt,
			String addr_street_txt, String addr_building_txt) {
		super();
		this.id_i = id_i;
		this.user_id = user_id;
		this.delivery_id = delivery_id;
		this.active_id = active_id;
		this.tel1_txt = tel1_txt;
		this.tel2_txt = tel2_txt;
		this.tel3_txt = tel3_txt;
		this.first_txt = first_txt;
		this.last_txt = last_txt;
		this.addr_zip_txt = addr_zip_txt;
		this.addr_prefectures_txt = addr_prefectures_txt;
		this.addr_city_txt = addr_city_txt;
		this.addr_street_txt = addr_street_txt;
		this.addr_building_txt = addr_building_txt;
	}
	

}
