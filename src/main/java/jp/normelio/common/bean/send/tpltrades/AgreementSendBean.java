/*
 * Request body for agreeing to a trade: trade id, order count and password, all kept as strings
 * and stored unchecked.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class AgreementSendBean extends SendBean {

    // ID
    public String tpl_id;

    // 注文数
    public String order_i;

    // パスワード
    public String pass;

    public AgreementSendBean(Context context,
                             String tpl_id,
                             String order_i,
                             String pass) {
        super(context);

        this.tpl_id      = tpl_id;
        this.order_i     = order_i;
        this.pass        = pass;
    }
}
