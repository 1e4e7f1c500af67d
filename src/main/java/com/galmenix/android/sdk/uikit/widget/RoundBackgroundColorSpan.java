/*
 * A text span that draws its characters in a chosen color over a rounded rectangle. getSize
 * measures the text and stores the box width in size, which draw then reuses, so getSize has to
 * run before draw for the same text.
 */
package com.galmenix.android.sdk.uikit.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final int radius;
    private final int height;
    private final int hPadding;
    private int size;

    public RoundBackgroundColorSpan(int bgColor, int textColor, int radius,int height,int hPadding) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.height = height;
        this.hPadding = hPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int textWidth = (int) paint.measureText(text, start, end);
        // For example, 40 px of text with hPadding 6 gives a 52 px box, and the returned 58 adds
        // one more padding as a gap after it.
        size = textWidth + hPadding * 2;
        return size + hPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        float textHeight = paint.descent() - paint.ascent();
        // dis is how much taller the box is than the font. The box grows upward by dis above the
        // ascent, and the text moves up by half of dis so it stays vertically centred.
        float dis = height-textHeight;
        RectF rect = new RectF(x, y + paint.ascent()-dis, x + size, y + paint.descent());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + hPadding, y-dis/2f, paint);
        // Restores the paint's original color, since the same paint draws the rest of the text.
        paint.setColor(color);
    }

}
