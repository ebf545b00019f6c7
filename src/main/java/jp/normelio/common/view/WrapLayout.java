/*
 * Lays children out left to right in rows, starting a new row when the next child would not fit
 * the measured width. addView gives each id-less child a generated id so that RelativeLayout rules
 * can refer to it. onMeasure adds RIGHT_OF/ALIGN_TOP or BELOW/ALIGN_LEFT rules and then lets
 * RelativeLayout do the real measuring.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class WrapLayout extends RelativeLayout {
    /**
     * Id counter; the first generated id is 101, and ids are only given through the
     * single-argument addView.
     */
    private int id = 100;

    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(final View child) {
        if (child.getId() == View.NO_ID) {
            child.setId(++id);
        }
        super.addView(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        if (count > 0) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            int currentWidth = 0;

            View previousView = getChildAt(0);
            View topView = previousView;
            // measure(0, 0) passes UNSPECIFIED specs, so each width is the child's natural width,
            // unconstrained by this layout.
            previousView.measure(0, 0);
            currentWidth += previousView.getMeasuredWidth();

            for (int i = 1; i < count; i++) {
                View child = getChildAt(i);
                child.measure(0, 0);
                int measuredWidth = child.getMeasuredWidth();
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                currentWidth += measuredWidth;
                // Example with maxWidth 300 and children 120, 150 and 80 wide: 270 fits beside the
                // first child, but 350 does not, so the third child goes below the row's first
                // child and the running width restarts at 80. The test is strict, so a row exactly
                // filling maxWidth wraps.
                if (maxWidth > currentWidth) {
                    // 次のViewを現在のViewの Topに合わせる
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, previousView.getId());

                    // 次のViewを現在のViewの 右側に置く
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, previousView.getId());
                } else {
                    // 次のViewを現在の行の先頭Viewの下に置く
                    layoutParams.addRule(RelativeLayout.BELOW, topView.getId());

                    // 次のViewを左端に合わせる
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, topView.getId());
                    currentWidth = child.getMeasuredWidth();
                    topView = child;
                }

                previousView = child;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
