/*
 * Carries an image value and its changed date alongside the status and message that ReceiveBean's
 * constructor takes.
 */
package jp.normelio.common.bean.receive.profiles;

import jp.normelio.common.bean.receive.ReceiveBean;

public class ImageEditReceiveBean extends ReceiveBean{
	public String img;
	public String changed_date;
	public ImageEditReceiveBean(String status, String message, String img,
			String changed_date) {
		super(status, message);
		this.img = img;
		this.changed_date = changed_date;
	}
	

}
