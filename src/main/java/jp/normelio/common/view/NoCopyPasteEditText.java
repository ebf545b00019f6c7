package jp.normelio.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * コピー・ペーストできないEditText
 * Cut, copy and paste requests (context menu and keyboard shortcuts) are ignored, so the text
 * has to be typed in.
 */
public class NoCopyPasteEditText extends AppCompatEditText {
    public NoCopyPasteEditText(Context context) {
        super(context);
    }

    public NoCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoCopyPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.cut:
            case android.R.id.copy:
            case android.R.id.paste:
            case android.R.id.pasteAsPlainText:
                return true;
            default:
                return super.onTextContextMenuItem(id);
        }
    }
}
