package jp.normelio.common.bean.receive.auths;

import jp.normelio.common.bean.receive.ReceiveBean;

/**
 * 【02.認証】
 * ＜＜生年月日判定＞＞
 */
public class BirthdayChkReceiveBean extends ReceiveBean {
    /**
     * Year, month and day are separate Strings. Nothing here checks that they form a real date,
     * e.g. month 2, day 30.
     */
    public String year; //保存年データ
    public String month; //保存月データ
    public String day; //保存日データ
    /**
     * コンストラクタ
     * @param status 結果
     * @param message 詳細
     * @param year 保存年データ
     * @param month 保存月データ
     * @param day 保存日データ
     */
    public BirthdayChkReceiveBean(String status, String message, String year, String month, String day) {
        super(status, message);
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
