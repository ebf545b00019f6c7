/*
 * Holds an invoice ID, size text, origin and destination prefecture IDs and a search type ID for a
 * fee search.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DeliveryfeesearchSendBean extends SendBean {

//	インボイスID
public String invoice_id;

//	サイズ
    public String size_txt;

//	発送元の都道府県ID
    public String src_pref_id;

//	配送先の都道府県ID
    public String dst_pref_id;

//	検索タイプID
    public String search_type_id;

    /**
     * Fields are set in argument order after the Context reaches SendBean; the source prefecture
     * comes before the destination.
     */
    public DeliveryfeesearchSendBean(Context context, String invoice_id, String size_txt, String src_pref_id, String dst_pref_id, String search_type_id) {
        super(context);
        this.invoice_id = invoice_id;
        this.size_txt = size_txt;
        this.src_pref_id = src_pref_id;
        this.dst_pref_id = dst_pref_id;
        this.search_type_id = search_type_id;
    }
}
