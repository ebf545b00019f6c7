/*
 * Trade-pass status entry, reusing the inherited name, ID and selection flag.
 */
package jp.normelio.common.bean.receive.apps;

//【設定・各種機能 トレードパス】
public class Status_tpl_list extends Status_base_list{
    public Status_tpl_list(String name, String id) {
        super(name, id);
    }
}
