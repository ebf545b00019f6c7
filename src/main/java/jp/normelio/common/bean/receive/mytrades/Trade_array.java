/*
 * A flat, Serializable row of fifty-nine public String fields describing one trade, with no
 * constructor, so every field starts null until set one by one; values whose names suggest prices,
 * counts or dates are still text, leaving any parsing to the reader.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

public class Trade_array implements Serializable {
	public String status_id;
	public String trade_id;
	public String nickname_txt;
	public String selluser_id;
	public String buyuser_id;
	public String item_pass_txt;
	public String item_img_pass_t;
	public String item_thum_pass_t;
	public String item_name_txt;
	public String item_description_txt;
	public String changed_date;
	public String tradedone_t;
	public String tpl_id;
	public String coupon_id;
	public String coupon_status;
	public String thum_img_pass_t;
	public String cs_approval_id;
	public String cs_unapproved_reason_id;
	public String cs_unapproved_reason_txt;
	public String privacy_cd;
	public String price_i;
	public String trade_message_menu_txt;
	public String trade_message_header_txt;
	public String item_category_id;
	public String skill_category_id;
	public String addinfo_agree;
	public String addinfo_limit_date;
	public String trade_user_type_id;
	public String wait_addinfoanswer;
	public String trade_type_i;
	public String creator_user_type_id;
	public String unlock_schedule;
	public String wait_addinfo;
	public String coupon_use;
	public String cancel_status_id;
	public String cancelorder_user_id;
	public String anonymous_delivery_id;
	public String display_trade_id;
	public String cancel_reason_id;
	public String wait_receive;
	/**
	 * These and stickynotes_active_id share names with the color, body_txt and active_id fields of
	 * Stickynotes, but nothing ties this row to a Stickynotes object.
	 */
	public String stickynotes_color;
	public String stickynotes_body_txt;
	public String active_id;
	public String trade_message_active_id;
	public String age_limit_type;
	public String stickynotes_active_id;
	public String paylimit_t;
	public String cancel_reason_txt;
	public String cancel_answer_limit_date;
	public String wait_payment;
	public String order_i;
	public String statusorder_t;
	public String addinfo_agree_limit_date;
	public String cancelorder_t;
	public String statusnyukin_t;
	/**
	 * The skill_provide fields, like several others here, share names with Trade_date fields; the
	 * classes are unrelated, so copying between them needs field-by-field assignment.
	 */
	public String skill_provide_type;
	public String skill_provide_date;
	public String skill_provide_place;
	public String pay_limit_info;
}
