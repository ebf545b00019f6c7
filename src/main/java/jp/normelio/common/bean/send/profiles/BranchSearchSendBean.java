package jp.normelio.common.bean.send.profiles;

/**
 * Holds a keyword and a bank code; it neither extends SendBean nor takes a Context.
 */
public class BranchSearchSendBean{
    public String keyword; // 検索キーワード
    public String bank_code; // 銀行コード

    public BranchSearchSendBean(String keyword,String bank_code) {
        this.keyword = keyword;
        this.bank_code= bank_code;
    }
}
