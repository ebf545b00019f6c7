/*
 * Bundles the OS, device info, app version and push token into a SendBean. The constructor hands
 * the Context to the base first, then stores the four strings as given, in argument order.
 */
package jp.normelio.common.bean.send.apps;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class InitSendBean extends SendBean {
    //OS
    public String os;
    //デバイス情報
    public String deviceinfo;
    //アプリバージョン
    public String appliver;
    //プッシュ通知token
    public String push_token;

    public InitSendBean(Context context, String os, String deviceinfo, String appliver, String push_token) {
        super(context);
        this.os = os;
        this.deviceinfo = deviceinfo;
        this.appliver = appliver;
        this.push_token = push_token;
    }
}
