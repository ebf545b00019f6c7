/*
 * Bottom navigation bar that slides itself, together with a shadow strip, up into view or down out
 * of view. On first layout it adds the shadow above itself in a RelativeLayout parent and records
 * the hidden y positions of both. show() and hide() then move the bar and shadow over 200 ms with
 * a linear ValueAnimator and report each frame to the OnTabTransitionListener. A shared
 * isAnimating flag makes a call that arrives during a running slide do nothing. The setVisibility
 * override keeps the shadow's visibility in step with the bar's.
 */
package jp.normelio.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import jp.normelio.R;
import jp.normelio.listener.OnTabSelectAnimListener;
import jp.normelio.listener.OnTabTransitionListener;

/**
 * フッターBottomNavigationViewカスタマイズ
 *
 */
public class FooterBottomNavigationView extends BottomNavigationView {

    /**
     * Slide length in milliseconds, used by both show() and hide().
     */
    private final int TAB_ANIMATION_DURATION = 200;
    private OnTabTransitionListener mListener;
    private View mShadow;
    private OnTabSelectAnimListener onTabSelectAnimListener;

    /**
     * Y of the bar when it is hidden, one tab height below its laid-out position, set on first
     * layout; e.g. laid-out y 1800 and tab_height 150 give 1950.
     */
    private float initY = 0;
    private float initShadowY = 0;

    /**
     * MenuItemのバッジ
     */
    private List<View> tabBudgeList = new ArrayList<>();
    /**
     * Set when a slide starts and cleared on the frame that reaches the full distance, so show()
     * and hide() cannot run over each other.
     */
    private boolean isAnimating = false;

    public FooterBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        //影の追加と初期位置の取得
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewParent parent = getParent();
                        if (parent instanceof RelativeLayout) {
                            RelativeLayout parentLayout = (RelativeLayout) parent;
                            // Stops the parent from splitting multi-touch events across its
                            // children, so two touches cannot act on two views at once.
                            parentLayout.setMotionEventSplittingEnabled(false);

                            View shadow = new View(getContext());
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    getResources().getDimensionPixelSize(R.dimen.tab_shadow_height));
                            // Places the shadow directly above the bar, so it is drawn along the
                            // bar's top edge.
                            params.addRule(RelativeLayout.ABOVE, getId());
                            shadow.setLayoutParams(params);
                            shadow.setBackgroundResource(R.drawable.shadow_up_xml);
                            parentLayout.addView(shadow);
                            mShadow = shadow;
                        }
                        // Removed after the first call so the shadow is added only once; with a
                        // parent that is not a RelativeLayout, mShadow stays null and hide() never
                        // runs.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        initY = FooterBottomNavigationView.this.getY() +
                                getResources().getDimensionPixelSize(R.dimen.tab_height);
                        // The shadow's hidden y is its shadow height above the bar's hidden y.
                        initShadowY = initY - getResources().getDimensionPixelSize(R.dimen.tab_shadow_height);
                    }
                });
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public void show() {
        float height = getResources().getDimensionPixelSize(R.dimen.tab_height);

        // Only a GONE bar is slid in, and the bar is made visible before the first frame so it is
        // drawn while it moves.
        if (!isAnimating && getVisibility() == View.GONE) {
            isAnimating = true;
            setVisibility(View.VISIBLE);

            // Starts from the recorded hidden positions rather than the current ones; with initY
            // 1950 and tab_height 150 the bar moves from 1950 to 1800.
            final float tabY = initY;
            final float shadowY = initShadowY;

            ValueAnimator animator = ValueAnimator.ofFloat(0, height).setDuration(TAB_ANIMATION_DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    setY(tabY - value);
                    mShadow.setY(shadowY - value);
                    // The last frame of the animator reports the end value, so this clears the
                    // flag exactly once.
                    if (value >= height) {
                        isAnimating = false;
                    }
                    if (mListener != null) {
                        mListener.onShowUpdate(value, getY());
                    }
                }
            });
            animator.start();
        }
    }

    public boolean isAnimating() {
        return isAnimating;
    }

    public void hide() {
        // Requires a visible bar and an existing shadow.
        if (!isAnimating && getVisibility() == View.VISIBLE && mShadow != null) {
            isAnimating = true;
            // Unlike show(), this moves by the measured height and starts from wherever the bar
            // and shadow sit now.
            final float height = getHeight();
            final float tabY = getY();
            final float shadowY = mShadow.getY();

            ValueAnimator animator = ValueAnimator.ofFloat(0, height).setDuration(TAB_ANIMATION_DURATION);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    setY(tabY + value);
                    mShadow.setY(shadowY + value);
                    if (value >= height) {
                        isAnimating = false;
                        // Once the bar is fully out of view it is made GONE, which also hides the
                        // shadow through the override below.
                        setVisibility(View.GONE);
                    }
                    if (mListener != null) {
                        mListener.onHideUpdate(value, getY());
                    }
                }
            });
            animator.start();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The super constructor may set visibility before the shadow exists, so the shadow is only
        // updated once it has been added.
        if (mShadow != null) {
            mShadow.setVisibility(visibility);
        }
    }

    public void setOnTabTransitionListener(OnTabTransitionListener listener) {
        this.mListener = listener;
    }

    public void setOnTabSelectAnimListener(OnTabSelectAnimListener onTabSelectAnimListener) {
        this.onTabSelectAnimListener = onTabSelectAnimListener;
    }

    /**
     * 初期タブ位置の調整
     *
     */
    public void tabPositionInitAdjust() {
        // Puts the bar and shadow back at their laid-out positions, one tab height above the
        // recorded hidden ones.
        setY(initY - getResources().getDimensionPixelSize(R.dimen.tab_height));
        mShadow.setY(initShadowY - getResources().getDimensionPixelSize(R.dimen.tab_height));
    }

    /**
     * タブのバッジの表示非表示切り替え
     *
     */
    public void badgeVisivility(int position, boolean isVisivility) {
        // Does nothing while the list is empty; otherwise position must be a valid index.
        // INVISIBLE keeps the badge's space in the layout.
        if (tabBudgeList != null && !tabBudgeList.isEmpty()) {
            tabBudgeList.get(position).setVisibility(isVisivility ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
