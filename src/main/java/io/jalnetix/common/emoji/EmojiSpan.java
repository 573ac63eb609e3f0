/*
 * Image span whose reported width is the right edge of its drawable's bounds, so the drawable must
 * have bounds set before layout; drawing is passed straight to the platform ImageSpan.
 */
package io.jalnetix.common.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 自定义ImageSpan
 */
public class EmojiSpan extends ImageSpan {

    private int lineSpace;

    public EmojiSpan(Drawable b, int lineSpace) {
        super(b);
        this.lineSpace = lineSpace;
    }

    public EmojiSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
