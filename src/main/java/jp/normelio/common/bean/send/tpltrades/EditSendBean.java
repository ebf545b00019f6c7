package jp.normelio.common.bean.send.tpltrades;

import android.content.Context;

/**
 * tpltrades/edit request: the register fields plus tpl_id and pre_stock_i. The stock edit screens
 * fill the fields one by one; with tpl_id left empty the same bean is sent as a register request.
 */
public class EditSendBean extends RegistSendBean {

    // テンプレートID
    public String tpl_id;

    // 編集前の在庫数
    public String pre_stock_i;

    public EditSendBean(Context context) {
        super(context);
    }
}
