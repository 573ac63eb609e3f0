/*
 * Draws a solid-color divider after each laid-out child of a RecyclerView and reserves room for
 * it. getItemOffsets adds dividerHeight pixels below each item in VERTICAL_LIST mode, or to its
 * right in HORIZONTAL_LIST mode. onDraw then paints the ColorDrawable into that gap, spanning the
 * list's padded width or height. Orientation starts as VERTICAL_LIST, and setOrientation rejects
 * any other value.
 */
package io.jalnetix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AdvancedRecyclerDividerItemDecoration extends RecyclerView.ItemDecoration{

    public static final int HORIZONTAL_LIST = 0;

    public static final int VERTICAL_LIST = 1;

    /**
     * Built once from the color resource; its bounds are reset before each draw, so one instance
     * serves every child.
     */
    private Drawable mDivider;

    private int mOrientation;

    /**
     * Thickness in pixels of each divider, used both for the reserved gap and for the drawn strip;
     * in HORIZONTAL_LIST it is the strip's width.
     */
    private int dividerHeight;

    public AdvancedRecyclerDividerItemDecoration(Context context, int dividerColor, int dividerHeight) {
        // dividerColor is a color resource id, resolved here to a color value.
        mDivider = new ColorDrawable(context.getResources().getColor(dividerColor));
        setOrientation(VERTICAL_LIST);
        this.dividerHeight = dividerHeight;
    }

    public void setOrientation(int orientation) {
        // Only the two constants pass, and the constructor goes through here too, so mOrientation
        // always holds one of them.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's bottom margin and lands in the gap from
            // getItemOffsets; e.g. bottom 200, margin 8 and dividerHeight 2 give top 208 and
            // bottom 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerHeight;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Only the trailing edge gets an offset, so the first item has no gap before it and
            // the last item still gets one after it.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }
}
