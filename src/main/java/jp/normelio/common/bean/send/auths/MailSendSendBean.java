/*
 * Carries one mail address in a SendBean subclass that also declares Serializable; the Context
 * goes to the base constructor.
 */
package jp.normelio.common.bean.send.auths;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class MailSendSendBean extends SendBean implements Serializable{

	public String mail = null;
	
	public MailSendSendBean(Context context, String mail){
        super(context);
        this.mail = mail;
	}
}
