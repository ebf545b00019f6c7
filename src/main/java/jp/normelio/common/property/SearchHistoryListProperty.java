/*
 * Holds a single search word for a search-history list, null until set.
 */
package jp.normelio.common.property;

public class SearchHistoryListProperty {
    //検索ワード

    private String SearchWord;

    public String getSearchWord() {
        return SearchWord;
    }

    public void setSearchWord(String searchWord) {
        SearchWord = searchWord;
    }
}
