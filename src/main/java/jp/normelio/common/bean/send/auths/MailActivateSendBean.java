/*
 * Holds a single hash string for mail activation and declares Serializable in addition to
 * extending SendBean.
 */
package jp.normelio.common.bean.send.auths;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class MailActivateSendBean extends SendBean implements Serializable {

	public String hash = null;
	
	public MailActivateSendBean(Context context, String hash){
        super(context);
        this.hash = hash;
	}
}
