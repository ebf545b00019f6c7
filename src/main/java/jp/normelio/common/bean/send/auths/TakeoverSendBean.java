/*
 * Holds a mail address and password plus OS type, push token, device info and app version, as one
 * Serializable object built without a Context.
 */
package jp.normelio.common.bean.send.auths;

import java.io.Serializable;

public class TakeoverSendBean implements Serializable{
	
	//メールアドレス
	public String mail = null;
	
	//パスワード
	public String pass = null;
	
	//OSのタイプ,※必須
	public String os = null;

	//プッシュトークン,※必須
	public String push_token = null;	
	
	//デバイス情報,※必須
	public String deviceinfo = null;
	
	//アプリのバージョン,※必須
	public String appliver = null;	


	/**
	 * Arguments are stored in the order given, with push_token before deviceinfo.
	 */
	public TakeoverSendBean(String mail, String pass, String os, String push_token, String deviceinfo, String appliver){
		this.mail = mail;
		this.pass = pass;
		this.os = os;
		this.push_token = push_token;
		this.deviceinfo = deviceinfo;
		this.appliver = appliver;
	}
}
