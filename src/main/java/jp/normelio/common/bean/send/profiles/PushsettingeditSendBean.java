/*
 * Holds four setting ID strings, for activity push, info push, coupon push and coupon mail, all
 * set once by the constructor.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class PushsettingeditSendBean extends SendBean {
    public String activity_push_id; //id
    public String info_push_id; //id
    public String coupon_push_id; //id
    public String coupon_mail_id; //id

    /**
     * All four parameters are Strings in field order, so passing them in another order compiles
     * but changes the wrong setting.
     */
    public PushsettingeditSendBean(Context context, String activity_push_id, String info_push_id, String coupon_push_id, String coupon_mail_id) {
        super(context);
        this.activity_push_id = activity_push_id;
        this.info_push_id = info_push_id;
        this.coupon_push_id = coupon_push_id;
        this.coupon_mail_id = coupon_mail_id;
    }
}
