/*
 * Wraps the status and message passed to ReceiveBean's constructor together with a list of
 * ship-from address entries.
 */
package jp.normelio.common.bean.receive.profiles;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 発送元アドレス一覧受信データクラス
 *
 */
public class ShipfromAddressListReceiveBean extends ReceiveBean implements Serializable {

	public List<Shipfrom_array> shipfrom_array;

	/**
	 * コンストラクタ
	 * @param status　ステータス
	 * @param message　メッセージ
	 * @param shipfrom_array　発送元情報配列
	 */
	public ShipfromAddressListReceiveBean(String status, String message, List<Shipfrom_array> shipfrom_array) {
		super(status, message);
		// Keeps the caller's list reference, so later changes to that list show through this bean.
		this.shipfrom_array = shipfrom_array;
	}
	
}
