package jp.normelio.common.bean.receive.profiles;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * Bank account detail reply; every value, codes and account number included, is kept as text
 * exactly as received.
 */
public class BankDetailReceiveBean extends ReceiveBean {

	public String bank_name; //銀行名
	public String bank_code; //銀行コード
	public String shiten_name; //支店名
	public String shiten_code; //支店コード
	public String sortcode_id; //ソートコード
	public String type_id; //口座種別
	public String kouza_no; //口座番号
	public String first_txt;
	public String last_txt;
	
	/**
	 * コンストラクタ
	 * @param status
	 * @param message
	 * @param bank_name
	 * @param bank_code
	 * @param shiten_name
	 * @param shiten_code
	 * @param sortcode_id
	 * @param type_id
	 * @param kouza_no
	 * @param first_txt
	 * @param last_txt
	 */
	public BankDetailReceiveBean(String status, String message, String bank_name,
			String bank_code, String shiten_name, String shiten_code,
			String sortcode_id, String type_id, String kouza_no,
			String first_txt, String last_txt) {
		super(status, message);
		// Nine positional String parameters: swapping two still compiles, so keep callers in this
		// exact order, bank_name before bank_code.
		this.bank_name = bank_name;
		this.bank_code = bank_code;
		this.shiten_name = shiten_name;
		this.shiten_code = shiten_code;
		this.sortcode_id = sortcode_id;
		this.type_id = type_id;
		this.kouza_no = kouza_no;
		this.first_txt = first_txt;
		this.last_txt = last_txt;
	}
	
}
