/*
 * A button that starts disabled, shows whether it is enabled through its text color, and passes
 * clicks on only while enabled. Each constructor runs init, which sets the default color resources
 * and then calls the overridden setEnabled(false), so the disabled color shows right away.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import jp.normelio.R;

public class SwitchableTextButton extends AppCompatButton {

    /**
     * Color resource ids, turned into colors only inside setEnabled; a change made through the
     * setters appears on the next setEnabled call.
     */
    private int enableColorId, disableColorId;

    public SwitchableTextButton(Context context) {
        super(context);
        init();
    }

    public SwitchableTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchableTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        enableColorId = R.color.C10;
        disableColorId = R.color.C4;
        setEnabled(false);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener listener) {
        // Wraps the listener so that a click arriving while the button is disabled is dropped; a
        // null listener still installs a wrapper that does nothing.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        setTextColor(ContextCompat.getColor(getContext(), enable ? enableColorId : disableColorId));
    }

    public void setEnableColorId(int enableColorId) {
        this.enableColorId = enableColorId;
    }

    public void setDisableColorId(int disableColorId) {
        this.disableColorId = disableColorId;
    }
}
