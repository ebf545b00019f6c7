/*
 * Holds pr and nickname strings; the constructor takes pr before nickname, so swapped arguments
 * still compile.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class PreditSendBean extends SendBean {
    public String pr; //自己紹介文
    public String nickname; //ニックネーム

    public PreditSendBean(Context context, String pr, String nickname) {
        super(context);
        this.pr = pr;
        this.nickname = nickname;
    }
}
