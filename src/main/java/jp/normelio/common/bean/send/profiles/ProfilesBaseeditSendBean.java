/*
 * Holds a person's family and given names plus their kana readings, all public Strings set once by
 * the constructor.
 */
package jp.normelio.common.bean.send.profiles;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ProfilesBaseeditSendBean extends SendBean {
    public String last_txt;             //姓
    public String first_txt;            //名
    public String readlast_txt;         //姓 カナ
    public String readfirst_txt;        //名 カナ

    /**
     * Parameters run family name, given name, family reading, then given reading, matching the
     * field order; swapping any two still compiles.
     */
    public ProfilesBaseeditSendBean(Context context, String last_txt,
                                    String first_txt,
                                    String readlast_txt,
                                    String readfirst_txt
                                    ) {
        super(context);
        this.last_txt = last_txt;
        this.first_txt = first_txt;
        this.readlast_txt = readlast_txt;
        this.readfirst_txt = readfirst_txt;
    }




}
