/*
 * Holds only a new nickname, with no Context or base class.
 */
package jp.normelio.common.bean.send.auths;

public class NickNameSendBean{
	
	//新しいニックネーム ※必須
	public String nickname = null;

	public NickNameSendBean(String nickname) {
		this.nickname = nickname;
	}
}
