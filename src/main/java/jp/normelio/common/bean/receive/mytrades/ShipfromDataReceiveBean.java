/*
 * Pairs ReceiveBean's code and message with a list of Shipfrom_array records and a delivery state
 * URL.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;
import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class ShipfromDataReceiveBean extends ReceiveBean implements Serializable {
	public List<Shipfrom_array> shipfrom_array;
	public String delivery_state_url;

	public ShipfromDataReceiveBean(final String code, final String message,
								   final List<Shipfrom_array> shipfrom_array, final String delivery_state_url) {
		super(code, message);
		// The list reference is kept as given, so a null list, or one the caller changes later,
		// shows through here.
		this.shipfrom_array = shipfrom_array;
		this.delivery_state_url = delivery_state_url;
	}
}
