/*
 * Two no-argument callbacks, one for active and one for inactive tab animation.
 */
package jp.normelio.listener;

public interface OnTabSelectAnimListener {
    void onTabSelectActiveAnim();
    void onTabSelectInActiveAnim();
}
