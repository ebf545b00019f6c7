package jp.normelio.common.bean.send.profiles;

/**
 * Holds a search keyword; unlike the SendBean subclasses, it needs no Context.
 */
public class BankSearchSendBean{
    public String keyword; // 検索キーワード

    public BankSearchSendBean(String keyword) {
        this.keyword = keyword;
    }
}
