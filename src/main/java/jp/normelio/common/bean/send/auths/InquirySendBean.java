/*
 * Holds an inquiry that adds a phone number and birthday to the category, text, mail and device
 * details, built through SendBean with a Context.
 */
package jp.normelio.common.bean.send.auths;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class InquirySendBean extends SendBean{
	
	//問い合わせカテゴリ
	public String category = null;
	
	//お問い合わせ内容
	public String txt = null;	
	
	//メールアドレス
	public String mail = null;

	//アプリ バージョン
	public String appli_ver = null;	
	
	//OS
	public String os = null;
	
	//OS version
	public String os_ver = null;
	
	//キャリア
	public String carrier = null;
	
	//機種
	public String model_number = null;
	
	//電話番号
	public String tel = null;
	
	//誕生日
	public String birthday = null;

	/**
	 * Argument order differs from field order: os comes before appli_ver, and tel and birthday
	 * come before os_ver, model_number and carrier, so a positional mix-up swaps values silently.
	 */
	public InquirySendBean(Context context, String category, String txt, String mail, String os, String appli_ver, String tel, String birthday, String os_ver, String model_number, String carrier) {
        super(context);
		this.category = category;
		this.txt = txt;
		this.mail = mail;
		this.appli_ver = appli_ver;
		this.os = os;
		this.os_ver = os_ver;
		this.model_number = model_number;
		this.carrier = carrier;
		this.tel = tel;
        this.birthday = birthday;
	}
}
