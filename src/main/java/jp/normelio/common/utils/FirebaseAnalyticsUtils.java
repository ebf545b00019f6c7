/*
 * Keeps one shared FirebaseAnalytics handle and a catalogue of fixed screen and event names, and
 * reports screen views and events with no parameters through that handle. initInstance must run
 * before sendScreenName or sendEvent, because both read the static field it fills and throw
 * NullPointerException while that field is still null. Every name constant holds a value identical
 * to its own identifier and starts with screen_ or tap_. Since Java field names are unique, no two
 * constants share a value. pushSceneToTrackId stands apart: it builds an id from a string the
 * caller passes in and touches no Firebase state.
 */
package jp.normelio.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Every member is static. The only mutable state is the firebaseAnalytics field, which every
 * caller in the process shares and which only initInstance writes.
 */
public class FirebaseAnalyticsUtils {
    // State
    private static FirebaseAnalytics firebaseAnalytics;

    // === シナリオ関連 ===
    public static final String screen_splash = "screen_splash";
    /**
     * The screen_first_ names differ from the later settings names only by the first_ segment;
     * screen_first_tel_setting and screen_tel_setting, for example, are separate strings, so
     * reports count them apart even though the rest of each name matches.
     */
    public static final String screen_first_tutorial = "screen_first_tutorial";
    public static final String screen_first_input_certification_code = "screen_first_input_certification_code";
    public static final String screen_first_tel_setting = "screen_first_tel_setting";
    public static final String screen_first_nickname_setting = "screen_first_nickname_setting";
    public static final String screen_first_birthday_setting = "screen_first_birthday_setting";
    public static final String screen_first_inheriting = "screen_first_inheriting";
    /**
     * Each tap_first_ name shares a middle segment with a screen_first_ name above, as
     * tap_first_tutorial_start shares first_tutorial with screen_first_tutorial. That shared text
     * is the only link between them, since nothing in this class ties a tap to a screen.
     */
    public static final String tap_first_tutorial_start = "tap_first_tutorial_start";
    public static final String tap_first_tutorial_inheriting = "tap_first_tutorial_inheriting";
    /**
     * These two certification-code taps differ from tap_input_certification_code_not_receive and
     * tap_input_certification_code_enter, further down, only by the first_ segment, so the two
     * flows log separate events.
     */
    public static final String tap_first_input_certification_code_not_receive = "tap_first_input_certification_code_not_receive";
    public static final String tap_first_input_certification_code_enter = "tap_first_input_certification_code_enter";
    public static final String tap_first_tel_setting_sms_send = "tap_first_tel_setting_sms_send";
    public static final String tap_first_nickname_setting_next = "tap_first_nickname_setting_next";
    public static final String tap_first_birthday_setting_terms_of_service = "tap_first_birthday_setting_terms_of_service";
    public static final String tap_first_birthday_setting_next = "tap_first_birthday_setting_next";
    /**
     * Unlike its neighbours, this value has no _setting segment, so a starts-with filter on
     * tap_first_birthday_setting_ matches the two names above it but not this one.
     */
    public static final String tap_first_birthday_error_quit = "tap_first_birthday_error_quit";
    public static final String tap_first_inheriting_enter = "tap_first_inheriting_enter";

    /**
     * These are compile-time constants, so javac copies each string into every class that
     * references it. An edited value reaches callers only once they are recompiled as well.
     */
    public static final String screen_normelio_top = "screen_normelio_top";
    public static final String screen_normelio_start_buy_sell_select = "screen_normelio_start_buy_sell_select";
    public static final String screen_normelio_product_info = "screen_normelio_product_info";
    public static final String screen_normelio_detail_edit = "screen_normelio_detail_edit";
    public static final String screen_normelio_etc_edit = "screen_normelio_etc_edit";
    public static final String screen_normelio_start_price = "screen_normelio_start_price";
    public static final String screen_normelio_lock = "screen_normelio_lock";
    /**
     * The yakusoku_memo screens use a different middle segment from the normelio screens above, so
     * a starts-with filter on screen_normelio_ never matches any of them.
     */
    public static final String screen_yakusoku_memo_edit = "screen_yakusoku_memo_edit";
    public static final String screen_yakusoku_memo_product_title = "screen_yakusoku_memo_product_title";
    public static final String screen_yakusoku_memo_buy_sell_select = "screen_yakusoku_memo_buy_sell_select";
    public static final String screen_yakusoku_memo_price_edit = "screen_yakusoku_memo_price_edit";
    public static final String screen_yakusoku_memo_payment_limit_select = "screen_yakusoku_memo_payment_limit_select";
    public static final String screen_yakusoku_memo_aikotoba_edit = "screen_yakusoku_memo_aikotoba_edit";
    public static final String screen_yakusoku_memo_detail_edit = "screen_yakusoku_memo_detail_edit";
    public static final String screen_yakusoku_memo_category_select = "screen_yakusoku_memo_category_select";
    public static final String screen_yakusoku_memo_detail_info = "screen_yakusoku_memo_detail_info";
    public static final String screen_yakusoku_memo_share = "screen_yakusoku_memo_share";
    /**
     * screen_yakusoku_memo_add_info is itself a prefix of the next four values, so a starts-with
     * filter on it matches five names, not one.
     */
    public static final String screen_yakusoku_memo_add_info = "screen_yakusoku_memo_add_info";
    public static final String screen_yakusoku_memo_add_info_edit = "screen_yakusoku_memo_add_info_edit";
    public static final String screen_yakusoku_memo_add_info_agree = "screen_yakusoku_memo_add_info_agree";
    public static final String screen_yakusoku_memo_add_info_util_now = "screen_yakusoku_memo_add_info_util_now";
    public static final String screen_yakusoku_memo_add_info_deficiency_reason = "screen_yakusoku_memo_add_info_deficiency_reason";
    public static final String screen_yakusoku_memo_trade_agree = "screen_yakusoku_memo_trade_agree";
    /**
     * screen_settings_top and screen_personal_setting share no prefix beyond screen_, so no filter
     * on a settings_ prefix groups them.
     */
    public static final String screen_settings_top = "screen_settings_top";
    public static final String screen_personal_setting = "screen_personal_setting";

    /**
     * The reidentification names contain identification_setting after the re segment. A contains
     * filter on identification_setting therefore matches screen_reidentification_setting and
     * screen_identification_setting alike, while a starts-with filter on screen_identification_
     * matches only the latter.
     */
    public static final String screen_reidentification_setting = "screen_reidentification_setting";
    public static final String screen_reidentification_personal_setting = "screen_reidentification_personal_setting";
    public static final String screen_reidentification_birthday_setting = "screen_reidentification_birthday_setting";
    /**
     * The value is spelled exactly like the field, adress included, as is screen_adress_setting
     * below. Changing the spelling of either would record a new name, and counts under the old and
     * new names stay apart.
     */
    public static final String screen_reidentification_adress_setting = "screen_reidentification_adress_setting";
    public static final String screen_identification_setting = "screen_identification_setting";
    public static final String screen_tel_setting = "screen_tel_setting";
    public static final String screen_input_certification_code = "screen_input_certification_code";
    public static final String screen_mail_address_setting = "screen_mail_address_setting";
    public static final String screen_password_setting = "screen_password_setting";
    public static final String screen_bank_info_setting = "screen_bank_info_setting";
    public static final String screen_take_over_setting = "screen_take_over_setting";
    public static final String screen_nickname_pr_setting = "screen_nickname_pr_setting";
    public static final String screen_account_settings = "screen_account_settings";
    public static final String screen_adress_setting = "screen_adress_setting";
    public static final String screen_notification_setting = "screen_notification_setting";
    /**
     * Home and wallet screens. screen_wallet_withdrawal and screen_withdrawal_request both contain
     * withdrawal but have different prefixes, so they are separate entries.
     */
    public static final String screen_home_top = "screen_home_top";
    public static final String screen_wallet_top = "screen_wallet_top";
    public static final String screen_wallet_breakdown_history = "screen_wallet_breakdown_history";
    public static final String screen_wallet_withdrawal = "screen_wallet_withdrawal";
    public static final String screen_withdrawal_request = "screen_withdrawal_request";
    /**
     * This error screen's value has screen_withdrawal_request as a prefix, so a starts-with filter
     * on that shorter name also matches this one.
     */
    public static final String screen_withdrawal_request_error = "screen_withdrawal_request_error";
    public static final String screen_trade_parson_evaluate = "screen_trade_parson_evaluate";
    public static final String screen_evaluate_input = "screen_evaluate_input";
    public static final String screen_evaluate_check = "screen_evaluate_check";
    public static final String screen_payment_select = "screen_payment_select";
    public static final String screen_convenience_store_select = "screen_convenience_store_select";
    public static final String screen_convenience_store_payment_info = "screen_convenience_store_payment_info";

    /**
     * screen_inquiry is a prefix of screen_inquiry_select, and likewise screen_cancel_request of
     * screen_cancel_request_select, so exact matching is needed to count either one alone.
     */
    public static final String screen_inquiry = "screen_inquiry";
    public static final String screen_inquiry_select = "screen_inquiry_select";
    public static final String screen_share_check = "screen_share_check";
    public static final String screen_resign_about = "screen_resign_about";
    public static final String screen_cancel_request = "screen_cancel_request";
    public static final String screen_cancel_request_select = "screen_cancel_request_select";
    public static final String screen_resign_reason_select = "screen_resign_reason_select";
    public static final String screen_resign_reason_input = "screen_resign_reason_input";

    /**
     * Of the values here, only the screen_resign_ names share that prefix, so a starts-with filter
     * on it returns about, reason_select, reason_input and last_check.
     */
    public static final String screen_resign_last_check = "screen_resign_last_check";

    // === モーダル  ===
    public static final String tap_guide_button = "tap_guide_button";

    // === ホーム  ===
    public static final String tap_home_tab = "tap_home_tab";
    /**
     * tap_home_top_normelio_start and tap_normelio_top_normelio_start are different names, so starting
     * from the home screen and from the normelio tab are counted apart.
     */
    public static final String tap_home_top_normelio_start = "tap_home_top_normelio_start";
    /**
     * tap_home_top_todo and tap_home_top_normelio_start share the tap_home_top_ prefix, so
     * filtering on that prefix returns both home-top taps but not tap_home_tab.
     */
    public static final String tap_home_top_todo = "tap_home_top_todo";

    // === 約束メモ  ===
    public static final String tap_normelio_tab = "tap_normelio_tab";
    /**
     * The buy and sell item taps and the buy and sell tab taps are four distinct values, so a tap
     * on an item and a tap on the tab above it never merge.
     */
    public static final String tap_normelio_top_buy_item = "tap_normelio_top_buy_item";
    public static final String tap_normelio_top_sell_item = "tap_normelio_top_sell_item";
    public static final String tap_normelio_top_buy_tab = "tap_normelio_top_buy_tab";
    public static final String tap_normelio_top_sell_tab = "tap_normelio_top_sell_tab";
    public static final String tap_normelio_top_normelio_start = "tap_normelio_top_normelio_start";

    /**
     * Each value here is a screen_normelio_ name above with tap_ in place of screen_ and _next
     * appended, for start_buy_sell_select, product_info, detail_edit, etc_edit and start_price.
     * That gives five screen and tap pairs.
     */
    public static final String tap_normelio_start_buy_sell_select_next = "tap_normelio_start_buy_sell_select_next";
    public static final String tap_normelio_product_info_next = "tap_normelio_product_info_next";
    public static final String tap_normelio_detail_edit_next = "tap_normelio_detail_edit_next";
    public static final String tap_normelio_etc_edit_next = "tap_normelio_etc_edit_next";
    public static final String tap_normelio_start_price_next = "tap_normelio_start_price_next";

    /**
     * Several taps come in plain and suffixed forms, such as tap_yakusoku_memo_price_edit and
     * tap_yakusoku_memo_price_edit_back. A starts-with filter on the plain form also matches the
     * _back or _decision variant.
     */
    public static final String tap_yakusoku_memo_edit_next = "tap_yakusoku_memo_edit_next";
    public static final String tap_yakusoku_memo_product_title = "tap_yakusoku_memo_product_title";
    public static final String tap_yakusoku_memo_product_title_back = "tap_yakusoku_memo_product_title_back";
    public static final String tap_yakusoku_memo_buy_sell_select = "tap_yakusoku_memo_buy_sell_select";
    public static final String tap_yakusoku_memo_buy_sell_back = "tap_yakusoku_memo_buy_sell_back";
    public static final String tap_yakusoku_memo_price_edit = "tap_yakusoku_memo_price_edit";
    public static final String tap_yakusoku_memo_price_edit_back = "tap_yakusoku_memo_price_edit_back";
    public static final String tap_yakusoku_memo_payment_limit_select_decision = "tap_yakusoku_memo_payment_limit_select_decision";
    public static final String tap_yakusoku_memo_payment_limit_select = "tap_yakusoku_memo_payment_limit_select";
    public static final String tap_yakusoku_memo_aikotoba_edit_decision = "tap_yakusoku_memo_aikotoba_edit_decision";
    public static final String tap_yakusoku_memo_aikotoba_edit = "tap_yakusoku_memo_aikotoba_edit";

    public static final String tap_yakusoku_memo_detail_edit_decision = "tap_yakusoku_memo_detail_edit_decision";
    public static final String tap_yakusoku_memo_category_select_decision = "tap_yakusoku_memo_category_select_decision";
    public static final String tap_yakusoku_memo_detail_info = "tap_yakusoku_memo_detail_info";
    public static final String tap_yakusoku_memo_detail_edit = "tap_yakusoku_memo_detail_edit";
    public static final String tap_yakusoku_memo_category_select = "tap_yakusoku_memo_category_select";
    public static final String tap_yakusoku_memo_reedit = "tap_yakusoku_memo_reedit";
    public static final String tap_yakusoku_memo_reedit_delete = "tap_yakusoku_memo_reedit_delete";
    public static final String tap_yakusoku_memo_share = "tap_yakusoku_memo_share";
    /**
     * The tap_yakusoku_memo_add_info_ values below cover edit, agree, disagree, util_now, submit
     * and their sub-taps. Each is a separate string, so agree and disagree are never counted
     * together.
     */
    public static final String tap_yakusoku_memo_add_info_edit = "tap_yakusoku_memo_add_info_edit";
    public static final String tap_yakusoku_memo_add_info_agree = "tap_yakusoku_memo_add_info_agree";
    public static final String tap_yakusoku_memo_add_info_disagree = "tap_yakusoku_memo_add_info_disagree";
    public static final String tap_yakusoku_memo_add_info_agree_parson_evaluate = "tap_yakusoku_memo_add_info_agree_parson_evaluate";
    public static final String tap_yakusoku_memo_add_info_util_now_agree = "tap_yakusoku_memo_add_info_util_now_agree";
    public static final String tap_yakusoku_memo_add_info_submit = "tap_yakusoku_memo_add_info_submit";
    public static final String tap_yakusoku_memo_add_info_util_now = "tap_yakusoku_memo_add_info_util_now";
    public static final String tap_yakusoku_memo_deficiency_reason_parson_evaluate = "tap_yakusoku_memo_deficiency_reason_parson_evaluate";
    public static final String tap_yakusoku_memo_add_info_edit_how_to_write = "tap_yakusoku_memo_add_info_edit_how_to_write";
    public static final String tap_yakusoku_memo_add_info_edit_decision = "tap_yakusoku_memo_add_info_edit_decision";
    public static final String tap_yakusoku_memo_trade_agree_parson_evaluate = "tap_yakusoku_memo_trade_agree_parson_evaluate";
    public static final String tap_yakusoku_memo_trade_agree = "tap_yakusoku_memo_trade_agree";
    public static final String tap_yakusoku_memo_trade_agree_complete = "tap_yakusoku_memo_trade_agree_complete";
    /**
     * This value keeps the spelling of its field. It is a separate string from
     * tap_withdrawal_request_now in the wallet group, so the two are logged and counted apart.
     */
    public static final String tap_withdrawak_request_now_in_wakket_top = "tap_withdrawak_request_now_in_wakket_top";
    public static final String tap_yakusoku_memo_detail_parson_evaluate = "tap_yakusoku_memo_detail_parson_evaluate";
    public static final String tap_yakusoku_memo_contents_different = "tap_yakusoku_memo_contents_different";

    // === 通貨画面  ===
    public static final String tap_how_to_use_normelio = "tap_how_to_use_normelio";
    /**
     * tap_notandum_about_withdrawal_or_refund and tap_notandum_about_refund are distinct values
     * even though both end in refund, so a contains filter on about_refund matches only the
     * latter.
     */
    public static final String tap_notandum_about_withdrawal_or_refund = "tap_notandum_about_withdrawal_or_refund";
    public static final String tap_about_withdrawal_from_normelio = "tap_about_withdrawal_from_normelio";
    public static final String tap_notandum_about_refund = "tap_notandum_about_refund";
    public static final String tap_information_from_management = "tap_information_from_management";
    public static final String tap_rule_company = "tap_rule_company";
    public static final String tap_profile_share_button = "tap_profile_share_button";
    public static final String tap_profile_share_confirmation = "tap_profile_share_confirmation";


    // === 設定画面  ===
    public static final String tap_settings_tab = "tap_settings_tab";
    // 本人確認
    public static final String tap_reidentification_setting_next = "tap_reidentification_setting_next";
    /**
     * Each _next value matches a screen_reidentification_ name above, with tap_ in place of
     * screen_ and _next appended, including the adress spelling.
     */
    public static final String tap_reidentification_personal_setting_next = "tap_reidentification_personal_setting_next";
    public static final String tap_reidentification_birthday_setting_next = "tap_reidentification_birthday_setting_next";
    public static final String tap_reidentification_adress_setting_next = "tap_reidentification_adress_setting_next";

    /**
     * Most settings taps come in pairs, a plain name and the same name with _decision, _back or
     * _send appended. The plain name is a prefix of its partner.
     */
    public static final String tap_personal_setting = "tap_personal_setting";
    public static final String tap_personal_setting_decision = "tap_personal_setting_decision";
    public static final String tap_identification_setting = "tap_identification_setting";
    public static final String tap_identification_setting_decision = "tap_identification_setting_decision";
    public static final String tap_tel_setting_sms = "tap_tel_setting_sms";
    public static final String tap_tel_setting_sms_send = "tap_tel_setting_sms_send";
    public static final String tap_input_certification_code_enter = "tap_input_certification_code_enter";
    public static final String tap_input_certification_code_not_receive = "tap_input_certification_code_not_receive";
    public static final String tap_mail_address_setting = "tap_mail_address_setting";
    public static final String tap_mail_address_setting_back = "tap_mail_address_setting_back";
    public static final String tap_password_setting = "tap_password_setting";
    public static final String tap_password_setting_back = "tap_password_setting_back";
    public static final String tap_bank_info_setting = "tap_bank_info_setting";
    public static final String tap_bank_info_setting_decision = "tap_bank_info_setting_decision";
    public static final String tap_take_over_setting_decision = "tap_take_over_setting_decision";
    public static final String tap_take_over_setting = "tap_take_over_setting";
    public static final String tap_nickname_pr_setting = "tap_nickname_pr_setting";
    public static final String tap_nickname_pr_setting_decision = "tap_nickname_pr_setting_decision";
    public static final String tap_account_settings = "tap_account_settings";
    public static final String tap_adress_setting = "tap_adress_setting";
    public static final String tap_adress_setting_decision = "tap_adress_setting_decision";
    /**
     * tap_adress_setting is a prefix of both tap_adress_setting_decision and this search value, so
     * a starts-with filter on it returns all three.
     */
    public static final String tap_adress_setting_search_button = "tap_adress_setting_search_button";
    public static final String tap_notification_setting = "tap_notification_setting";
    public static final String tap_notification_setting_decision = "tap_notification_setting_decision";
    public static final String tap_inquiry = "tap_inquiry";
    public static final String tap_inquiry_select = "tap_inquiry_select";
    public static final String tap_inquiry_select_decision = "tap_inquiry_select_decision";
    public static final String tap_inquiry_send = "tap_inquiry_send";
    public static final String tap_inquiry_faq = "tap_inquiry_faq";
    public static final String tap_trade_parson_evaluate = "tap_trade_parson_evaluate";
    /**
     * tap_evaluate_item, tap_evaluate_check and the two tap_evaluate_partner values share the
     * tap_evaluate_ prefix but not tap_trade_parson_evaluate, which starts differently.
     */
    public static final String tap_evaluate_item  = "tap_evaluate_item";
    public static final String tap_evaluate_check  = "tap_evaluate_check";
    public static final String tap_evaluate_partner = "tap_evaluate_partner";
    public static final String tap_evaluate_partner_send = "tap_evaluate_partner_send";

    // === ウォレット画面 ===
    public static final String tap_wallet_tab = "tap_wallet_tab";
    /**
     * The wallet taps split into a top group with tap_wallet_top_, item and tab pairs for
     * product_payment and cancel_repayment, and one history item. tap_wallet_tab stands outside
     * all of them.
     */
    public static final String tap_wallet_top_history = "tap_wallet_top_history";
    public static final String tap_wallet_top_card = "tap_wallet_top_card";
    public static final String tap_payment_select = "tap_payment_select";
    /**
     * The value keeps the convinience spelling of its field, so a contains filter on
     * convenience_store matches the next two values but not this one.
     */
    public static final String tap_payment_convinience_store = "tap_payment_convinience_store";
    public static final String tap_convenience_store_select = "tap_convenience_store_select";
    public static final String tap_convenience_store_payment_info = "tap_convenience_store_payment_info";
    public static final String tap_wallet_cancel_repayment_item = "tap_wallet_cancel_repayment_item";
    public static final String tap_wallet_product_payment_item = "tap_wallet_product_payment_item";
    public static final String tap_wallet_product_payment_tab = "tap_wallet_product_payment_tab";
    public static final String tap_wallet_cancel_repayment_tab = "tap_wallet_cancel_repayment_tab";
    public static final String tap_wallet_history_breakdown_item = "tap_wallet_history_breakdown_item";

    /**
     * tap_withdrawal_request_now and tap_withdrawal_request_execute share the
     * tap_withdrawal_request_ prefix, as does tap_withdrawal_request_error_back, so that prefix
     * returns all three.
     */
    public static final String tap_payment_credit_card = "tap_payment_credit_card";
    public static final String tap_withdrawal_request_error_back = "tap_withdrawal_request_error_back";
    public static final String tap_withdrawal_request_now = "tap_withdrawal_request_now";
    public static final String tap_withdrawal_request_execute = "tap_withdrawal_request_execute";
    public static final String tap_unlock_request = "tap_unlock_request";
    public static final String tap_unlock_money_transfer = "tap_unlock_money_transfer";

    /**
     * tap_cancel_request is a prefix of the four values above it, so a starts-with filter on it
     * matches five names. tap_cancel_request_select_agree and tap_cancel_request_select_disagree
     * differ only by dis.
     */
    public static final String tap_cancel_request_select_disagree = "tap_cancel_request_select_disagree";
    public static final String tap_cancel_request_select_agree = "tap_cancel_request_select_agree";
    public static final String tap_cancel_request_send = "tap_cancel_request_send";
    public static final String tap_cancel_request_select = "tap_cancel_request_select";
    public static final String tap_cancel_request = "tap_cancel_request";

    /**
     * tap_resign_reason_select and tap_resign_reason_input are each a prefix of their own
     * _decision or _send variant.
     */
    public static final String tap_resign_reason_select_decision = "tap_resign_reason_select_decision";
    public static final String tap_resign_reason_select = "tap_resign_reason_select";
    public static final String tap_resign_reason_input_send = "tap_resign_reason_input_send";
    public static final String tap_resign_reason_input = "tap_resign_reason_input";




    /**
     * Fills the shared field; calling it again just overwrites the field with whatever getInstance
     * returns for the new context.
     */
    public static void initInstance(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Reports a screen view for the given activity under screenName. It depends on initInstance
     * having run, or the field read throws NullPointerException.
     */
    public static void sendScreenName(Activity activity, String screenName) {
        // Passing null as the third argument leaves the screen class to Firebase, which then
        // records the activity's own class name alongside screenName.
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    public static void sendEvent(String event) {
        // An empty Bundle means the event carries only its name and no parameters. A fresh Bundle
        // per call keeps events from sharing a mutable object.
        Bundle bundle = new Bundle();
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Builds an id from a push scene string without touching the analytics handle. For example,
     * "chat" becomes "push_chat".
     */
    public static String pushSceneToTrackId(String scene) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either returns
        // null. A string of spaces is not empty: " " gives "push_ ".
        if(TextUtils.isEmpty(scene)) {
            return null;
        }
        // No constant in this class starts with push_, so an id built here never equals one of the
        // screen_ or tap_ values above.
        return "push_" + scene;
    }
}
