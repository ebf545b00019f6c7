package jp.normelio.common.bean.receive.apps;

/**
 * Every field is a String, counts and IDs included. Callers converting addinfo_count, cancel_count
 * or identify_count must handle null or non-numeric text.
 */
public class Todo_array {
    public String todo_id; // トレード票ID
    public String tpl_id; // トレードパスID
    public String todo_type; // 取引状況種別ID
    public String trade_id; // 取引ID
    /**
     * Kept as text in whatever form arrives. Nothing here parses or compares the deadline.
     */
    public String paylimit; // 支払期限
    public String notice_id; // 対応必要種別ID
    public String addinfo_count; // 追加情報数
    public String cancel_count; // キャンセル数
    public String changed_date; // 登録日
    public String subtitle; // カテゴリー
    public String txt; // 取引状況表示データ
    public String img; // サムネイル
    public String identify_count; // 次回鑑定可能枚数
    public String nickname_txt; // 相手のニックネーム
    public String item_name_txt; // 商品名
    /**
     * コンストラクタ
     * @param todo_id トレード票ID
     * @param tpl_id トレードパスID
     * @param todo_type 取引状況種別ID
     * @param trade_id 取引ID
     * @param paylimit 支払期限
     * @param notice_id 対応必要種別ID
     * @param addinfo_count 追加情報数
     * @param cancel_count キャンセル数
     * @param changed_date 登録日
     * @param subtitle カテゴリー
     * @param txt 取引状況表示データ
     * @param img サムネイル
     * @param identify_count 次回鑑定可能枚数
     * @param nickname_txt 相手のニックネーム
     * @param item_name_txt 商品名
     */
    public Todo_array(String todo_id, String tpl_id, String todo_type, String trade_id, String paylimit,
                      String notice_id, String addinfo_count, String cancel_count, String changed_date,
                      String subtitle, String txt, String img, String identify_count, String nickname_txt,
                      String item_name_txt) {
        // The constructor only assigns. All fifteen parameters are Strings, so a swapped argument
        // still compiles; keep the order exact.
        this.todo_id = todo_id;
        this.tpl_id = tpl_id;
        this.todo_type = todo_type;
        this.trade_id = trade_id;
        this.paylimit = paylimit;
        this.notice_id = notice_id;
        this.addinfo_count = addinfo_count;
        this.cancel_count = cancel_count;
        this.changed_date = changed_date;
        this.subtitle = subtitle;
        this.txt = txt;
        this.img = img;
        this.identify_count = identify_count;
        this.nickname_txt = nickname_txt;
        this.item_name_txt = item_name_txt;
    }
}
