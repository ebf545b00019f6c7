/*
 * Holds one rating entry with its role, message, changed date and item name, all as strings;
 * ProfileListReceiveBean carries a list of these in rate_example.
 */
package jp.normelio.common.bean.receive.profiles;

import java.io.Serializable;

/**
 * レート出力テーブルクラス
 *
 */
public class Rate_example  implements Serializable{
	public String rating; //評価
	public String role_id; //ロールID
	public String message_txt; //メッセージ文章
	public String changed_date; //変更日
	public String item_name_txt; //アイテム名
	public Rate_example(String rating, String role_id, String message_txt,
			String changed_date, String item_name_txt) {
		super();
		this.rating = rating;
		this.role_id = role_id;
		this.message_txt = message_txt;
		this.changed_date = changed_date;
		this.item_name_txt = item_name_txt;
	}
	
}
