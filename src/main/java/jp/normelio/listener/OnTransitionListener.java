/*
 * Navigation callback overloaded to take a target BaseFragment, either alone or with a nullable
 * Bundle for it.
 */
package jp.normelio.listener;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.normelio.fragments.base.BaseFragment;

public interface OnTransitionListener {
    void onTransition(@NonNull BaseFragment transitionFragment);
    void onTransition(@NonNull BaseFragment transitionFragment, @Nullable Bundle bundle);
}
