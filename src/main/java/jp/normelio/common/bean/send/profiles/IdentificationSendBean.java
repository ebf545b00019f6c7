/*
 * Holds a type string and two image strings, img1 and img2, each stored by the constructor as
 * given, without checks.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class IdentificationSendBean extends SendBean {
    public String type;
    public String img1; //img
    public String img2; //img

    public IdentificationSendBean(Context context, String type, String img1, String img2) {
        super(context);
        this.type = type;
        this.img1 = img1;
        this.img2 = img2;
    }
}
