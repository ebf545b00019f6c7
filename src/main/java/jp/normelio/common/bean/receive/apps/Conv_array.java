/*
 * Holds the name, id, url and img strings for one entry, all set in the constructor.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class Conv_array {
    public String name;
    public String id, url, img;

    public Conv_array(String name, String id, String url, String img) {
        this.name = name;
        this.id = id;
        this.url = url;
        this.img = img;
    }
}
