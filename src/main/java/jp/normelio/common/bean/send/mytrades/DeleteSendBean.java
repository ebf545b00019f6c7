/*
 * Holds the trade ID to delete, in a SendBean subclass that also declares Serializable.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class DeleteSendBean extends SendBean implements Serializable{

//	trade_id	string	30	取引ID

    public String trade_id;

    public DeleteSendBean(Context context, String trade_id) {
        super(context);
        this.trade_id = trade_id;
    }
}
