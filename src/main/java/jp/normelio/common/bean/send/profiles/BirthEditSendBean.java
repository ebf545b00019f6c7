/*
 * Holds a birthday string, stored as given with no format check, after SendBean receives the
 * Context.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class BirthEditSendBean extends SendBean {
    public String birthday; //生年月日

    public BirthEditSendBean(Context context, String birthday) {
        super(context);
        this.birthday = birthday;
    }
}
