/*
 * Holds one mail string, stored by the constructor without validation after SendBean receives the
 * Context.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class MailEditSendBean extends SendBean {
    public String mail; //メールアドレス

    public MailEditSendBean(Context context, String mail) {
        super(context);
        this.mail = mail;
    }
}
