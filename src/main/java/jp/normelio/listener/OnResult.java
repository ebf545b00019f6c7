/*
 * Success or failure callback; each branch receives a nullable payload object.
 */
package jp.normelio.listener;

import androidx.annotation.Nullable;

public interface OnResult {
    void onSuccess(@Nullable Object object);
    void onFailed(@Nullable Object object);
}
