/*
 * Shared name and ID entry for the status list subclasses.
 */
package jp.normelio.common.bean.receive.apps;

public class Status_base_list {
    public String name; // 表示用メッセージ
    public String id; // 連動するID

    /**
     * The constructor leaves this false.
     */
    public boolean isSelect;

    public Status_base_list(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
