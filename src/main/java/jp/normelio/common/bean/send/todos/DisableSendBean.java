package jp.normelio.common.bean.send.todos;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class DisableSendBean extends SendBean {

    // 非表示にするToDoID
    public String todo_id;

    public DisableSendBean(Context context,
                           String todo_id) {
        super(context);
        this.todo_id = todo_id;
    }
}
