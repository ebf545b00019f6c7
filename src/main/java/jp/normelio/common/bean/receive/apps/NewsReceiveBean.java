/*
 * Extends ReceiveBean with a news_array list; the constructor passes the code and message to
 * ReceiveBean and stores the list reference as given.
 */
package jp.normelio.common.bean.receive.apps;

import java.util.List;

import jp.normelio.common.bean.receive.ReceiveBean;

public class NewsReceiveBean extends ReceiveBean {
    public List<News_array> news_array;

    public NewsReceiveBean(String return_code, String return_message, List<News_array> news_array) {
        super(return_code, return_message);
        this.news_array = news_array;
    }
}
