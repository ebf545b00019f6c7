/*
 * Extends ReceiveBean with share text, trade id, share title and creation date, all public
 * Strings.
 */
package jp.normelio.common.bean.receive.mytrades;

import jp.normelio.common.bean.receive.ReceiveBean;

public class RegistReceiveBean extends ReceiveBean {
	public String share_txt;

	public String trade_id;

	public String share_title;

	public String created_date;


	/**
	 * Arguments follow field order and are stored unchanged, with no null check or date parsing.
	 */
	public RegistReceiveBean(final String code, final String message, final String share_txt,
			final String trade_id, final String share_title, final String created_date) {
		super(code, message);
		this.share_txt = share_txt;
		this.trade_id = trade_id;
		this.share_title = share_title;
		this.created_date = created_date;
	}
}
