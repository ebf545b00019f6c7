/*
 * Name and id pair; both fields are public, so they can be reassigned after construction.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class Auth_inquiry_category_array {
    public String name;
    public String id;

    public Auth_inquiry_category_array(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
