package io.jalnetix.common.view.scaleutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid counterpart of AdvancedRecyclerDividerItemDecoration: a bar of dividerHeight below and to
 * the right of each attached child, in the space getItemOffsets reserves there.
 */
public class RecyclerViewGridItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int dividerHeight;

    /**
     * dividerColor is a colour resource id, resolved once here.
     */
    public RecyclerViewGridItemDividerDecoration(Context context, int dividerColor, int dividerHeight) {
        divider = new ColorDrawable(context.getResources().getColor(dividerColor));
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int bottomTop = child.getBottom() + params.bottomMargin;
            divider.setBounds(child.getLeft() - params.leftMargin, bottomTop,
                    child.getRight() + params.rightMargin + dividerHeight, bottomTop + dividerHeight);
            divider.draw(c);
            final int rightLeft = child.getRight() + params.rightMargin;
            divider.setBounds(rightLeft, child.getTop() - params.topMargin,
                    rightLeft + dividerHeight, child.getBottom() + params.bottomMargin);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, dividerHeight, dividerHeight);
    }
}
