/*
 * Carries the reply_token received earlier on top of what the SendBean base builds from the
 * Context given to the constructor.
 */
package jp.normelio.common.bean.send.apps;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DisableSurveySendBean extends SendBean {
    //受信したreply_tokenを指定する
    public String reply_token;

    public DisableSurveySendBean(Context context, String reply_token) {
        super(context);
        this.reply_token = reply_token;
    }
}
