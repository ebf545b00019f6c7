/*
 * A Serializable sticky-note entry holding trade id, color, body text and active id;
 * StickynotesDetailReceiveBean carries a list of these.
 */
package jp.normelio.common.bean.receive.mytrades;

import java.io.Serializable;

public class Stickynotes implements Serializable{
	public String trade_id;
	public String color;
	public String body_txt;
	public String active_id;

	public Stickynotes(final String trade_id,
				       final String color,
				       final String body_txt,
				       final String active_id) {
		this.trade_id = trade_id;
		this.color = color;
		this.body_txt = body_txt;
		this.active_id = active_id;
	}
}
