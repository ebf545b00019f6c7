/*
 * Holds a delivery address ID, not a trade ID, handing the Context to SendBean before storing it.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeliveryaddressdeleteSendBean extends SendBean {

    //	delivery_id	string	20	配送先ID
    public String delivery_id;

    public DeliveryaddressdeleteSendBean(Context context, String delivery_id) {
        super(context);
        this.delivery_id = delivery_id;
    }
}
