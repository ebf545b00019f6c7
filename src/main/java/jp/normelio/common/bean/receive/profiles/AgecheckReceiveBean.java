package jp.normelio.common.bean.receive.profiles;

import jp.normelio.common.bean.receive.ReceiveBean;

public class AgecheckReceiveBean extends ReceiveBean {
	
	public String age;//年齢
	
	/**
	 * コンストラクタ
	 * @param status
	 * @param message
	 * @param age
	 */
	public AgecheckReceiveBean(String status, String message, String age){
		super(status, message);
		// Age stays a string; callers must parse it before any comparison.
		this.age = age;
	}
}
