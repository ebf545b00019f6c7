/*
 * Holds a target user ID, stored by the constructor; ProfilesRatingsSendBean has the same single
 * field and constructor.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ProfilesListSendBean extends SendBean {
    public String target_user_id;

    public ProfilesListSendBean(Context context, String target_user_id) {
        super(context);
        this.target_user_id = target_user_id;
    }
}
