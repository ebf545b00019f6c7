/*
 * Pairs each trade category with its string code and tab position: ITEM_TAB has code "1" at
 * position 0, and SERVICE_TAB has code "2" at position 1.
 */
package jp.normelio.common.enums;

/**
 * <PRE>
 * 取引区分用Enum
 * </PRE>
 */
public enum TRADE_TYPE {
    ITEM_TAB("1", 0),
    SERVICE_TAB("2", 1);

    /**
     * 取引区分
     */
    private final String tabNumString;

    /**
     * TabPosition
     */
    private final int tabPosition;

    TRADE_TYPE(String tabCode, int tabPosition) {
        this.tabNumString = tabCode;
        this.tabPosition = tabPosition;
    }

    public String getTabNumString() {
        return tabNumString;
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
