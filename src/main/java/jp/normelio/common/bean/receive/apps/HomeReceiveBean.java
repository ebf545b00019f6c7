package jp.normelio.common.bean.receive.apps;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class HomeReceiveBean extends ReceiveBean {
    public String user_id;
    public String token;
    public List<Todo_array> todo_array;
    /**
     * A primitive int, so it can never be null, unlike the other fields.
     */
    public int trade_message_flag;
    public List<Banner_array> banner_array;

    public HomeReceiveBean(String return_code, String return_message, String user_id, String token, List<Todo_array> todo_array, int trade_message_flag, List<Banner_array> banner_array) {
        super(return_code, return_message);
        this.user_id = user_id;
        this.token = token;
        this.todo_array = todo_array;
        this.trade_message_flag = trade_message_flag;
        this.banner_array = banner_array;
    }
}
