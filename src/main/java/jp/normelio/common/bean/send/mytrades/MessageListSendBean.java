/*
 * Carries only a search word for a message list request; the Context goes to SendBean first.
 */
package jp.normelio.common.bean.send.mytrades;

import android.content.Context;

import jp.normelio.common.bean.send.SendBean;

public class MessageListSendBean extends SendBean
{
    //	search_word	string	30	検索キーワード
    public String search_word;


    public MessageListSendBean(Context context, String search_word) {
        super(context);
        this.search_word = search_word;
    }
}
