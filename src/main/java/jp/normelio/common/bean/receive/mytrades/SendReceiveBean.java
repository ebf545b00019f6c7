/*
 * Extends ReceiveBean with a user id and a count; count is a String, so callers must parse it
 * before any arithmetic.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class SendReceiveBean extends ReceiveBean {
	public String user_id;

	public String count;


	public SendReceiveBean(final String code, final String message, final String user_id,
			final String count) {
		super(code, message);
		this.user_id = user_id;
		this.count = count;
	}
}
