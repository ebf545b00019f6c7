/*
 * Pairs a phone number with a device identifier; it needs no Context and extends nothing.
 */
package jp.normelio.common.bean.send.auths;

public class MotionSendBean{
	
	//ユーザーの電話番号 ※必須
	public String tel = null;

	//デバイス固有の端末識別子 ※必須
	public String identifier = null;	

	public MotionSendBean(String tel, String identifier) {
		this.tel = tel;
		this.identifier = identifier;
	}
}
