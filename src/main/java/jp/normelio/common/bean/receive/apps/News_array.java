/*
 * Holds one entry of eleven string fields: id_i, the title_txt, url_txt and msg_txt texts,
 * active_id, date_t, apphighlight_id, and created and changed date/user pairs. Every value, dates
 * included, is kept as an unparsed String, so sorting or date arithmetic needs parsing first.
 * Constructor parameters follow the field declaration order.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class News_array {
    public String id_i;
    public String title_txt, url_txt, msg_txt;
    public String active_id;
    public String date_t;
    public String apphighlight_id;
    public String created_date, creates_user;
    public String changed_date, changed_user;

    public News_array(String id_i, String title_txt, String url_txt, String msg_txt, String active_id, String date_t, String apphighlight_id, String created_date, String creates_user, String changed_date, String changed_user) {
        this.id_i = id_i;
        this.title_txt = title_txt;
        this.url_txt = url_txt;
        this.msg_txt = msg_txt;
        this.active_id = active_id;
        this.date_t = date_t;
        this.apphighlight_id = apphighlight_id;
        this.created_date = created_date;
        this.creates_user = creates_user;
        this.changed_date = changed_date;
        this.changed_user = changed_user;
    }
}
