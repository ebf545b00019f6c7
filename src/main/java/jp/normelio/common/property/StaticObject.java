/*
 * Holds app-wide values in static fields, each reached through one static getter and setter pair,
 * so any screen can read what another stored without passing objects around: page addresses and
 * texts, category and status lists from the bean classes, fee strings, tab-position enums and
 * boolean flags. Nothing here loads or computes data; a value exists only after some caller runs
 * its setter, and until then reference fields read as null, booleans as false and the long as 0.
 * Setters keep the exact reference passed in and getters hand that same reference back, so lists,
 * the validation object and image arrays are shared, not copied. All values live only as long as
 * the loaded class, so a fresh process starts again from those defaults until the setters run
 * again.
 */
package jp.normelio.common.property;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.List;

import jp.normelio.common.bean.receive.apps.Anonymous_invoice_array;
import jp.normelio.common.bean.receive.apps.Anonymous_pref_array;
import jp.normelio.common.bean.receive.apps.Auth_inquiry_category_array;
import jp.normelio.common.bean.receive.apps.Cancel_category_array;
import jp.normelio.common.bean.receive.apps.Conv_array;
import jp.normelio.common.bean.receive.apps.Identification_array;
import jp.normelio.common.bean.receive.apps.Identification_attention_array;
import jp.normelio.common.bean.receive.apps.Inquiry_category_array;
import jp.normelio.common.bean.receive.apps.Inquiry_category_before_array;
import jp.normelio.common.bean.receive.apps.Notification_map_array;
import jp.normelio.common.bean.receive.apps.Resign_category_array;
import jp.normelio.common.bean.receive.apps.Status_buy_list;
import jp.normelio.common.bean.receive.apps.Status_sell_list;
import jp.normelio.common.bean.receive.apps.Status_tpl_list;
import jp.normelio.common.bean.receive.apps.Survey_id_map;
import jp.normelio.common.bean.receive.apps.Validation_array;
import jp.normelio.common.bean.receive.apps.Webview_close_map;
import jp.normelio.common.bean.send.apps.Anonymous_fee_array;
import jp.normelio.common.bean.send.apps.Category_array;
import jp.normelio.common.bean.send.apps.Skill_category_array;
import jp.normelio.common.bean.send.apps.Skill_delivery_array;
import jp.normelio.common.enums.CouponTabPosEnum;
import jp.normelio.common.enums.SellTabPosEnum;

/**
 * アプリ特有の静的(1回だけ読んでおいていい)なものを格納するクラス
 *
 */
public class StaticObject {

    // 利用規約ページ
    private static String rule_page;

    // 利用規約詳細ページ
    private static String rule_detail_page;

    // プライバシーポリシーページ
    private static String policy_page;

    // SMS認証について
    private static String sms_help_page;

    // 出品の方法
    private static String howto_write_page;

    // アズカリの使い方
    private static String howto_use_page;

    // アズカリとはページ
    private static String about_page;

    // お知らせページ
    private static String notice_page;

    // 全体の流れページ
    private static String use_flow_page;

    // 支払いページ
    private static String card_pay_page_android;

    // アズカリの取引
    private static String transaction_page;

    // カード決済完了ページ
    private static String card_pay_done_page;

    // Amazon決済完了ページ
    private static String amazon_gift_page;

    // 出品カテゴリ選択の補足ページ
    private static String skill_category_page;

    // アズカリの引き出し(現金)
    private static String withdraw_help_page;

    // アズカリの払い戻し
    private static String refund_help_page;

    // 引き出し（現金）の流れ
    private static String withdraw_flow_page;

    // 手数料比較
    private static String withdraw_comparison_page;

    // アズカリの在庫
    private static String stockPage;

    // アズカリ取引サポート
    private static String tokushohoPage;

    // アズカリキャンセル方針
    private static String cancelPolicyPage;

    // アズカリパスワード再設定
    private static String passowrdResetPage;

    // アズカリ使い方
    private static String couponPage;

    // アズカリ使い方注釈
    private static String couponCautionPage;

    // アズカリご利用規約
    private static String couponRulesPage;

    // アズカリ招待金
    private static String invitationPage;

    // アズカリ招待金注釈
    private static String invitationCautionPage;

    // アズカリ在庫比較
    private static String stockComparisonPage;

    // アズカリチケット転売
    private static String ticketResalePage;

    // 他のサイトからの流入確認ページ
    private static String parent_agree_page;

    // 位置情報を使用した出品メモの編集画面
    private static String memo_difference_page;

    // アズカリとは？(上限金額について)
    private static String about_id_page;

    // 新バナーから何をするかはここへ
    private static String close_file;

    // よくある質問（出品ボックス）
    private static String faq_page;

    // アズカリメモ　差分テーブル画面
    private static String fee_page;

    // アプリシェアアップテキスト
    private static String appshare_txt;

    // ヤマトサポート
    private static String yamato_page;

    // ヤマト料金
    private static String yamato_fee_page;

    // トレードメッセージ一覧（トレードメッセージ追加）
    private static String trade_message_page;

    // メモの編集可否判定
    private static boolean editMemo;

    // 現金関係
    // 引き出し手数料
    private static String withdrawalFee;

    // カテゴリ情報
    private static List<Category_array> category_array;

    // スキルカテゴリ情報
    private static List<Skill_category_array> skill_category_arrays;

    // スキル配送方法情報配列
    private static List<Skill_delivery_array> skill_delivery_arrays;

    // 問い合わせカテゴリ
    private static List<Inquiry_category_array> inquiry_category_array;

    // コンビニ情報配列
    private static List<Conv_array> conv_array;

    // キャンセル理由カテゴリ
    private static List<Cancel_category_array> cancel_category_array;

    // 本人確認情報配列
    private static List<Identification_array> identification_array;

    // 本人確認の注意事項配列
    private static List<Identification_attention_array> identification_attention_array;

    // 退会理由カテゴリ
    private static List<Resign_category_array> resign_category_array;

    // バリデーション情報配列
    private static Validation_array validation_array;

    // 「Webで支払う」を利用できない地域の配列
    private static List<String> url_outer_array;

    // デフォルトニックネーム
    private static String default_nickname;

    // 都道府県配列
    private static List<Anonymous_pref_array> anonymous_pref_array;

    // 領収書情報配列
    private static List<Anonymous_invoice_array> anonymous_invoice_array;

    // ヤマト運賃配列
    private static List<Anonymous_fee_array> anonymous_fee_array;

    // 売却チケット一覧の遷移先のタブ
    private static SellTabPosEnum nextSellTabPos;

    // Tab Pos
    private static CouponTabPosEnum nextCouponTabPos;

    // メイン画面のＴＯＰかどうか
    private static boolean mainTop;

    // トレードメッセージ画面のＴＯＰかどうか
    private static boolean tradeMessageTop;

    // アプリをtrueでスタートして再作成される場合、アズカリTOPフォーカスをリセットするかどうか
    private static boolean normelioTopTabReset;

    // クーポンを使うタブ表示をリセットするかどうか
    private static boolean couponTabReset;

    // はじめて起動しましたか
    private static boolean firstTime;

    // 画像のキャッシュを全クリアするための key
    private static long glideNormelioPicCacheSignature;

    // 登録時間
    private static String resistTime;

    // メモ編集時間
    private static String memoCreateTime;

    // 現在時刻
    private static String now;

    // アズカリメイン画面生成フラグ
    private static boolean uiActivityCreated;

    // 比較的スレッド内で変更されない値
    // 変更されないように気をつけつつstaticに入れておく

    // 未ログイン（本人確認をしていない）場合の問い合わせ画面用カテゴリ
    private static List<Auth_inquiry_category_array> auth_inquiry_category_array;

    // ログイン前の問い合わせカテゴリ画面用カテゴリ
    private static List<Inquiry_category_before_array> inquiry_category_before_array;

    // 売り出し中・売却済み（メモ）タブのカテゴリ名をひとまとめに表示するかどうか
    private static boolean showMemoCumulative;

    // 手数料計算仕様
    private static String display_calculation;

    // 匿名配送料金
    private static String anonymous_delivery_fee;

    // 匿名配送キャンセル料金
    private static String anonymous_delivery_cancel_fee;

    // 取引ステータス（購入）配列
    private static List<Status_buy_list> status_buy_list;

    // 取引ステータス（売却）配列
    private static List<Status_sell_list> status_sell_list;

    // 取引ステータス（トレードメッセージ）配列
    private static List<Status_tpl_list> status_tpl_list;

    // 成人条件
    private static boolean userIsAdult;

    // 現金化方法のタイトルリスト
    private static List<String> provideWayTitles;

    // 現金化方法の有効画像
    private static SparseArray<Bitmap> provideWayOnImages;

    // 現金化方法の無効画像
    private static SparseArray<Bitmap> provideWayOffImages;

    // 払い戻しアマゾンアプリアンドロイド
    private static String withdrawal_amazon_amount;

    // メニュー１つ目のBadge表示
    private static boolean rightBtn1BadgeFlag;

    // メニュー2つ目のBadge表示
    private static boolean leftBtn2BadgeFlag;

    // 初回起動時の通知チェック
    private static boolean notifyPermissionChecked = false;

    //ID/PWを登録済みか否か
    private static boolean registeredIdPw = false;

    //WebViewを閉じる際の処理を送るURL
    private static List<Webview_close_map> webviewCloseMap;

    // リクエストアンケート
    private static String requestSurvey;

    //リクエストアンケートid
    private static Survey_id_map survey_id_map;

    // ログイン完了時にリロードフラグ
    private static boolean completeLoginSetting = false;

    // 通知を振り分けるmap
    private static List<Notification_map_array>  notification_map_array;

    //競合表、アラートに飛ばすtable
    private static String tradefee_table;
    //urlのarray
    private static List<String> repro_webview_trusted_domains;

    /**
     * Returns null until setRule_page has run; like every String getter here it applies no
     * fallback or formatting, so a caller that opens a page from it must handle the unset case
     * itself.
     */
    public static String getRule_page() {
        return rule_page;
    }

    /**
     * Overwrites any earlier value, including with null, without any check; the field is shared by
     * the whole process, so the last call from any caller wins.
     */
    public static void setRule_page(final String rule_page) {
        StaticObject.rule_page = rule_page;
    }

    /**
     * Same contract as getRule_page: the value is whatever string was last stored, or null if
     * nothing was.
     */
    public static String getRule_detail_page() {
        return rule_detail_page;
    }

    public static void setRule_detail_page(final String rule_detail_page) {
        StaticObject.rule_detail_page = rule_detail_page;
    }

    public static String getPolicy_page() {
        return policy_page;
    }

    public static void setPolicy_page(final String policy_page) {
        StaticObject.policy_page = policy_page;
    }

    public static String getSms_help_page() {
        return sms_help_page;
    }

    public static void setSms_help_page(final String sms_help_page) {
        StaticObject.sms_help_page = sms_help_page;
    }

    public static String getHowto_write_page() {
        return howto_write_page;
    }

    public static void setHowto_write_page(final String howto_write_page) {
        StaticObject.howto_write_page = howto_write_page;
    }

    public static String getHowto_use_page() {
        return howto_use_page;
    }

    public static void setHowto_use_page(final String howto_use_page) {
        StaticObject.howto_use_page = howto_use_page;
    }

    public static String getAbout_page() {
        return about_page;
    }

    public static void setAbout_page(final String about_page) {
        StaticObject.about_page = about_page;
    }

    public static String getNotice_page() {
        return notice_page;
    }

    public static void setNotice_page(final String notice_page) {
        StaticObject.notice_page = notice_page;
    }

    public static String getUse_flow_page() {
        return use_flow_page;
    }

    public static void setUse_flow_page(final String use_flow_page) {
        StaticObject.use_flow_page = use_flow_page;
    }

    /**
     * Returns the stored string as given; nothing in this class selects between platforms, so only
     * what the setter received is available here.
     */
    public static String getCard_pay_page_android() {
        return card_pay_page_android;
    }

    public static void setCard_pay_page_android(final String card_pay_page_android) {
        StaticObject.card_pay_page_android = card_pay_page_android;
    }

    public static String getTransaction_page() {
        return transaction_page;
    }

    public static void setTransaction_page(final String transaction_page) {
        StaticObject.transaction_page = transaction_page;
    }

    public static String getCard_pay_done_page() {
        return card_pay_done_page;
    }

    public static void setCard_pay_done_page(final String card_pay_done_page) {
        StaticObject.card_pay_done_page = card_pay_done_page;
    }

    public static String getAbout_id_page() {
        return about_id_page;
    }

    public static void setAbout_id_page(final String about_id_page) {
        StaticObject.about_id_page = about_id_page;
    }

    public static String getMemo_difference_page() {
        return memo_difference_page;
    }

    public static void setMemo_difference_page(final String memo_difference_page) {
        StaticObject.memo_difference_page = memo_difference_page;
    }

    public static String getParent_agree_page() {
        return parent_agree_page;
    }

    public static void setParent_agree_page(final String parent_agree_page) {
        StaticObject.parent_agree_page = parent_agree_page;
    }

    /**
     * Returns null until set; the value is held as a plain String and is not read or opened by
     * this class.
     */
    public static String getClose_file() {
        return close_file;
    }

    public static void setClose_file(final String close_file) {
        StaticObject.close_file = close_file;
    }

    public static String getFaq_page() {
        return faq_page;
    }

    public static void setFaq_page(final String faq_page) {
        StaticObject.faq_page = faq_page;
    }

    /**
     * Reads false until setEditMemo(true) is called, so a caller that checks before any setter ran
     * sees the same result as an explicit "not editable".
     */
    public static boolean isEditMemo() {
        return editMemo;
    }

    /**
     * The flag keeps its value until another call changes it; nothing in this class resets it, so
     * a true left by one screen is still seen by the next.
     */
    public static void setEditMemo(final boolean editMemo) {
        StaticObject.editMemo = editMemo;
    }

    /**
     * Kept as a String, not a number, so any arithmetic needs parsing by the caller; null before
     * it is set.
     */
    public static String getWithdrawalFee() {
        return withdrawalFee;
    }

    public static void setWithdrawalFee(final String withdrawalFee) {
        StaticObject.withdrawalFee = withdrawalFee;
    }

    /**
     * Returns the same List object the setter received; adding to or removing from it changes what
     * every later caller of this getter sees.
     */
    public static List<Category_array> getCategory_array() {
        return category_array;
    }

    /**
     * Stores the reference without copying: if the caller later changes its own list, the change
     * shows here too. Passing null makes the getter return null again.
     */
    public static void setCategory_array(final List<Category_array> category_array) {
        StaticObject.category_array = category_array;
    }

    /**
     * Same sharing rule as getCategory_array: the returned list is the stored instance, null
     * before the setter runs.
     */
    public static List<Skill_category_array> getSkill_category_arrays() {
        return skill_category_arrays;
    }

    public static void setSkill_category_arrays(final List<Skill_category_array> skill_category_arrays) {
        StaticObject.skill_category_arrays = skill_category_arrays;
    }

    public static List<Skill_delivery_array> getSkill_delivery_arrays() {
        return skill_delivery_arrays;
    }

    public static void setSkill_delivery_arrays(final List<Skill_delivery_array> skill_delivery_arrays) {
        StaticObject.skill_delivery_arrays = skill_delivery_arrays;
    }

    /**
     * Returns the stored inquiry category list unchanged; a caller that needs an unchangeable view
     * must make its own copy.
     */
    public static List<Inquiry_category_array> getInquiry_category_array() {
        return inquiry_category_array;
    }

    public static void setInquiry_category_array(final List<Inquiry_category_array> inquiry_category_array) {
        StaticObject.inquiry_category_array = inquiry_category_array;
    }

    public static List<Conv_array> getConv_array() {
        return conv_array;
    }

    public static void setConv_array(final List<Conv_array> conv_array) {
        StaticObject.conv_array = conv_array;
    }

    public static List<Cancel_category_array> getCancel_category_array() {
        return cancel_category_array;
    }

    public static void setCancel_category_array(final List<Cancel_category_array> cancel_category_array) {
        StaticObject.cancel_category_array = cancel_category_array;
    }

    public static List<Identification_array> getIdentification_array() {
        return identification_array;
    }

    public static void setIdentification_array(final List<Identification_array> identification_array) {
        StaticObject.identification_array = identification_array;
    }

    public static List<Resign_category_array> getResign_category_array() {
        return resign_category_array;
    }

    public static void setResign_category_array(final List<Resign_category_array> resign_category_array) {
        StaticObject.resign_category_array = resign_category_array;
    }

    /**
     * Holds a single Validation_array object rather than a list, returned as the stored instance;
     * null until set, so a caller reading rules from it must check for that first.
     */
    public static Validation_array getValidation_array() {
        return validation_array;
    }

    public static void setValidation_array(final Validation_array validation_array) {
        StaticObject.validation_array = validation_array;
    }

    /**
     * This getter never substitutes an empty list for null, so a caller testing whether an area is
     * in the list must treat the unset (null) case separately from an empty one.
     */
    public static List<String> getUrl_outer_array() {
        return url_outer_array;
    }

    public static void setUrl_outer_array(final List<String> url_outer_array) {
        StaticObject.url_outer_array = url_outer_array;
    }

    /**
     * Returns the last stored nickname string, or null; no default text is supplied here.
     */
    public static String getDefault_nickname() {
        return default_nickname;
    }

    public static void setDefault_nickname(final String default_nickname) {
        StaticObject.default_nickname = default_nickname;
    }

    public static List<Anonymous_pref_array> getAnonymous_pref_array() {
        return anonymous_pref_array;
    }

    public static void setAnonymous_pref_array(final List<Anonymous_pref_array> anonymous_pref_array) {
        StaticObject.anonymous_pref_array = anonymous_pref_array;
    }

    public static List<Anonymous_invoice_array> getAnonymous_invoice_array() {
        return anonymous_invoice_array;
    }

    public static void setAnonymous_invoice_array(final List<Anonymous_invoice_array> anonymous_invoice_array) {
        StaticObject.anonymous_invoice_array = anonymous_invoice_array;
    }

    public static List<Anonymous_fee_array> getAnonymous_fee_array() {
        return anonymous_fee_array;
    }

    public static void setAnonymous_fee_array(final List<Anonymous_fee_array> anonymous_fee_array) {
        StaticObject.anonymous_fee_array = anonymous_fee_array;
    }

    /**
     * Returns the enum constant last stored, or null because no default constant is assigned; a
     * caller choosing a tab from it must decide what null means.
     */
    public static SellTabPosEnum getNextSellTabPos() {
        return nextSellTabPos;
    }

    /**
     * Reading the value through the getter does not clear it, so for one-time use the caller must
     * reset it afterwards by storing another constant or null.
     */
    public static void setNextSellTabPos(final SellTabPosEnum nextSellTabPos) {
        StaticObject.nextSellTabPos = nextSellTabPos;
    }

    /**
     * Same rules as getNextSellTabPos: null before any setter call, and the value stays until it
     * is overwritten.
     */
    public static CouponTabPosEnum getNextCouponTabPos() {
        return nextCouponTabPos;
    }

    public static void setNextCouponTabPos(final CouponTabPosEnum nextCouponTabPos) {
        StaticObject.nextCouponTabPos = nextCouponTabPos;
    }

    /**
     * False until set; a reader cannot tell "never set" from "set to false".
     */
    public static boolean isMainTop() {
        return mainTop;
    }

    public static void setMainTop(final boolean mainTop) {
        StaticObject.mainTop = mainTop;
    }

    public static boolean isTradeMessageTop() {
        return tradeMessageTop;
    }

    /**
     * Unlike the other setters it returns the value it was given, so it can sit inside an
     * expression: if (setTradeMessageTop(true)) stores true and then takes the branch, while
     * setTradeMessageTop(false) stores false and skips it.
     */
    public static boolean setTradeMessageTop(final boolean tradeMessageTop) {
        StaticObject.tradeMessageTop = tradeMessageTop;
        return tradeMessageTop;
    }

    /**
     * False until set; the flag is only cleared when a caller stores false again.
     */
    public static boolean isNormelioTopTabReset() {
        return normelioTopTabReset;
    }

    public static void setNormelioTopTabReset(final boolean normelioTopTabReset) {
        StaticObject.normelioTopTabReset = normelioTopTabReset;
    }

    public static boolean isCouponTabReset() { return couponTabReset; }

    /**
     * Plain store with no side effect; nothing here reacts to the flag changing.
     */
    public static void setCouponTabReset(final boolean couponTabReset) { StaticObject.couponTabReset = couponTabReset; }

    /**
     * False until set; nothing in this class saves it to storage, so after a process restart it
     * reads false again until some caller sets it.
     */
    public static boolean isFirstTime() { return firstTime; }

    public static void setFirstTime(final boolean firstTime) { StaticObject.firstTime = firstTime; }

    /**
     * Starts at 0 and returns whatever number was last stored; the value is never changed by this
     * class on its own.
     */
    public static long getGlideNormelioPicCacheSignature() {
        return glideNormelioPicCacheSignature;
    }

    /**
     * Stores the number exactly as given, with no increment or timestamp; storing the same number
     * as before leaves the key unchanged, so a caller wanting a different key must supply a
     * different value.
     */
    public static void setGlideNormelioPicCacheSignature(final long glideNormelioPicCacheSignature) {
        StaticObject.glideNormelioPicCacheSignature = glideNormelioPicCacheSignature;
    }

    public static String getWithdraw_help_page() {
        return withdraw_help_page;
    }

    public static void setWithdraw_help_page(final String withdraw_help_page) {
        StaticObject.withdraw_help_page = withdraw_help_page;
    }

    public static String getRefund_help_page() {
        return refund_help_page;
    }

    public static void setRefund_help_page(final String refund_help_page) {
        StaticObject.refund_help_page = refund_help_page;
    }

    public static String getWithdraw_flow_page() {
        return withdraw_flow_page;
    }

    public static void setWithdraw_flow_page(final String withdraw_flow_page) {
        StaticObject.withdraw_flow_page = withdraw_flow_page;
    }

    public static String getWithdraw_comparison_page() {
        return withdraw_comparison_page;
    }

    public static void setWithdraw_comparison_page(final String withdraw_comparison_page) {
        StaticObject.withdraw_comparison_page = withdraw_comparison_page;
    }

    public static String getAmazon_gift_page() {
        return amazon_gift_page;
    }

    public static void setAmazon_gift_page(final String amazon_gift_page) {
        StaticObject.amazon_gift_page = amazon_gift_page;
    }

    public static String getSkill_category_page() {
        return skill_category_page;
    }

    public static void setSkill_category_page(final String skill_category_page) {
        StaticObject.skill_category_page = skill_category_page;
    }

    /**
     * Same String contract as the other page getters: last stored value or null.
     */
    public static String getStockPage() {
        return stockPage;
    }

    public static void setStockPage(final String stockPage) {
        StaticObject.stockPage = stockPage;
    }

    public static String getTokushohoPage() {
        return tokushohoPage;
    }

    public static void setTokushohoPage(final String tokushohoPage) {
        StaticObject.tokushohoPage = tokushohoPage;
    }

    public static String getCancelPolicyPage() {
        return cancelPolicyPage;
    }

    public static void setCancelPolicyPage(final String cancelPolicyPage) {
        StaticObject.cancelPolicyPage = cancelPolicyPage;
    }

    public static String getPassowrdResetPage() {
        return passowrdResetPage;
    }

    public static void setPassowrdResetPage(final String passowrdResetPage) {
        StaticObject.passowrdResetPage = passowrdResetPage;
    }

    public static String getCouponPage() {
        return couponPage;
    }

    public static void setCouponPage(final String couponPage) {
        StaticObject.couponPage = couponPage;
    }

    public static String getCouponCautionPage() {
        return couponCautionPage;
    }

    public static void setCouponCautionPage(final String couponCautionPage) {
        StaticObject.couponCautionPage = couponCautionPage;
    }

    public static String getCouponRulesPage() {
        return couponRulesPage;
    }

    public static void setCouponRulesPage(final String couponRulesPage) {
        StaticObject.couponRulesPage = couponRulesPage;
    }

    public static String getInvitationPage() {
        return invitationPage;
    }

    public static void setInvitationPage(final String invitationPage) {
        StaticObject.invitationPage = invitationPage;
    }

    public static String getInvitationCautionPage() {
        return invitationCautionPage;
    }

    public static void setInvitationCautionPage(final String invitationCautionPage) {
        StaticObject.invitationCautionPage = invitationCautionPage;
    }

    public static String getStockComparisonPage() {
        return stockComparisonPage;
    }

    public static void setStockComparisonPage(final String stockComparisonPage) {
        StaticObject.stockComparisonPage = stockComparisonPage;
    }

    public static String getTicketResalePage() {
        return ticketResalePage;
    }

    public static void setTicketResalePage(final String ticketResalePage) {
        StaticObject.ticketResalePage = ticketResalePage;
    }

    public static String getAppshare_txt() {
        return appshare_txt;
    }

    public static void setAppshare_txt(final String appshare_txt) {
        StaticObject.appshare_txt = appshare_txt;
    }

    /**
     * Kept as an unparsed String; this class defines no format for it, so callers must agree on
     * one.
     */
    public static String getResistTime() {
        return resistTime;
    }

    public static void setResistTime(final String resistTime) {
        StaticObject.resistTime = resistTime;
    }

    public static String getMemoCreateTime() {
        return memoCreateTime;
    }

    public static void setMemoCreateTime(final String memoCreateTime) {
        StaticObject.memoCreateTime = memoCreateTime;
    }

    /**
     * Returns the string last passed to setNow, not the current clock; later reads still see that
     * stored value until setNow runs again.
     */
    public static String getNow() {
        return now;
    }

    /**
     * Overwrites the stored value with no parsing; a null here makes getNow return null.
     */
    public static void setNow(final String now) {
        StaticObject.now = now;
    }

    /**
     * False until set; nothing here sets it back when a screen goes away, so a caller must store
     * false itself if that is needed.
     */
    public static boolean isUiActivityCreated() {
        return uiActivityCreated;
    }

    public static void setUiActivityCreated(final boolean uiActivityCreated) {
        StaticObject.uiActivityCreated = uiActivityCreated;
    }

    /**
     * Returns the stored list instance, null before the setter runs; it is a different field from
     * the inquiry_category_array list, so setting one does not affect the other.
     */
    public static List<Auth_inquiry_category_array> getAuth_inquiry_category_array() {
        return auth_inquiry_category_array;
    }

    public static void setAuth_inquiry_category_array(final List<Auth_inquiry_category_array> auth_inquiry_category_array) {
        StaticObject.auth_inquiry_category_array = auth_inquiry_category_array;
    }

    public static List<Inquiry_category_before_array> getInquiry_category_before_array() {
        return inquiry_category_before_array;
    }

    public static void setInquiry_category_before_array(final List<Inquiry_category_before_array> inquiry_category_before_array) {
        StaticObject.inquiry_category_before_array = inquiry_category_before_array;
    }

    /**
     * False until set; no screen state is derived from it in this class.
     */
    public static boolean isShowMemoCumulative() {
        return showMemoCumulative;
    }

    public static void setShowMemoCumulative(final boolean showMemoCumulative) {
        StaticObject.showMemoCumulative = showMemoCumulative;
    }

    public static String getFee_page() {
        return fee_page;
    }

    public static void setFee_page(final String fee_page) {
        StaticObject.fee_page = fee_page;
    }

    /**
     * Returns the stored status list by reference; the buy, sell and tpl lists are set
     * independently, so one can be null while the others are filled.
     */
    public static List<Status_buy_list> getStatus_buy_list() {
        return status_buy_list;
    }

    public static void setStatus_buy_list(final List<Status_buy_list> status_buy_list) {
        StaticObject.status_buy_list = status_buy_list;
    }

    public static List<Status_sell_list> getStatus_sell_list() {
        return status_sell_list;
    }

    public static void setStatus_sell_list(final List<Status_sell_list> status_sell_list) {
        StaticObject.status_sell_list = status_sell_list;
    }

    public static List<Status_tpl_list> getStatus_tpl_list() {
        return status_tpl_list;
    }

    public static void setStatus_tpl_list(final List<Status_tpl_list> status_tpl_list) {
        StaticObject.status_tpl_list = status_tpl_list;
    }

    /**
     * Returned as stored; this class does not interpret the text or apply any calculation.
     */
    public static String getDisplay_calculation() {
        return display_calculation;
    }

    public static void setDisplay_calculation(final String display_calculation) {
        StaticObject.display_calculation = display_calculation;
    }

    /**
     * Kept as a String like the other fee values, so callers must parse it before computing with
     * it; null before set.
     */
    public static String getAnonymous_delivery_fee() {
        return anonymous_delivery_fee;
    }

    public static void setAnonymous_delivery_fee(final String anonymous_delivery_fee) {
        StaticObject.anonymous_delivery_fee = anonymous_delivery_fee;
    }

    /**
     * Independent of the delivery fee field; setting one leaves the other unchanged.
     */
    public static String getAnonymous_delivery_cancel_fee() {
        return anonymous_delivery_cancel_fee;
    }

    public static void setAnonymous_delivery_cancel_fee(final String anonymous_delivery_cancel_fee) {
        StaticObject.anonymous_delivery_cancel_fee = anonymous_delivery_cancel_fee;
    }

    public static String getYamato_page() {
        return yamato_page;
    }

    public static void setYamato_page(final String yamato_page) {
        StaticObject.yamato_page = yamato_page;
    }

    public static String getYamato_fee_page() {
        return yamato_fee_page;
    }

    public static void setYamato_fee_page(final String yamato_fee_page) {
        StaticObject.yamato_fee_page = yamato_fee_page;
    }

    /**
     * This pair is declared setter first, the reverse of the others; the order has no effect on
     * behaviour.
     */
    public static void setTrade_message_page(final String trade_message_page) {
        StaticObject.trade_message_page = trade_message_page;
    }

    public static String getTrade_message_page() {
        return StaticObject.trade_message_page;
    }

    /**
     * False until set, so a caller that reads before the setter runs treats the user as not
     * meeting the condition.
     */
    public static boolean isUserIsAdult() {
        return userIsAdult;
    }

    public static void setUserIsAdult(final boolean userIsAdult) {
        StaticObject.userIsAdult = userIsAdult;
    }

    /**
     * Returns the stored title list by reference; this class does not tie its length or order to
     * either image array.
     */
    public static List<String> getProvideWayTitles() {
        return provideWayTitles;
    }

    public static void setProvideWayTitles(final List<String> provideWayTitles) {
        StaticObject.provideWayTitles = provideWayTitles;
    }

    /**
     * Returns the stored SparseArray keyed by int; the Bitmaps stay reachable through this static
     * field until the setter replaces the array or stores null.
     */
    public static SparseArray<Bitmap> getProvideWayOnImages() {
        return provideWayOnImages;
    }

    /**
     * Stores the array reference as given; later puts into the caller's array appear here too.
     */
    public static void setProvideWayOnImages(final SparseArray<Bitmap> provideWayOnImages) {
        StaticObject.provideWayOnImages = provideWayOnImages;
    }

    /**
     * Kept apart from the on-image array; nothing here checks that both use the same keys.
     */
    public static SparseArray<Bitmap> getProvideWayOffImages() {
        return provideWayOffImages;
    }

    public static void setProvideWayOffImages(final SparseArray<Bitmap> provideWayOffImages) {
        StaticObject.provideWayOffImages = provideWayOffImages;
    }

    /**
     * Kept as a String; null until set.
     */
    public static String getWithdrawal_amazon_amount() {
        return withdrawal_amazon_amount;
    }

    public static void setWithdrawal_amazon_amount(final String withdrawal_amazon_amount) {
        StaticObject.withdrawal_amazon_amount = withdrawal_amazon_amount;
    }

    /**
     * False until set; the badge state stays until a caller stores a new value.
     */
    public static boolean isRightBtn1BadgeFlag() {
        return rightBtn1BadgeFlag;
    }

    public static void setRightBtn1BadgeFlag(final boolean rightBtn1BadgeFlag) {
        StaticObject.rightBtn1BadgeFlag = rightBtn1BadgeFlag;
    }

    /**
     * Separate from the first badge flag; each is set and cleared on its own.
     */
    public static boolean isLeftBtn2BadgeFlag() {
        return leftBtn2BadgeFlag;
    }

    public static void setLeftBtn2BadgeFlag(final boolean leftBtn2BadgeFlag) {
        StaticObject.leftBtn2BadgeFlag = leftBtn2BadgeFlag;
    }

    /**
     * Starts false, the same as the Java default; only a call to the setter changes it.
     */
    public static boolean isNotifyPermissionChecked() { return notifyPermissionChecked; }

    public static void setNotifyPermissionChecked(final boolean notifyPermissionChecked) { StaticObject.notifyPermissionChecked = notifyPermissionChecked; }

    /**
     * False until set; nothing here re-reads stored credentials to update it.
     */
    public static boolean isRegisteredIdPw() {
        return registeredIdPw;
    }

    public static void setRegisteredIdPw(final boolean registeredIdPw) {
        StaticObject.registeredIdPw = registeredIdPw;
    }

    /**
     * Returns the stored list by reference, null before set; lookups on it are left to callers.
     */
    public static List<Webview_close_map> getWebviewCloseMap() { return webviewCloseMap; }

    public static void setWebviewCloseMap(final List<Webview_close_map> webviewCloseMap) { StaticObject.webviewCloseMap = webviewCloseMap; }

    public static String getRequestSurvey() { return requestSurvey; }

    public static void setRequestSurvey(final String requestSurvey) { StaticObject.requestSurvey = requestSurvey; }

    /**
     * Returns the stored Survey_id_map instance, null before set; it is held apart from the
     * requestSurvey string.
     */
    public static Survey_id_map getSurvey_id_map() { return StaticObject.survey_id_map; }

    public static void setSurvey_id_map(final Survey_id_map survey_id_map) { StaticObject.survey_id_map = survey_id_map; }

    /**
     * Starts false; because nothing here clears it, a caller that acts on true must store false
     * afterwards if the action should run once.
     */
    public static boolean isCompleteLoginSetting() { return completeLoginSetting; }

    public static void setCompleteLoginSetting(final boolean completeLoginSetting) { StaticObject.completeLoginSetting = completeLoginSetting; }

    /**
     * Stores the list reference without copying; passing null makes the getter return null.
     */
    public static void setNotification_map_array(final List<Notification_map_array> notification_map_array){
        StaticObject.notification_map_array = notification_map_array;
    }
    /**
     * Returns the stored list by reference, or null before the setter runs.
     */
    public static List<Notification_map_array> getNotification_map_array(){
        return StaticObject.notification_map_array;
    }

    /**
     * Getter and setter for a String kept as given; null until set.
     */
    public static String getTradefee_table(){ return StaticObject.tradefee_table; }
    public static void setTradefee_table(final String tradefee_table){ StaticObject.tradefee_table = tradefee_table;}

    /**
     * Returns the stored list of strings by reference, or null; callers that compare addresses
     * against it must handle null and can change the shared list through this reference.
     */
    public static List<String> getRepro_webview_trusted_domains(){ return StaticObject.repro_webview_trusted_domains; }
    /**
     * Replaces the whole list reference in one step; the previous list is no longer reachable
     * through this class.
     */
    public static void setRepro_webview_trusted_domains(final List<String> repro_webview_trusted_domains){ StaticObject.repro_webview_trusted_domains = repro_webview_trusted_domains;}
}
