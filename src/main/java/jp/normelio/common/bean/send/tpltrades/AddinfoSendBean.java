/*
 * Request body carrying extra information for one trade: a trade id, a description text and four
 * image fields. Either fill everything through the full constructor, or create it with only a
 * context and set the public fields afterwards.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class AddinfoSendBean extends SendBean {

    // ID
    public String tpl_id;

    // 付加情報
    public String add_description;

    // 付加画像
    public String add_img1;
    /**
     * Slots 2 to 4 follow add_img1 and are filled positionally, in this order, by the full
     * constructor.
     */
    public String add_img2;
    public String add_img3;
    public String add_img4;

    /**
     * All six strings are stored as given, with no checks, after the context goes to SendBean.
     */
    public AddinfoSendBean(Context context,
                           String tpl_id,
                           String add_description,
                           String add_img1,
                           String add_img2,
                           String add_img3,
                           String add_img4) {
        super(context);

        this.tpl_id           = tpl_id;

        this.add_description  = add_description;

        this.add_img1         = add_img1;
        this.add_img2         = add_img2;
        this.add_img3         = add_img3;
        this.add_img4         = add_img4;
    }

    /**
     * Leaves every field null until the caller assigns it.
     */
    public AddinfoSendBean(Context context) {
        super(context);
    }
}
