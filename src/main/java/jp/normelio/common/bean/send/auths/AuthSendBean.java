/*
 * Gathers in one Serializable object, built without a Context, the phone number, code, birthday,
 * nickname, device and app details, push token, user ID and invitation code.
 */
package jp.normelio.common.bean.send.auths;

import java.io.Serializable;

public class AuthSendBean implements Serializable {

	public String tel = null;

	public String code = null;

	public String birthday = null;

	public String nickname = null;

	public String is_takein = null;

	public String os = null;

	public String deviceinfo = null;

	public String appliver = null;

	public String push_token = null;

	public String user_id = null;

	public String invitation_code = null;

	/**
	 * Takes code before tel, the reverse of the field order, so callers must pass the code first
	 * and the phone number second.
	 */
	public AuthSendBean(String code, String tel, String birthday, String nickname, String is_takein, String os, String deviceinfo, String appliver, String push_token, String user_id, String invitation_code) {
        this.tel = tel;
        this.code = code;
        this.birthday = birthday;
        this.nickname = nickname;
        this.is_takein = is_takein;
        this.os = os;
        this.deviceinfo = deviceinfo;
        this.appliver = appliver;
        this.push_token = push_token;
        this.user_id = user_id;
        this.invitation_code = invitation_code;
	}

}
