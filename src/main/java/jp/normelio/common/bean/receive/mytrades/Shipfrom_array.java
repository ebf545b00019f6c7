/*
 * A Serializable record of eleven public String fields for a seller: three phone parts, five
 * address parts, last and first name, and a ship number, all filled by one constructor.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

public class Shipfrom_array implements Serializable {
	/**
	 * The phone number is held as three separate strings; nothing here joins or validates them.
	 */
	public String seller_tel1_i;
	public String seller_tel2_i;
	public String seller_tel3_i;
	public String seller_addr_zip_txt;
	public String seller_addr_prefectures_txt;
	public String seller_addr_city_txt;
	public String seller_addr_street_txt;
	public String seller_addr_building_txt;
	public String seller_lastname_txt;
	public String seller_firstname_txt;
	public String ship_no_txt;

	/**
	 * All eleven parameters are Strings, so swapping two, such as city and street, still compiles;
	 * keep call sites in this exact order.
	 */
	public Shipfrom_array(final String seller_tel1_i, final String seller_tel2_i,
			final String seller_tel3_i, final String seller_addr_zip_txt,
			final String seller_addr_prefectures_txt, final String seller_addr_city_txt,
			final String seller_addr_street_txt, final String seller_addr_building_txt,
			final String seller_lastname_txt, final String seller_firstname_txt,
			final String ship_no_txt) {
		this.seller_tel1_i = seller_tel1_i;
		this.seller_tel2_i = seller_tel2_i;
		this.seller_tel3_i = seller_tel3_i;
		this.seller_addr_zip_txt = seller_addr_zip_txt;
		this.seller_addr_prefectures_txt = seller_addr_prefectures_txt;
		this.seller_addr_city_txt = seller_addr_city_txt;
		this.seller_addr_street_txt = seller_addr_street_txt;
		this.seller_addr_building_txt = seller_addr_building_txt;
		this.seller_lastname_txt = seller_lastname_txt;
		this.seller_firstname_txt = seller_firstname_txt;
		this.ship_no_txt = ship_no_txt;
	}
}
