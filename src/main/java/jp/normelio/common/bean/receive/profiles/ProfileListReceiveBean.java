package jp.normelio.common.bean.receive.profiles;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Full profile reply. Most values are Strings as received, so numeric-looking ones such as
 * balances and rates must be parsed by the reader.
 */
public class ProfileListReceiveBean extends ReceiveBean implements Serializable {

	public String user_id; //ユーザーID
	public String trading; //取引有無
	public String tel_txt; //電話番号
	public String mail_txt; //メールアドレス
	public String first_txt;
	public String last_txt;
	public String readfirst_txt;
	public String readlast_txt;
	public String nickname_txt; //ニックネーム
	public String share_txt; //シェア媒体
	public String share_title; //シェア件名
	public String pr_txt; //PR文章
	/**
	 * Birth date kept as text; nothing here derives or checks an age from it.
	 */
	public String birth_t; //生年月日
	public String identify_id; //本人確認
	public String visible_nameedit; //名前編集
	public String visible_identify; //本人確認編集
	public String kouzasyubetsu_id; //口座種別
	/**
	 * Account number stays text, so any leading zeros survive.
	 */
	public String kouzabangou_txt; //口座番号
	public String kouzaname_txt; //口座名
	public String activity_push_id; //アクティビティプッシュID
	public String info_push_id; //インフォプッシュID
	public String coupon_push_id; //クーポンプッシュID
	public String coupon_mail_id; //クーポンメールID
	public String wallet_balance_i; //財布バランス
	public String wallet_cancel_balance_i; //財布キャンセルバランス
	public String icon_path_txt; //アイコン写真
	/**
	 * The only int fields; unlike the rest they can never be null.
	 */
	public int identified; //本人確認
	public int kouza_flag; //口座フラグ
	public String pass_set; //パス設定
	public String good_rate; //良いレート
	public String normal_rate; //普通のレート
	public String bad_rate; //悪いレート
	/**
	 * Element lists are stored as passed, not copied, and may be null.
	 */
	public List<Notices> notices; //お知らせ
	public List<Rate_example> rate_example;
	/**
	 * Two address sets exist: zip_txt with addr1/addr2, and the split addr_* fields below; each is
	 * filled from its own parameters.
	 */
	public String zip_txt;
	public String addr1_txt;
	public String addr2_txt;
	public String addr_zip_txt;
	public String addr_prefectures_txt;
	public String addr_city_txt;
	public String addr_street_txt;
	public String addr_building_txt;
	/**
	 * Update time kept as text, unparsed.
	 */
	public String changed_date; //更新日時
	public String chara_id; //キャラクターID
	public String invoice_txt; //請求書
	
	/**
	 * コンストラクタ
	 * @param status　ステータス
	 * @param message　メッセージ
	 * @param user_id　ユーザーID
	 * @param trading　取引有無
	 * @param tel_txt　電話番号
	 * @param mail_txt　メールアドレス
	 * @param first_txt
	 * @param last_txt
	 * @param readfirst_txt
	 * @param readlast_txt
	 * @param nickname_txt　ニックネーム
	 * @param share_txt　シェア媒体
	 * @param share_title　シェア件名
	 * @param pr_txt PR文章
	 * @param birth_t　生年月日
	 * @param identify_id 本人確認
	 * @param visible_nameedit 名前編集
	 * @param visible_identify 本人確認編集
	 * @param kouzasyubetsu_id 口座種別
	 * @param kouzabangou_txt　口座番号
	 * @param kouzaname_txt　口座名
	 * @param activity_push_id アクティビティプッシュID
	 * @param info_push_id　インフォプッシュID
	 * @param coupon_push_id　クーポンプッシュID
	 * @param coupon_mail_id　クーポンメールID
	 * @param wallet_balance_i　財布バランス
	 * @param wallet_cancel_balance_i　財布キャンセルバランス
	 * @param icon_path_txt アイコン写真のURL
	 * @param identified　本人確認
	 * @param kouza_flag　口座フラグ
	 * @param pass_set パス設定
	 * @param good_rate　良いレート
	 * @param normal_rate　普通のレート
	 * @param bad_rate　悪いレート
	 * @param notices お知らせ
	 * @param addr_zip_txt
	 * @param addr_prefectures_txt
	 * @param addr_city_txt
	 * @param addr_street_txt
	 * @param addr_building_txt
	 * @param rate_example
	 * @param zip_txt
	 * @param addr1_txt
	 * @param addr2_txt
	 * @param changed_date　更新日時
	 * @param chara_id　キャラクタID
	 * @param invoice_txt　請求書
	 */
	public ProfileListReceiveBean(String status, String message, String user_id,
			String trading, String tel_txt, String mail_txt, String first_txt,
			String last_txt, String readfirst_txt, String readlast_txt,
			String nickname_txt, String share_txt, String share_title,
			String pr_txt, String birth_t, String identify_id,
			String visible_nameedit, String visible_identify,
			String kouzasyubetsu_id, String kouzabangou_txt,
			String kouzaname_txt, String activity_push_id,
			String info_push_id, String coupon_push_id, String coupon_mail_id,
			String wallet_balance_i, String wallet_cancel_balance_i,
			String icon_path_txt, int identified, int kouza_flag,
			String pass_set, String good_rate, String normal_rate,
			String bad_rate, List<Notices> notices, String addr_zip_txt,
			String addr_prefectures_txt, String addr_city_txt,
			String addr_street_txt, String addr_building_txt, List<Rate_example> rate_example,
			String zip_txt, String addr1_txt, String addr2_txt,
			String changed_date, String chara_id, String invoice_txt) {
		// Parameter order is not field order: addr_* values come right after notices, before
		// rate_example and zip_txt. Match the signature, since all are Strings and a mix-up still
		// compiles.
		super(status, message);
		this.user_id = user_id;
		this.trading = trading;
		this.tel_txt = tel_txt;
		this.mail_txt = mail_txt;
		this.first_txt = first_txt;
		this.last_txt = last_txt;
		this.readfirst_txt = readfirst_txt;
		this.readlast_txt = readlast_txt;
		this.nickname_txt = nickname_txt;
		this.share_txt = share_txt;
		this.share_title = share_title;
		this.pr_txt = pr_txt;
		this.birth_t = birth_t;
		this.identify_id = identify_id;
		this.visible_nameedit = visible_nameedit;
		this.visible_identify = visible_identify;
		this.kouzasyubetsu_id = kouzasyubetsu_id;
		this.kouzabangou_txt = kouzabangou_txt;
		this.kouzaname_txt = kouzaname_txt;
		this.activity_push_id = activity_push_id;
		this.info_push_id = info_push_id;
		this.coupon_push_id = coupon_push_id;
		this.coupon_mail_id = coupon_mail_id;
		// Balances come in as text; nothing here checks that they are numbers or non-negative.
		this.wallet_balance_i = wallet_balance_i;
		this.wallet_cancel_balance_i = wallet_cancel_balance_i;
		this.icon_path_txt = icon_path_txt;
		this.identified = identified;
		this.kouza_flag = kouza_flag;
		this.pass_set = pass_set;
		this.good_rate = good_rate;
		this.normal_rate = normal_rate;
		this.bad_rate = bad_rate;
		this.notices = notices;
		this.rate_example = rate_example;
		this.zip_txt = zip_txt;
		this.addr1_txt = addr1_txt;
		this.addr2_txt = addr2_txt;
		this.addr_zip_txt = addr_zip_txt;
		this.addr_prefectures_txt = addr_prefectures_txt;
		this.addr_city_txt = addr_city_txt;
		this.addr_street_txt = addr_street_txt;
		this.addr_building_txt = addr_building_txt;
		this.changed_date = changed_date;
		this.chara_id = chara_id;
		this.invoice_txt = invoice_txt;
	}
	
}
