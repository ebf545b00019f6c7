/*
 * Adds one unlock schedule string to ReceiveBean's code and message, stored as given with no
 * parsing or check.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class UnlockmotionReceiveBean extends ReceiveBean {
	public String unlock_schedule;


	public UnlockmotionReceiveBean(final String code, final String message, final String unlock_schedule) {
		super(code, message);
		this.unlock_schedule = unlock_schedule;
	}
}
