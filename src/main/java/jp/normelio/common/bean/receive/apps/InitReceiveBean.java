/*
 * Data holder that adds to ReceiveBean's return_code and return_message: page strings, tokens,
 * fee, amount and count values, text snippets, and many lists of entry objects. Its one
 * constructor takes every value positionally and assigns each to the field of the same name, with
 * no null checks or defaults. Several list element types come from
 * jp.normelio.common.bean.send.apps rather than this package. Every field is public and non-final,
 * so any holder can overwrite values after construction.
 */
package jp.normelio.common.bean.receive.apps;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;
import jp.normelio.common.bean.send.apps.Anonymous_fee_array;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.apps.Skill_delivery_array;

@SuppressWarnings("unused")
public class InitReceiveBean extends ReceiveBean {
    /**
     * fee_page is declared first, but the constructor takes rule_page before fee_page; both are
     * Strings, so swapping them at a call site still compiles and silently exchanges the two
     * values.
     */
    public String fee_page;
    public String rule_page;
    public String rule_detail_page;
    public String policy_page;
    public String sms_help_page;
    public String howto_write_page;
    public String howto_use_page;
    public String about_page;
    public String notice_page;
    public String faq_page;
    public String use_flow_page;
    public String card_pay_page_android;
    public String transaction_page;
    public String card_pay_done_page;
    public String about_id_page;
    public String memo_difference_page;
    public String refund_help_page;
    public String withdraw_help_page;
    public String withdraw_flow_page;
    public String withdraw_comparison_page;
    public String amazon_gift_page;
    public String skill_category_page;
    public String stock_page;
    public String tokushoho_page;
    public String cancel_policy_page;
    /**
     * Spelled passowrd_reset_page; any code that reads or fills this field by name must use
     * exactly this spelling.
     */
    public String passowrd_reset_page;
    public String coupon_page;
    public String coupon_caution_page;
    public String coupon_rules_page;
    public String invitation_page;
    public String invitation_caution_page;
    public String stock_comparison_page;
    public String ticket_resale_page;
    public String parent_agree_page;
    /**
     * In the constructor, close_file comes right after notice_page rather than after
     * parent_agree_page as declared here, so positional callers must follow the parameter list.
     */
    public String close_file;
    public String veritrans_token;
    public String token;
    /**
     * withdrawal_fee, like the other fee, amount and count values in this class, is a String;
     * numeric use needs parsing, and the reader must handle a null or non-numeric value.
     */
    public String withdrawal_fee;
    public String default_nickname;
    public String appshare_txt;
    public String display_calculation;
    /**
     * category_array, skill_category_array and skill_delivery_array use element types imported
     * from jp.normelio.common.bean.send.apps, so this receive bean depends on the send package.
     */
    public List<Category_array> category_array;
    public List<Skill_category_array> skill_category_array;
    public List<Skill_delivery_array> skill_delivery_array;
    public List<Inquiry_category_array> inquiry_category_array;
    public List<Inquiry_category_before_array> inquiry_category_before_array;
    public List<Auth_inquiry_category_array> auth_inquiry_category_array;
    public List<Conv_array> conv_array;
    public List<Cancel_category_array> cancel_category_array;
    public List<Identification_array> identification_array;
    public List<Identification_attention_array> identification_attention_array;
    /**
     * url_outer_array and repro_webview_trusted_domains are plain lists of strings rather than
     * lists of entry objects.
     */
    public List<String> url_outer_array;
    public List<Resign_category_array> resign_category_array;
    /**
     * Holds a single Validation_array object, not a List like the neighbouring fields.
     */
    public Validation_array validation_array;
    /**
     * Declared after validation_array, but in the constructor trade_done_count sits between
     * default_nickname and appshare_txt.
     */
    public String trade_done_count;
    public List<Status_buy_list> status_buy_list;
    public List<Status_sell_list> status_sell_list;
    public List<Status_tpl_list> status_tpl_list;
    /**
     * anonymous_delivery_fee and anonymous_delivery_cancel_fee are plain strings; no code here
     * ties them to anonymous_fee_array.
     */
    public String anonymous_delivery_fee;
    public String anonymous_delivery_cancel_fee;

    public String yamato_page;
    public String yamato_fee_page;

    public String trade_message_page;

    public String withdrawal_amazon_amount;

    public List<Anonymous_pref_array> anonymous_pref_array;
    public List<Anonymous_invoice_array> anonymous_invoice_array;
    /**
     * Its element type comes from the send.apps package, while anonymous_pref_array and
     * anonymous_invoice_array use types from this package.
     */
    public List<Anonymous_fee_array> anonymous_fee_array;

    /**
     * A List of Webview_close_map entries, not a single object.
     */
    public List<Webview_close_map> webview_close_map;

    public String survey_page;

    /**
     * A single Survey_id_map object, not a List.
     */
    public Survey_id_map survey_id_map;

    /**
     * A List of Notification_map_array; in the constructor it comes before survey_page and
     * survey_id_map, the reverse of the declaration order here.
     */
    public List<Notification_map_array> notification_map;

    public String tradefee_table;

    /**
     * Assigned exactly as passed; nothing here checks its entries or replaces a null list.
     */
    public List<String> repro_webview_trusted_domains;

    /**
     * Takes every field as a positional argument, with return_code and return_message first for
     * ReceiveBean. Argument order differs from declaration order for rule_page and fee_page,
     * close_file, trade_done_count and notification_map, so callers must match this parameter
     * list, not the field list.
     */
    public InitReceiveBean(String return_code, String return_message, String rule_page, String fee_page, String rule_detail_page, String policy_page, String sms_help_page,
                           String howto_write_page, String howto_use_page, String about_page,
                           String notice_page, String close_file, String faq_page, String use_flow_page, String card_pay_page_android, String transaction_page,
                           String card_pay_done_page, String about_id_page, String memo_difference_page, String refund_help_page, String withdraw_help_page,
                           String withdraw_flow_page, String withdraw_comparison_page, String amazon_gift_page, String skill_category_page, String stock_page,
                           String tokushoho_page, String cancel_policy_page, String passowrd_reset_page, String coupon_page, String coupon_caution_page, String coupon_rules_page, String invitation_page,
                           String invitation_caution_page, String stock_comparison_page, String ticket_resale_page, String parent_agree_page, String veritrans_token,
                           String token, String withdrawal_fee, String default_nickname, String trade_done_count, String appshare_txt, String display_calculation,
                           List<Category_array> category_array, List<Skill_category_array> skill_category_array,
                           List<Skill_delivery_array> skill_delivery_array, List<Inquiry_category_array> inquiry_category_array,
                           List<Inquiry_category_before_array> inquiry_category_before_array, List<Auth_inquiry_category_array> auth_inquiry_category_array, List<Conv_array> conv_array, List<Cancel_category_array> cancel_category_array,
                           List<Identification_array> identification_array, List<Identification_attention_array> identification_attention_array,
                           List<String> url_outer_array, List<Resign_category_array> resign_category_array,
                           Validation_array validation_array, List<Status_buy_list> status_buy_list, List<Status_sell_list> status_sell_list,
                           List<Status_tpl_list> status_tpl_list, String anonymous_delivery_fee, String anonymous_delivery_cancel_fee, String yamato_page, String yamato_fee_page, String trade_message_page, String withdrawal_amazon_amount,
                           List<Anonymous_pref_array> anonymous_pref_array, List<Anonymous_invoice_array> anonymous_invoice_array, List<Anonymous_fee_array> anonymous_fee_array,
                           List<Webview_close_map> webview_close_map, List<Notification_map_array> notification_map, String survey_page, Survey_id_map survey_id_map, String tradefee_table,
                           List<String> repro_webview_trusted_domains) {
        super(return_code, return_message);
        // Assignment is by name, so the order of these lines has no effect; only the order of the
        // parameter list matters to callers.
        this.fee_page = fee_page;
        this.rule_page = rule_page;
        this.rule_detail_page = rule_detail_page;
        this.policy_page = policy_page;
        this.sms_help_page = sms_help_page;
        this.howto_write_page = howto_write_page;
        this.howto_use_page = howto_use_page;
        this.about_page = about_page;
        this.notice_page = notice_page;

        this.faq_page = faq_page;
        this.use_flow_page = use_flow_page;
        this.card_pay_page_android = card_pay_page_android;
        this.transaction_page = transaction_page;
        this.card_pay_done_page = card_pay_done_page;
        this.about_id_page = about_id_page;
        this.memo_difference_page = memo_difference_page;
        this.refund_help_page = refund_help_page;
        this.withdraw_help_page = withdraw_help_page;
        this.withdraw_flow_page = withdraw_flow_page;
        this.withdraw_comparison_page = withdraw_comparison_page;
        this.amazon_gift_page = amazon_gift_page;
        this.skill_category_page = skill_category_page;
        this.stock_page = stock_page;
        this.tokushoho_page = tokushoho_page;
        this.cancel_policy_page = cancel_policy_page;
        this.passowrd_reset_page = passowrd_reset_page;
        this.coupon_page = coupon_page;
        this.coupon_caution_page = coupon_caution_page;
        this.coupon_rules_page = coupon_rules_page;
        this.invitation_page = invitation_page;
        this.invitation_caution_page = invitation_caution_page;
        this.stock_comparison_page = stock_comparison_page;
        this.ticket_resale_page = ticket_resale_page;
        this.parent_agree_page = parent_agree_page;
        this.close_file = close_file;
        this.veritrans_token = veritrans_token;
        this.token = token;
        this.withdrawal_fee = withdrawal_fee;
        this.default_nickname = default_nickname;
        this.appshare_txt = appshare_txt;
        this.display_calculation = display_calculation;
        this.category_array = category_array;
        this.skill_category_array = skill_category_array;
        this.skill_delivery_array = skill_delivery_array;
        this.inquiry_category_array = inquiry_category_array;
        this.inquiry_category_before_array = inquiry_category_before_array;
        this.auth_inquiry_category_array = auth_inquiry_category_array;
        this.conv_array = conv_array;
        this.cancel_category_array = cancel_category_array;
        this.identification_array = identification_array;
        this.identification_attention_array = identification_attention_array;
        this.url_outer_array = url_outer_array;
        this.resign_category_array = resign_category_array;
        this.validation_array = validation_array;
        this.trade_done_count = trade_done_count;
        this.status_buy_list = status_buy_list;
        this.status_sell_list = status_sell_list;
        this.status_tpl_list = status_tpl_list;
        this.anonymous_delivery_fee = anonymous_delivery_fee;
        this.anonymous_delivery_cancel_fee = anonymous_delivery_cancel_fee;
        this.yamato_page = yamato_page;
        this.yamato_fee_page = yamato_fee_page;
        this.trade_message_page = trade_message_page;
        this.withdrawal_amazon_amount = withdrawal_amazon_amount;
        this.anonymous_pref_array = anonymous_pref_array;
        this.anonymous_invoice_array = anonymous_invoice_array;
        this.anonymous_fee_array = anonymous_fee_array;
        this.webview_close_map = webview_close_map;
        this.survey_page = survey_page;
        this.survey_id_map = survey_id_map;
        this.notification_map = notification_map;
        this.tradefee_table = tradefee_table;
        this.repro_webview_trusted_domains = repro_webview_trusted_domains;
    }
}
