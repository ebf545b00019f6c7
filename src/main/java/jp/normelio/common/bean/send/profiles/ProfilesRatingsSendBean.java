/*
 * Holds a target user ID with the same shape as ProfilesListSendBean, so only the class type tells
 * the two apart.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ProfilesRatingsSendBean extends SendBean {
    public String target_user_id;
    public ProfilesRatingsSendBean(Context context, String target_user_id) {
        super(context);
        this.target_user_id = target_user_id;
    }
}
