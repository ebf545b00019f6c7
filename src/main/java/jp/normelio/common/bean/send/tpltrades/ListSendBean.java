/*
 * Request body for a trade list query, carrying a status filter, a search word, a sort key and
 * paging fields, all as strings.
 */
package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class ListSendBean extends SendBean {

    // 検索ステータス
    public String search_status;

    // 検索ワード
    public String search_word;

    // 並び替え
    public String sort;

    // 取得データの開始位置
    public String offset;

    // 表示件数
    public String rows;

    /**
     * Every value is stored as passed; offset and rows are not parsed or range-checked here, so
     * numeric validity is left to the caller.
     */
    public ListSendBean(Context context,
                        String search_status,
                        String search_word,
                        String sort,
                        String offset,
                        String rows) {
        super(context);
        this.search_status  = search_status;
        this.search_word    = search_word;
        this.sort           = sort;
        this.offset         = offset;
        this.rows           = rows;
    }
}
