/*
 * Tracks one touch gesture across onInterceptTouchEvent and onTouchEvent. A down press records its
 * start point and the row under it. A mostly horizontal move past the touch slop makes the
 * RecyclerView send the rest of the gesture here, and each move then sets the slide view's
 * translation through PlusItemSlideCallback.clamp. The fields dragging and open hold the row being
 * moved and the row left open, and they are shared by both methods. attachToRecyclerView must run
 * before touches arrive so that touchSlop is set.
 */
package io.jalnetix.common.view.slideswaphelper;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a RecyclerView slide left to reveal their actions. A horizontal drag moves the
 * row's slide view; released past half its action width the row stays open, otherwise it closes.
 * One row is open at a time: touching another row, or the open row outside its actions, closes it.
 */
public class WItemTouchHelperPlus implements RecyclerView.OnItemTouchListener {

    private final PlusItemSlideCallback callback;
    /**
     * Stays 0 until attachToRecyclerView runs; at 0, any move more horizontal than vertical is
     * claimed.
     */
    private int touchSlop;

    private RecyclerView.ViewHolder dragging;
    private RecyclerView.ViewHolder open;
    private float downX;
    private float downY;
    /**
     * Translation of the slide view at the down press, so a drag that starts on an open row
     * continues from its open position instead of jumping to 0.
     */
    private float startTranslation;

    public WItemTouchHelperPlus(PlusItemSlideCallback callback) {
        this.callback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {

        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        // Once registered, the RecyclerView offers every touch to onInterceptTouchEvent before its
        // rows see it.
        recyclerView.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                RecyclerView.ViewHolder holder = child == null ? null : rv.getChildViewHolder(child);
                // A press on another row, on empty space (holder null, so child is never read), or
                // on the open row left of its action area closes the open row and consumes the
                // gesture. Example: row right edge 1080 and action width 200: a press at x 800
                // closes the row, and a press at x 900 reaches the actions.
                if (open != null && (holder != open
                        || e.getX() < child.getRight() - callback.getActionWidth(open))) {
                    close(open);
                    open = null;
                    dragging = null;
                    return true;
                }
                dragging = holder;
                // A press outside any row records 0 and leaves dragging null, so the rest of that
                // gesture is ignored.
                startTranslation = holder == null ? 0 : callback.getSlideView(holder).getTranslationX();
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                // Claims the gesture only for a row that can slide, and only after a move past the
                // slop that is more horizontal than vertical, so vertical scrolls stay with the
                // RecyclerView.
                return dragging != null && callback.getActionWidth(dragging) > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
            }
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // Null after a press that closed an open row or landed outside any row.
        if (dragging == null) {
            return;
        }
        View slideView = callback.getSlideView(dragging);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The finger's offset from the down point is added to the starting translation, so
                // the row follows the finger from where it was.
                slideView.setTranslationX(callback.clamp(dragging, startTranslation + e.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float actionWidth = callback.getActionWidth(dragging);
                // Example: with width 200, a release at -120 is past -100, so the row animates to
                // -200 and becomes the open row; a release at -80 animates back to 0.
                if (slideView.getTranslationX() < -actionWidth / 2) {
                    slideView.animate().translationX(-actionWidth);
                    open = dragging;
                } else {
                    close(dragging);
                    open = null;
                }
                // Cleared so that events after the release are ignored until the next down press.
                dragging = null;
                break;
        }
    }

    private void close(RecyclerView.ViewHolder holder) {
        // Animates back to 0 instead of jumping; callers reset open themselves.
        callback.getSlideView(holder).animate().translationX(0);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
