/*
 * Carries the trade ID whose sticky notes are deleted; the Context reaches SendBean first.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class StickynotesDeleteSendBean extends SendBean {

    public String trade_id;//取引ID

    public StickynotesDeleteSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
