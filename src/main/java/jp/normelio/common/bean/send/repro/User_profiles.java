/*
 * One profile entry made of three public strings, key, type and value, with no constructor.
 */
package jp.normelio.common.bean.send.repro;

public class User_profiles {

    public String key;
    public String type;
    public String value;
}
