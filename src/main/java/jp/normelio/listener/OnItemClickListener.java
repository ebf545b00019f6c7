/*
 * Callback handed the int position of a clicked item.
 */
package jp.normelio.listener;

public interface OnItemClickListener {
    void onClick(int position);
}
