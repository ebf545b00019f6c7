/*
 * Pairs a trade id with a password for an order password check; both strings are stored as given.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

/**
 * ol tbl注文パスワードチェック
 */
public class PassCheckSendBean extends SendBean {

    // ID
    public String tpl_id;

    // パスワード
    public String pass;

    public PassCheckSendBean(Context context,
                             String tpl_id,
                             String pass) {
        super(context);

        this.tpl_id      = tpl_id;
        this.pass        = pass;
    }
}
