/*
 * Holds a single target string, stored by the constructor after SendBean receives the Context.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ProfilesInfoSendBean extends SendBean {
    public String target;
    public ProfilesInfoSendBean(Context context, String target) {
        super(context);
        this.target = target;
    }
}
