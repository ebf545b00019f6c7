/*
 * Callback handed a new visibility value as an int.
 */
package jp.normelio.listener;

public interface OnChangeStartBtnVisibility {
    void onChange(int visibility);
}
