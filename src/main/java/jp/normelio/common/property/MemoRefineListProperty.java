/*
 * Holds one memo refine option: a category name and whether it is selected.
 */
package jp.normelio.common.property;

public class MemoRefineListProperty {
    public String getRefineCategory() {
        return RefineCategory;
    }

    public void setRefineCategory(String category) {
        RefineCategory = category;
    }

    private String RefineCategory;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * isSelect starts false; its getter shares the field's name.
     */
    private boolean isSelect;
}
