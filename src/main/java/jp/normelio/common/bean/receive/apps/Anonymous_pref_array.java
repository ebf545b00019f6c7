/*
 * Plain holder for a name and id string pair, set by the constructor.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class Anonymous_pref_array {

    public String name;
    public String id;

    public Anonymous_pref_array(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
