/*
 * Base response holding return_code and return_message; SendApiBase treats return_code "0" as
 * success.
 */
package jp.normelio.common.bean.receive;

public class ReceiveBean {

    public String return_code;
    public String return_message;

    public ReceiveBean(String return_code, String return_message) {
        this.return_code = return_code;
        this.return_message = return_message;
    }

}
