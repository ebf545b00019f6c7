/*
 * Holds one address match of prefecture, city and town text; ZipSearchReceiveBean carries a list
 * of these.
 */
package jp.normelio.common.bean.receive.profiles;

public class Address_info {

	public String pref_txt; //都道府県
	public String city_txt; //市区町村
	public String town_txt; //町域
	public Address_info(String pref_txt, String city_txt, String town_txt) {
		super();
		this.pref_txt = pref_txt;
		this.city_txt = city_txt;
		this.town_txt = town_txt;
	}
	
	
}
