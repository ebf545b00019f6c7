/*
 * Base class for outgoing parameters; it fills user_id and token from SaveAppData using the given
 * Context.
 */
package jp.normelio.common.bean.send;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.database.SaveAppData;

/**
 * 送信パラーメーターのベースクラス
 *
 */
public class SendBean implements Serializable {

    /** ユーザID */
    public String user_id;
    /** トークン */
    public String token;

    /**
     * The values are read once, here; later changes to the stored user ID or token don't reach an
     * existing instance.
     */
    public SendBean(Context context) {
        /** ユーザID */
        this.user_id = SaveAppData.getUserId(context);
        /** トークン */
        this.token = SaveAppData.getUserToken(context);
    }
}
