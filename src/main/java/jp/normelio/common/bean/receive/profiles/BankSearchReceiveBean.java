package jp.normelio.common.bean.receive.profiles;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class BankSearchReceiveBean extends ReceiveBean {
	public List<Bank_info> bank_info;

	/**
	 * コンストラクタ
	 * @param status　ステータス
	 * @param message メッセージ
	 * @param bank_info 銀行情報テーブル
	 */
	public BankSearchReceiveBean(String status, String message, List<Bank_info> bank_info) {
		super(status, message);
		// Keeps the caller's list itself, not a copy; null is stored as is.
		this.bank_info = bank_info;
	}
	
}
