/*
 * Holds one entry of name, id, txt, img and size strings plus a list of notice strings; the list
 * reference is stored as passed, so a caller sharing it sees later changes.
 */
package jp.normelio.common.bean.receive.apps;

import java.util.List;

@SuppressWarnings("unused")
public class Identification_array {
    public String name;
    public String id, txt;
    public List<String> notice;
    public String img, size;

    public Identification_array(String name, String id, String txt, List<String> notice, String img, String size) {
        this.name = name;
        this.id = id;
        this.txt = txt;
        this.notice = notice;
        this.img = img;
        this.size = size;
    }
}
