/*
 * Callback taking the same arguments as TextWatcher.onTextChanged: text, start, before, count.
 */
package jp.normelio.listener;

public interface OnTextChangedListener {
    void onTextChanged(CharSequence charSequence, int start, int before, int count);
}
