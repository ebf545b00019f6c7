/*
 * Same fields as ReceiveReceiveBean, a receive date and seller user id beside ReceiveBean's code
 * and message, but a separate type that cannot substitute for it.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class UnlockAnswerReceiveBean extends ReceiveBean {
	public String receive_date;

	public String selluser_id;


	public UnlockAnswerReceiveBean(final String code, final String message, final String receive_date,
			final String selluser_id) {
		super(code, message);
		this.receive_date = receive_date;
		this.selluser_id = selluser_id;
	}
}
