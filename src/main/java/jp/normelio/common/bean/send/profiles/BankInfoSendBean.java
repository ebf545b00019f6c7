/*
 * Holds bank account details as public Strings, set once in the constructor after the Context goes
 * to SendBean.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class BankInfoSendBean extends SendBean {
    public String bank_code; //銀行コード
    public String shiten_code; //支店コード
    public String type_id; //口座種別（1:普通 2:当座）
    public String last_txt; //姓カナ（センター以外）
    public String first_txt; //名カナ（センター以外）
    public String sortcode_id; //センターコード（センター方式の場合は1）
    public String kouza_no; //口座番号
    /**
     * Seven String parameters in a row, with kouza_no last rather than next to the bank and branch
     * codes, so the compiler cannot catch arguments passed in the wrong order.
     */
    public BankInfoSendBean(Context context, String bank_code, String shiten_code, String type_id, String last_txt, String first_txt, String sortcode_id,String kouza_no) {
        super(context);
        this.bank_code = bank_code;
        this.shiten_code = shiten_code;
        this.type_id = type_id;
        this.last_txt = last_txt;
        this.first_txt = first_txt;
        this.sortcode_id = sortcode_id;
        this.kouza_no = kouza_no;
    }
}
