/*
 * Holds one ship-from address as ten public strings: a phone number split into three parts, a
 * five-part address, and a last and first name.
 */
package jp.normelio.common.bean.receive.profiles;

import java.io.Serializable;

public class Shipfrom_array implements Serializable {

	public String tel1_txt; //電話番号1
	public String tel2_txt; //電話番号2
	public String tel3_txt; //電話番号3
	public String addr_zip_txt; //住所ZIP
	public String addr_prefectures_txt; //住所都道府県
	public String addr_city_txt; //住所市区町村
	public String addr_street_txt; //住所番地
	public String addr_building_txt; //住所ビルディング
	public String last_txt; //ラスト
	public String first_txt; //ファースト
	/**
	 * The name arguments come last, with last_txt before first_txt, the reverse of Delivery_array;
	 * every parameter is a String, so a swapped call still compiles.
	 */
	public Shipfrom_array(String tel1_txt, String tel2_txt, String tel3_txt,
			String addr_zip_txt, String addr_prefectures_txt,
			String addr_city_txt, String addr_street_txt,
			String addr_building_txt, String last_txt, String first_txt) {
		super();
		this.tel1_txt = tel1_txt;
		this.tel2_txt = tel2_txt;
		this.tel3_txt = tel3_txt;
		this.addr_zip_txt = addr_zip_txt;
		this.addr_prefectures_txt = addr_prefectures_txt;
		this.addr_city_txt = addr_city_txt;
		this.addr_street_txt = addr_street_txt;
		this.addr_building_txt = addr_building_txt;
		this.last_txt = last_txt;
		this.first_txt = first_txt;
	}
	
}
