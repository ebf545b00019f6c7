/*
 * Holds a trade id beside ReceiveBean's code and message; identical in fields to the Delete and
 * Edit sticky-note beans.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class StickynotesRegistReceiveBean extends ReceiveBean {
	public String trade_id;

	public StickynotesRegistReceiveBean(final String code, final String message, final String trade_id) {
		super(code, message);
		this.trade_id = trade_id;

	}
}
