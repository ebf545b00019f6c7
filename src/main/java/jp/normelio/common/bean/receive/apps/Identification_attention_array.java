/*
 * Holds id, img and txt strings; it has no constructor, so every field starts as null.
 */
package jp.normelio.common.bean.receive.apps;

@SuppressWarnings("unused")
public class Identification_attention_array {

    public String id, img, txt;

}
