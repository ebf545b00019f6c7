/*
 * Request body for a wallet history query by search type and date range. Dates are plain strings
 * with no format or order check here, so a date_from later than date_to is passed on unchanged.
 */
package jp.normelio.common.bean.send.wallets;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class HistorySendBean extends SendBean {

    // 検索種別
    public String search_type;

    // 開始日
    public String date_from;

    // 終了日
    public String date_to;

    public HistorySendBean(Context context,
                           String search_type,
                           String date_from,
                           String date_to) {
        super(context);

        this.search_type = search_type;
        this.date_from   = date_from;
        this.date_to     = date_to;
    }
}
