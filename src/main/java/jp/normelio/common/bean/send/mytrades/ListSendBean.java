/*
 * Holds a trade list query: a required mode plus an optional status list, search word, anonymous
 * flag, offset and row count.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import java.io.Serializable;

import jp.normelio.common.bean.send.SendBean;

public class ListSendBean extends SendBean implements Serializable{

    //	mode * string	* 	1 * マイトレードの取引の状態 ※必須
    public String mode;

    //	status_list * string	* 	256 * 取引状態 * 目的の取引状態の番号をカンマ区切りで入れてください。
    public String status_list;

    //	search_word * string	* 	256 * 検索用キーワード
    public String search_word;

    //	anonymous * string	* 	1 * 匿名取引 * 匿名取引だけ指定したいときに必要
    public String anonymous;

    //	offset 開始の取引IDを指定
    public String offset;

    //	rows 返却要求するレコード数
    public String rows;

    /**
     * The mode-only form leaves the other five fields null.
     */
    public ListSendBean(Context context, String mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * status_list takes several status numbers separated by commas, such as "1,3"; offset names
     * the starting trade ID and rows the number of records.
     */
    public ListSendBean(Context context, String mode, String status_list, String search_word, String anonymous, String offset, String rows) {
        super(context);
        this.mode = mode;
        this.status_list = status_list;
        this.search_word = search_word;
        this.anonymous = anonymous;
        this.offset = offset;
        this.rows = rows;
    }
}
