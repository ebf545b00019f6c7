/*
 * Holds a withdrawal type and an appliver string, both set once by the constructor.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class WalletWithdrawalSendBean extends SendBean {

    /**
     * Kept as an int, unlike the String fields in the other beans, so callers pass this code as a
     * number, not as text.
     */
    public int withdrawal_type; // 1:即時振込2:翌週振込
    public String appliver;

    public WalletWithdrawalSendBean(Context context,int withdrawal_type,String appliver) {
        super(context);
        this.withdrawal_type = withdrawal_type;
        this.appliver = appliver;
    }
}
