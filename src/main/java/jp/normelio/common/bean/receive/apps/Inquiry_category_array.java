/*
 * Name and id string pair, held in InitReceiveBean's inquiry_category_array.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class Inquiry_category_array {
    public String name;
    public String id;

    public Inquiry_category_array(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
