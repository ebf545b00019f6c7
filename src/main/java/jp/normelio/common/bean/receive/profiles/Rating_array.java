/*
 * Holds one rating entry for RatingsReceiveBean. Compared with Rate_example it adds a trade id and
 * role text, and its date is a created date rather than a changed one.
 */
package jp.normelio.common.bean.receive.profiles;

/**
 * レート配列クラス
 *
 */
public class Rating_array {

	public String rating;
	public String role_id;
	public String message_txt;
	public String created_date;
	public String trade_id;
	public String item_name_txt;
	public String role_txt;
	public Rating_array(String rating, String role_id, String message_txt,
			String created_date, String trade_id, String item_name_txt,
			String role_txt) {
		super();
		this.rating = rating;
		this.role_id = role_id;
		this.message_txt = message_txt;
		this.created_date = created_date;
		this.trade_id = trade_id;
		this.item_name_txt = item_name_txt;
		this.role_txt = role_txt;
	}	
	
}
