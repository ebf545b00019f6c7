package jp.normelio.common.bean.receive.profiles;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class ZipSearchReceiveBean extends ReceiveBean {

	public List<Address_info> address_info;

	/**
	 * コンストラクタ
	 * @param status　ステータス
	 * @param message　メッセージ
	 * @param address_info　アドレス情報テーブル
	 */
	public ZipSearchReceiveBean(String status, String message, List<Address_info> address_info) {
		super(status, message);
		// Holds every Address_info row given, in the caller's order; null is kept as is.
		this.address_info = address_info;
	}
	
}
