/*
 * Holds a trade ID and an approval password, optionally with an invoice ID and a size code such as
 * 0001 for the 60 size.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class AgreementSendBean extends SendBean{

    //	trade_id	string	30	取引ID	取引ID
    public String trade_id; //#※必須
    //	pass	string	10	承認パスワード
    public String pass; //#※必須　購入承認・出品承認を確定するパスワード
    //invoice_id` ヤマトの invoice 番号
    public String invoice_id;
    //`size` サイズ：0001（60サイズ）、0002（80サイズ）、0003（100サイズ）、0004（120サイズ）、0005（140サイズ）、0006（160サイズ）、0007（180サイズ）、0008（200サイズ）、0009（220サイズ）

    public String size;

    /**
     * The short form leaves invoice_id and size null, so only trade_id and pass carry values.
     */
    public AgreementSendBean(Context context, String trade_id, String pass) {
        super(context);
        this.pass = pass;
        this.trade_id = trade_id;
    }

    /**
     * Used when shipping details are known; all four strings are stored after the Context reaches
     * SendBean.
     */
    public AgreementSendBean(Context context, String trade_id, String pass, String invoice_id, String size) {
        super(context);
        this.pass = pass;
        this.trade_id = trade_id;
        this.invoice_id = invoice_id;
        this.size = size;
    }
}
