/*
 * Request body for registering a consultation about a trade: trade id, category id and the
 * consultation text.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

/**
 * ol tbl相談登録
 */
public class ReportSendBean extends SendBean {

    // ID
    public String tpl_id;

    // カテゴリーID
    public String category_id;

    // 相談内容
    public String content_txt;

    /**
     * Stores all three strings as given after passing the context to SendBean.
     */
    public ReportSendBean(Context context,
                          String tpl_id,
                          String category_id,
                          String content_txt) {
        super(context);

        this.tpl_id        = tpl_id;
        this.category_id   = category_id;
        this.content_txt   = content_txt;
    }
}
