/*
 * Buy-side status entry, reusing the inherited name, ID and selection flag.
 */
package jp.normelio.common.bean.receive.apps;

public class Status_buy_list extends Status_base_list{
    public Status_buy_list(String name, String id) {
        super(name, id);
    }
}
