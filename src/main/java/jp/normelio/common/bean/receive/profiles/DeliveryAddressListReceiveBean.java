package jp.normelio.common.bean.receive.profiles;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * No serialVersionUID is declared, so Java derives one from the class; changing fields breaks
 * reading earlier serialized forms.
 */
public class DeliveryAddressListReceiveBean extends ReceiveBean implements Serializable {

	public List<Delivery_array> delivery_list; //配送先情報テーブル

	/**
	 * コンストラクタ
	 * @param status 　ステータス
	 * @param message　メッセージ
	 * @param delivery_list　配送先情報テーブル
	 */
	public DeliveryAddressListReceiveBean(String status, String message, List<Delivery_array> delivery_list) {
		super(status, message);
		this.delivery_list = delivery_list;
	}
	
}
