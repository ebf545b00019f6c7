/*
 * Holds old and new passwords and a mail string in private fields with no accessors, so the values
 * are set only through the constructor.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class TakeoverinfoSendBean extends SendBean {

    private String old_pass; //旧パスワード

    private String new_pass; //新パスワード

    private String mail; //データ引継ぎ先String

    public TakeoverinfoSendBean(Context context, String old_pass, String new_pass, String mail) {
        super(context);
        this.old_pass = old_pass;
        this.new_pass = new_pass;
        this.mail = mail;
    }
}
