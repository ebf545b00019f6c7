/*
 * Single-method callback that receives possibly null text after input.
 */
package jp.normelio.listener;

import androidx.annotation.Nullable;

public interface AfterInputListener {
    void afterInput(@Nullable CharSequence editable);
}
