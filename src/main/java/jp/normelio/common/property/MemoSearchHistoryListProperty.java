package jp.normelio.common.property;

/**
 * One saved memo-search entry. id is a number kept as text, and both values are null until set.
 */
public class MemoSearchHistoryListProperty {
    private String id;
    //検索ワード
    private String search_word;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearch_word() {
        return search_word;
    }

    public void setSearch_word(String search_word) {
        this.search_word = search_word;
    }
}
