/*
 * Pairs an image_url with a title string; HomeReceiveBean holds a list of these.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class Banner_array {
    public String image_url;
    public String title;

    public Banner_array(String image_url, String title) {
        this.image_url = image_url;
        this.title = title;
    }
}
