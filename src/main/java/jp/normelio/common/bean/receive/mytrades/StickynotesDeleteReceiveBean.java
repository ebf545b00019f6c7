/*
 * Adds only a trade id to ReceiveBean's code and message; the Edit and Regist sticky-note beans
 * share this exact shape.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class StickynotesDeleteReceiveBean extends ReceiveBean {
	public String trade_id;


	public StickynotesDeleteReceiveBean(final String code, final String message, final String trade_id) {
		super(code, message);
		this.trade_id = trade_id;

	}
}
