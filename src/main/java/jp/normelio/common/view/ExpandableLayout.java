/*
 * Opens and closes its content by driving its own layout height between 0 and WRAP_CONTENT. expand
 * and collapse set status at once and report the start. They then either animate the height with a
 * ValueAnimator or jump straight to the end height and report the finish; on the animated path the
 * finish comes from the animator's end callback. Each public change cancels a running animator
 * first, so only one height animation is live at a time and a cancelled one reports nothing.
 */
package jp.normelio.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.normelio.R;
import jp.normelio.listener.OnExpandListener;

/**
 * 中身の高さを伸縮させて開閉するレイアウト。
 * 開閉の開始時と終了時に OnExpandListener へ通知する（アニメーションなしでも通知する）。
 */
public class ExpandableLayout extends FrameLayout {

    // 開閉状態
    public enum Status {
        EXPANDED,
        COLLAPSED
    }

    /**
     * Starts EXPANDED without touching the height, so a layout that should start closed needs
     * setStatus(COLLAPSED) or collapse(false).
     */
    private Status status = Status.EXPANDED;
    private OnExpandListener onExpandListener;
    /**
     * Non-null only while an animation is live; the end callback clears it.
     */
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    /**
     * 状態だけを切り替える。リスナーへは通知しない。
     */
    public void setStatus(Status status) {
        cancelAnimation();
        this.status = status;
        setLayoutHeight(status == Status.EXPANDED ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    // 開いていれば閉じ、閉じていれば開く（アニメーションあり）
    public void toggle() {
        // status is switched at the start of expand and collapse, so a toggle during an animation
        // reverses it from the current height.
        if (status == Status.EXPANDED) {
            collapse(true);
        } else {
            expand(true);
        }
    }

    public void expand(boolean animate) {
        cancelAnimation();
        status = Status.EXPANDED;
        if (onExpandListener != null) {
            onExpandListener.onExpandStart(this);
        }
        // A width of 0, for example before the first layout, leaves no width to measure the
        // content against, so the height is set directly.
        if (animate && getWidth() > 0) {
            // 中身の高さを測り、現在の高さからそこまで伸ばす
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Measuring with an exact width and an unspecified height gives the content's natural
            // height, e.g. from 0 to 240 px when closed, or from 120 to 240 after an interrupted
            // collapse.
            animateHeight(getHeight(), getMeasuredHeight(), Status.EXPANDED);
        } else {
            setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (onExpandListener != null) {
                onExpandListener.onExpandFinish(this);
            }
        }
    }

    public void collapse(boolean animate) {
        cancelAnimation();
        status = Status.COLLAPSED;
        if (onExpandListener != null) {
            onExpandListener.onCollapseStart(this);
        }
        // At height 0 there is nothing to shrink, so it finishes at once and still reports both
        // start and finish.
        if (animate && getHeight() > 0) {
            animateHeight(getHeight(), 0, Status.COLLAPSED);
        } else {
            setLayoutHeight(0);
            if (onExpandListener != null) {
                onExpandListener.onCollapseFinish(this);
            }
        }
    }

    private void animateHeight(int from, int to, final Status target) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(getResources().getInteger(R.integer.expandable_animation_duration));
        animator.addUpdateListener(animation -> setLayoutHeight((int) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator, so a cancel flag never carries over into the next animation.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so animator is
                // cleared on both paths before the check.
                animator = null;
                // 途中で取り消された時は、次の開閉が後を引き継ぐので何もしない
                if (canceled) {
                    return;
                }
                if (target == Status.EXPANDED) {
                    // 開き終わったら中身の変化に合わせて伸縮するよう WRAP_CONTENT に戻す
                    setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (onExpandListener != null) {
                        onExpandListener.onExpandFinish(ExpandableLayout.this);
                    }
                } else if (onExpandListener != null) {
                    onExpandListener.onCollapseFinish(ExpandableLayout.this);
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Each height change goes through setLayoutParams, which requests a new layout.
     */
    private void setLayoutHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            // まだ親に追加されていない時は、追加時のために高さを持つパラメータを用意する
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
