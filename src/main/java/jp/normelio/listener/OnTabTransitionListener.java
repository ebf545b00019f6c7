/*
 * Hide and show update callbacks, each given x and y translations.
 */
package jp.normelio.listener;

public interface OnTabTransitionListener {
    void onHideUpdate(float translationX, float translationY);
    void onShowUpdate(float translationX, float translationY);
}
