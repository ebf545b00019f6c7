/*
 * Holds one image string, stored by the constructor after the Context goes to SendBean.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ImageEditSendBean extends SendBean {
    public String img; //img

    public ImageEditSendBean(Context context, String img) {
        super(context);
        this.img = img;
    }
}
