/*
 * Holds the fields of an inquiry as strings: category, message text, mail address, app version, OS
 * and OS version, model, carrier and a trade ID.
 */
package jp.normelio.common.bean.send.apps;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class InquirySendBean extends SendBean {
    //問い合わせカテゴリ
    public String category;
    //問い合わせ内容
    public String txt;
    //ユーザーのメールアドレス
    public String mail;
    //アプリバージョン
    public String appli_ver;
    //OS
    public String os;
    //OSバージョン
    public String os_ver;
    //端末型番
    public String model_number;
    //キャリア
    public String carrier;
    //取引ID
    public String trade_id;

    /**
     * Arguments map one-to-one to fields in declaration order, after the Context goes to SendBean;
     * no argument is checked, so any field may end up null.
     */
    public InquirySendBean(Context context, String category, String txt, String mail, String appli_ver, String os, String os_ver, String model_number, String carrier, String trade_id) {
        super(context);
        this.category = category;
        this.txt = txt;
        this.mail = mail;
        this.appli_ver = appli_ver;
        this.os = os;
        this.os_ver = os_ver;
        this.model_number = model_number;
        this.carrier = carrier;
        this.trade_id = trade_id;
    }
}
