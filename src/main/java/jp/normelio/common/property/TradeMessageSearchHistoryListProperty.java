/*
 * Holds one saved search from the trade-message search history: an id and the searched text, both
 * strings that stay null until set.
 */
package jp.normelio.common.property;

public class TradeMessageSearchHistoryListProperty {
    /**
     * id is a String, so sorting entries by it gives text order unless the caller parses it.
     */
    private String id;
    private String search_nickname_or_item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSearch_nickname_or_item() {
        return search_nickname_or_item;
    }

    public void setSearch_nickname_or_item(String search_nickname_or_item) {
        this.search_nickname_or_item = search_nickname_or_item;
    }
}
