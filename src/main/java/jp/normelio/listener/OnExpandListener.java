/*
 * Four callbacks, each given the non-null ExpandableLayout involved: start and finish
 * notifications for both expanding and collapsing.
 */
package jp.normelio.listener;

import androidx.annotation.NonNull;

import jp.normelio.common.view.ExpandableLayout;

public interface OnExpandListener {
    void onExpandStart(@NonNull ExpandableLayout expandableLayout);
    void onCollapseStart(@NonNull ExpandableLayout expandableLayout);
    void onExpandFinish(@NonNull ExpandableLayout expandableLayout);
    void onCollapseFinish(@NonNull ExpandableLayout expandableLayout);
}
