/*
 * Adapts TextWatcher to a single-callback listener: onTextChanged forwards its four arguments
 * unchanged, and the before and after callbacks do nothing.
 */
package jp.normelio.common.view;

import android.text.Editable;
import android.text.TextWatcher;

import jp.normelio.listener.OnTextChangedListener;

/**
 * Description: onTextChangedだけをリスナーに渡す自作TextWatcherクラス
 */
public class OnChangedTextWatcher implements TextWatcher {

    private OnTextChangedListener onTextChangedListener;

    public OnChangedTextWatcher(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is called without a null check, so it must be non-null.
        onTextChangedListener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
