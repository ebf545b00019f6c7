package jp.normelio.common.bean.receive.apps;

//【アンケート】
public class Survey_id_map {
    /**
     * Stored as passed. The constructor neither trims it nor checks for null.
     */
    public String entry;
    /**
     * コンストラクタ
     * @param entry entry
     */
    public Survey_id_map(String entry) {
        this.entry = entry;
    }
}
