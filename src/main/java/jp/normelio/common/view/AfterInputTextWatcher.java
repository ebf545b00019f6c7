/*
 * Adapts TextWatcher to AfterInputListener by forwarding the text on every change.
 */
package jp.normelio.common.view;

import android.text.Editable;
import android.text.TextWatcher;

import jp.normelio.listener.AfterInputListener;

/**
 * 文字列入力時にリスナへ通知するTextWatcher
 *
 */
public class AfterInputTextWatcher implements TextWatcher {

    /**
     * Must be non-null, because it is called on every text change with no check.
     */
    private AfterInputListener afterInputListener;

    /**
     * コンストラクタ
     *
     * @param afterInputListener
     *            入力時に通知するリスナ
     */
    public AfterInputTextWatcher(AfterInputListener afterInputListener) {
        this.afterInputListener = afterInputListener;
    }

    /**
     * 文字列入力後処理
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs inside onTextChanged, before afterTextChanged, and passes the whole current text s
        // on every edit.
        afterInputListener.afterInput(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
