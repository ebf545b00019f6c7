/*
 * Extends ReceiveBean with two public, mutable String fields, a receive date and a seller user id,
 * stored exactly as passed to the constructor.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class ReceiveReceiveBean extends ReceiveBean {
	public String receive_date;

	public String selluser_id;


	public ReceiveReceiveBean(final String code, final String message, final String receive_date,
			final String selluser_id) {
		super(code, message);
		this.receive_date = receive_date;
		this.selluser_id = selluser_id;
	}
}
