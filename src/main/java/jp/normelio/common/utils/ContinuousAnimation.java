/*
 * Plays two view animations back to back on one target, or plays a single animation that leaves
 * the view visible when it ends. Each constructor attaches its own AnimationListener, which
 * forwards events to the optional ContinuousAnimationListener. When the first animation ends, its
 * listener queues the second through postAnimate. postAnimate uses View.post, so each start
 * happens from the view's message queue rather than inside a callback. Call setAnimationListener
 * before startAnimations to receive the first events.
 */
package jp.normelio.common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 連続アニメーション制御
 */
public class ContinuousAnimation {

    /**
     * ContinuousAnimationListener
     */
    public interface ContinuousAnimationListener {

        /**
         * In the two-animation form, the first-animation callbacks report mAnimation1. In the
         * single-animation form, only the second-animation callbacks fire.
         */
        void onFirstAnimationStart(Animation animation);

        void onFirstAnimationEnd(Animation animation);

        void onFirstAnimationRepeat(Animation animation);

        void onSecondAnimationStart(Animation animation);

        void onSecondAnimationEnd(Animation animation);

        void onSecondAnimationRepeat(Animation animation);
    }

    /**
     * ContinuousAnimationSimpleListener
     */
    public static class ContinuousAnimationSimpleListener implements ContinuousAnimationListener {

        /**
         * Every method here is empty, so a subclass overrides only the callbacks it needs.
         */
        @Override
        public void onFirstAnimationStart(Animation animation) {}

        @Override
        public void onFirstAnimationEnd(Animation animation) {}

        @Override
        public void onFirstAnimationRepeat(Animation animation) {}

        @Override
        public void onSecondAnimationStart(Animation animation) {}

        @Override
        public void onSecondAnimationEnd(Animation animation) {}

        @Override
        public void onSecondAnimationRepeat(Animation animation) {}

    }

    private View mTarget; // アニメーション対象
    private Animation mAnimation1;  // 前のアニメーション
    /**
     * Stays null when the single-animation constructor is used, and in that case nothing posts it.
     */
    private Animation mAnimation2;  // 後のアニメーション

    /**
     * May be null or replaced at any time; each callback checks it before calling it.
     */
    private ContinuousAnimationListener mListener;  // アニメーション状態コールバック

    /**
     * コンストラクタ(2つアニメ/AnimationResourceで定義した場合)
     * @param target
     * @param resId1
     * @param resId2
     */
    public ContinuousAnimation(View target, int resId1, int resId2) {
        // Loads both resources with the target's context, so target must be non-null.
        this(target,
                AnimationUtils.loadAnimation(target.getContext(), resId1),
                AnimationUtils.loadAnimation(target.getContext(), resId2));
    }

    /**
     * コンストラクタ(2つアニメ:Java)
     *
     * @param target
     * @param anim1
     * @param anim2
     */
    public ContinuousAnimation(View target, Animation anim1, Animation anim2) {
        mTarget = target;
        mAnimation1 = anim1;
        mAnimation2 = anim2;

        // 前のアニメーションにListenerを付与
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mListener != null) mListener
                        .onFirstAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mListener != null) mListener
                        .onFirstAnimationEnd(animation);

                // The second animation is chained only here. The user callback runs first, so it
                // sees the end before the second start is queued.
                postAnimate(mAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mListener != null) mListener
                        .onFirstAnimationRepeat(animation);
            }
        });

        // 後のアニメーションにListenerを付与
        mAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mListener != null) mListener
                        .onSecondAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mListener != null) mListener
                        .onSecondAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mListener != null) mListener
                        .onSecondAnimationRepeat(animation);
            }
        });
    }

    /**
     * コンストラクタ(1つアニメ:Java)
     *
     * @param target
     * @param anim1
     */
    public ContinuousAnimation(View target, Animation anim1) {
        mTarget = target;
        // mAnimation2 is left null in this form.
        mAnimation1 = anim1;

        // 前のアニメーションにListenerを付与
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Reported as second-animation events, so a listener written for the two-step form
                // treats the single animation as its final step.
                if (mListener != null) mListener
                        .onSecondAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Makes the view visible once the animation finishes, so a view hidden beforehand
                // stays shown; the two-animation form never changes visibility.
                mTarget.setVisibility(View.VISIBLE);

                if (mListener != null) mListener
                        .onSecondAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mListener != null) mListener
                        .onSecondAnimationRepeat(animation);
            }
        });

    }

    /**
     * アニメーション開始
     */
    public void startAnimations() {
        // Returns at once; the first animation starts when the posted Runnable runs.
        postAnimate(mAnimation1);
    }

    /**
     * AnimationListener設定
     *
     * @param listener
     */
    public void setAnimationListener(ContinuousAnimationListener listener) {
        mListener = listener;
    }

    /**
     * アニメーション実行
     *
     * @param animation
     */
    private void postAnimate(final Animation animation) {
        // Posting defers startAnimation until the view's queue runs it, so a new animation is not
        // started from inside the previous animation's end callback.
        mTarget.post(new Runnable() {
            @Override
            public void run() {
                mTarget.startAnimation(animation);
            }
        });
    }
}
