/*
 * Holds a resignation reason ID and a free-text message for a withdrawal request. The Context goes
 * to SendBean before either is stored.
 */
package jp.normelio.common.bean.send.apps;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

//退会のリクエストパラメータ
public class ResignSendBean extends SendBean {
    public String resign_id; //退会理由ID(resign_list_array→resign_id)　※必須
    public String resign_message; //退会理由記述

    public ResignSendBean(Context context, String resign_id, String resign_message) {
        super(context);
        this.resign_id = resign_id;
        this.resign_message = resign_message;
    }
}
