/*
 * Holds one entry of name, id, size and price_txt, all strings; it implements Serializable, so
 * instances can go through Java serialization.
 */
package jp.normelio.common.bean.receive.apps;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Anonymous_invoice_array implements Serializable {

    public String name;
    public String id;
    public String size;
    public String price_txt;

    public Anonymous_invoice_array(String name, String id, String size, String price_txt) {
        this.name = name;
        this.id = id;
        this.size = size;
        this.price_txt = price_txt;
    }
}
