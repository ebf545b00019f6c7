/*
 * Holds a trade code, a store type code and a phone number, each stored by the constructor exactly
 * as given.
 */
package jp.normelio.common.bean.send.payments;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ConvSendBean extends SendBean {

    public String trade_id; // 取引コード
    /**
     * The code is a String, so callers pass the digit as text, for example "2" rather than 2.
     */
    public String conv_type;   // 種別（1:セブン 2:ローソン 3:ファミマ 4:ミニストップ）
    public String tel;// 電話番号

    public ConvSendBean(Context context, String trade_id, String conv_type, String tel) {
        super(context);
        this.trade_id = trade_id;
        this.conv_type = conv_type;
        this.tel = tel;
    }
}
