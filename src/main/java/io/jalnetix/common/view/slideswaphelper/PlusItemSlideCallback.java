/*
 * Tells WItemTouchHelperPlus which view to move for a row and holds its translation between minus
 * the holder's reveal width and 0.
 */
package io.jalnetix.common.view.slideswaphelper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Says which view of a row slides (the child with the given tag, or the row itself when there is
 * none) and how far: between 0 and the holder's Extension.getActionWidth() to the left.
 */
public class PlusItemSlideCallback {

    private final String slideViewTag;

    public PlusItemSlideCallback(String slideViewTag) {
        this.slideViewTag = slideViewTag;
    }

    View getSlideView(RecyclerView.ViewHolder holder) {
        // Falls back to the whole row when no child carries the tag, so a row without a tagged
        // view still slides.
        View view = holder.itemView.findViewWithTag(slideViewTag);
        return view != null ? view : holder.itemView;
    }

    float getActionWidth(RecyclerView.ViewHolder holder) {
        // A holder that is not an Extension gets 0, so clamp pins it at 0 and the touch helper
        // never claims its drags.
        return holder instanceof Extension ? ((Extension) holder).getActionWidth() : 0;
    }

    float clamp(RecyclerView.ViewHolder holder, float translationX) {
        // Example: with width 200, a requested -250 gives -200 and a requested 30 gives 0, so a
        // row can only move left.
        return Math.max(-getActionWidth(holder), Math.min(0, translationX));
    }
}
