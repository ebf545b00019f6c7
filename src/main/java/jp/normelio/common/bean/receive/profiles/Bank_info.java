/*
 * Holds one bank and branch row of codes, names and a sort code; BankSearchReceiveBean and
 * BranchSearchReceiveBean both carry lists of this same type.
 */
package jp.normelio.common.bean.receive.profiles;

public class Bank_info {

	public String bank_code; //銀行コード
	public String bank_name; //銀行名
	public String shiten_code; //支店コード
	public String sortcode_id; //ソートコード
	public String shiten_name; //支店名
	public Bank_info(String bank_code, String bank_name, String shiten_code,
			String sortcode_id, String shiten_name) {
		super();
		this.bank_code = bank_code;
		this.bank_name = bank_name;
		this.shiten_code = shiten_code;
		this.sortcode_id = sortcode_id;
		this.shiten_name = shiten_name;
	}
	
	
}
