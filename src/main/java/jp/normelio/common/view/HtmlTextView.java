/*
 * Text view that, when inflated from XML, takes the first attribute of its HtmlTextView styleable
 * and shows it as text converted by CommonUtils.stringToHtml. Only the two-argument constructor
 * reads that attribute.
 */
package jp.normelio.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import jp.normelio.R;
import jp.normelio.common.utils.CommonUtils;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HtmlTextView);
        // Index 0 is the first attribute declared in the styleable.
        String htmlText = typedArray.getString(0);
        // Recycled right away, because the string has already been read out.
        typedArray.recycle();

        if (htmlText != null) {
            setText(CommonUtils.stringToHtml(htmlText.toString()));
        }
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
