/*
 * Holds a zip code for a lookup, with no Context and no SendBean parent.
 */
package jp.normelio.common.bean.send.profiles;

public class ZipSearchSendBean{
    public String zip_code; // 郵便番号

    public ZipSearchSendBean(String zip_code) {
        this.zip_code = zip_code;
    }
}
