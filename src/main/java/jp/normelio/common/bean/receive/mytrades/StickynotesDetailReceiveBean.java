/*
 * Wraps a list of Stickynotes with ReceiveBean's code and message; the list is stored as passed,
 * so null or empty lists go through unchanged.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class StickynotesDetailReceiveBean extends ReceiveBean {

	public List<Stickynotes> stickynotes;

	public StickynotesDetailReceiveBean(final String code, final String message, final List<Stickynotes> stickynotes) {
		super(code, message);
		this.stickynotes = stickynotes;
	}
}
