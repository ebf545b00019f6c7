/*
 * A Serializable set of seventeen public String fields with no constructor, each null until
 * assigned; many names repeat Trade_array fields, yet the two types share no supertype or
 * conversion.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

public class Trade_date implements Serializable{
	public String skill_provide_type;
	public String skill_provide_date;
	public String skill_provide_place;
	public String skill_category_id;
	public String invoice_id;
	public String privacy_cd;
	public String paylimit_t;
	public String item_category_id;
	public String buy_sell_flag;
	public String price_i;
	public String size_txt;
	public String item_pass_txt;
	public String item_name_txt;
	public String trade_type_i;
	public String age_limit_type;
	public String item_description_txt;
	public String anonymous_delivery_id;
}
