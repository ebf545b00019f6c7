/*
 * Click callback given both the position and the tapped View.
 */
package jp.normelio.listener;

import android.view.View;

public interface OnTagClickListener {
    void onClick(int position, View view);
}
