package jp.normelio.common.bean.receive.profiles;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class BranchSearchReceiveBean extends ReceiveBean {

	/**
	 * Same Bank_info element type as bank search, so branch rows reuse bank fields.
	 */
	public List<Bank_info> bank_info;

	/**
	 * コンストラクタ
	 * @param status　ステータス
	 * @param message メッセージ
	 * @param bank_info 銀行情報テーブル
	 */
	public BranchSearchReceiveBean(String status, String message, List<Bank_info> bank_info) {
		super(status, message);
		this.bank_info = bank_info;
	}
	
}
