package jp.normelio.common.bean.receive.apps;

//【退会画面】
public class Resign_category_array {
    /**
     * Plain holder. Name and id are stored as given, unchecked.
     */
    public String name; // 退会理由の名称
    public String id; // 退会理由のID
    /**
     * コンストラクタ
     * @param name 退会理由の名称
     * @param id 退会理由のID
     */
    public Resign_category_array(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
