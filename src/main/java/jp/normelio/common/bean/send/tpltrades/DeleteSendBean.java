/*
 * Request body naming the trade id to delete; the context goes to SendBean first.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeleteSendBean extends SendBean {

    // ID
    public String tpl_id;

    public DeleteSendBean(Context context,
                          String tpl_id) {
        super(context);

        this.tpl_id = tpl_id;
    }
}
