/*
 * Holds an invoice issuer number as a String, stored as given with no format check after SendBean
 * gets the Context.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class InvoiceEditSendBean extends SendBean {
    public String issuer_number; //インボイス番号

    public InvoiceEditSendBean(Context context, String issuer_number) {
        super(context);
        this.issuer_number = issuer_number;
    }
}
