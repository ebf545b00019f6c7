/*
 * Holds a trade id beside ReceiveBean's code and message, the same shape as the Delete and Regist
 * beans, yet a distinct type.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class StickynotesEditReceiveBean extends ReceiveBean {
	public String trade_id;

	public StickynotesEditReceiveBean(final String code, final String message, final String trade_id) {
		super(code, message);
		this.trade_id = trade_id;

	}
}
