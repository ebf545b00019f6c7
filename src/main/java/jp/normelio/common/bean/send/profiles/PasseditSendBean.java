/*
 * Holds old and new passwords plus two check flags; the two constructors differ only in whether
 * the caller supplies valid_only_check.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class PasseditSendBean extends SendBean {
    public String old_pass; //旧パスワード
    public String new_pass; //新パスワード
    public String only_check;
    public String valid_only_check;

    /**
     * The four-argument form fixes valid_only_check at "0", so callers that need any other value
     * must use the five-argument constructor.
     */
    public PasseditSendBean(Context context, String old_pass, String new_pass,String only_check) {
        super(context);
        this.old_pass = old_pass;
        this.new_pass = new_pass;
        this.only_check = only_check;
        this.valid_only_check = "0";
    }
    public PasseditSendBean(Context context, String old_pass, String new_pass,String only_check,String valid_only_check) {
        super(context);
        this.old_pass = old_pass;
        this.new_pass = new_pass;
        this.only_check = only_check;
        this.valid_only_check = valid_only_check;
    }
}
