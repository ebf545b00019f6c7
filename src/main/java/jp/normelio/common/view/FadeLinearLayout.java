/*
 * Fades the layout in or out whenever its visibility actually changes: fade_in when it becomes
 * VISIBLE, fade_out when it becomes INVISIBLE or GONE.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import jp.normelio.R;

public class FadeLinearLayout extends LinearLayout {

    public FadeLinearLayout(Context context) {
        super(context);
    }

    public FadeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {

        // Comparing with the current visibility stops repeated calls with the same value from
        // replaying the animation.
        if (visibility != getVisibility()) {
            int animId = 0;

            switch (visibility) {
                case VISIBLE:
                    animId = R.anim.fade_in;
                    break;
                case INVISIBLE:
                case GONE:
                    animId = R.anim.fade_out;
                    break;
            }

            startAnimation(AnimationUtils.loadAnimation(getContext(), animId));
        }
        // Runs on every call, so the new visibility is applied whether or not an animation
        // started.
        super.setVisibility(visibility);
    }
}
