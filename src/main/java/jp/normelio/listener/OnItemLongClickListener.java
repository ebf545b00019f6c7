/*
 * Callback handed the int position of a long-pressed item.
 */
package jp.normelio.listener;

public interface OnItemLongClickListener {
    void onLongClick(int position);
}
