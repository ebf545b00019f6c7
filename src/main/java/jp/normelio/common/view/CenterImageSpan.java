/*
 * Draws an ImageSpan vertically centered on the text's font metrics instead of sitting on the
 * baseline.
 */
package jp.normelio.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {

    /**
     * Constructor
     *
     * @param d
     *            {@link Drawable}
     */
    public CenterImageSpan(Drawable d) {
        super(d);
    }

    /**
     * {@link ImageSpan#getSize(Paint, CharSequence, int, int, android.graphics.Paint.FontMetricsInt)}
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The returned width is d.right, so the drawable's bounds are expected to start at left 0.
        Rect d = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = d.bottom - d.top;
            int centerY = pfm.ascent + fontHeight / 2;

            // This widens the line's metrics so the drawable fits centered on the text. For
            // example, with ascent -20 and descent 5: fontHeight is 25 and centerY is -8, so a
            // 30-pixel drawable gives ascent -23 and bottom 7.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        return d.right;
    }

    /**
     * {@link ImageSpan#draw(android.graphics.Canvas, CharSequence, int, int, float, int, int, int, android.graphics.Paint)}
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        int fontHeight = pfm.descent - pfm.ascent;
        // Takes the text's center relative to the baseline y. With y 100, descent 5 and fontHeight
        // 25, centerY is 93, so a 30-pixel drawable is drawn from 78 to 108.
        int centerY = y + pfm.descent - fontHeight / 2;
        int drHeight = d.getBounds().bottom - d.getBounds().top;

        int transY = centerY - (drHeight / 2);
        canvas.translate(x, transY);
        d.draw(canvas);
        // The restore undoes the translate, so later spans draw in unshifted coordinates.
        canvas.restore();
    }
}
