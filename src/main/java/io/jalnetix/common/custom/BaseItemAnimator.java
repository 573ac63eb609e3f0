/*
 * Keeps four pending queues that fill while RecyclerView calls the animate methods and empty in
 * runPendingAnimations, plus runningAnimations for holders whose ViewPropertyAnimatorCompat has
 * started. Subclasses supply only the property targets and the reset of each view. This class owns
 * the order, the start delays, the dispatch callbacks RecyclerView waits for, and the final
 * dispatchAnimationsFinished once the queues and the running list are all empty. endAnimation and
 * endAnimations cut work short at either stage.
 */
package io.jalnetix.common.custom;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator whose remove, add and change animations are given by the subclass: it sets up
 * the ViewPropertyAnimatorCompat of each holder (set*Animation) and puts the view back when the
 * animation ends or is cancelled (*End, *Cancel, *Init). Moves are plain translations. Pending
 * animations start together on runPendingAnimations: removals first, then moves and changes once
 * removals are done, then additions once those are done.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Filled by the animate methods until runPendingAnimations. No animator has started for an
     * entry here yet, so endAnimation must dispatch its finish itself.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<MoveInfo> pendingMoves = new ArrayList<>();
    private final List<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Holders are added by start and removed by finish, and isRunning stays true until this list
     * is empty.
     */
    private final List<RecyclerView.ViewHolder> runningAnimations = new ArrayList<>();

    /**
     * The set hooks receive an animator whose duration and start delay are already set. start then
     * sets its own listener, so any listener a hook sets is replaced.
     */
    public abstract void setRemoveAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator);

    /**
     * Called after the removal ends, including after a cancel, to put the view back for reuse.
     */
    public abstract void removeAnimationEnd(RecyclerView.ViewHolder holder);

    /**
     * Called when the add is queued, before any delay, so the view can be put in its starting
     * state right away.
     */
    public abstract void addAnimationInit(RecyclerView.ViewHolder holder);

    public abstract void setAddAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator);

    /**
     * Called when a running add is cancelled, and also when a pending add is ended before it
     * starts.
     */
    public abstract void addAnimationCancel(RecyclerView.ViewHolder holder);

    public abstract void setOldChangeAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator);

    public abstract void oldChangeAnimationEnd(RecyclerView.ViewHolder holder);

    /**
     * Called when the change is queued, so the new view starts from its initial state.
     */
    public abstract void newChangeAnimationInit(RecyclerView.ViewHolder holder);

    public abstract void setNewChangeAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator);

    /**
     * Called when the new view's animation ends, and also when a pending change is ended before it
     * starts.
     */
    public abstract void newChangeAnimationEnd(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Settles and dequeues a holder that is still animating or queued before it is queued
        // again.
        endAnimation(holder);
        pendingRemovals.add(holder);
        // Returning true tells RecyclerView that runPendingAnimations must be called.
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        addAnimationInit(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // A view caught in the middle of a move still has a translation, so it really starts at
        // its layout position plus that translation: fromY 100 with translationY 20 starts at 120.
        // These are read before endAnimation, which resets a pending move's translation to 0.
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        endAnimation(holder);
        // For example, fromY 100 and toY 300 give deltaY 200. translationY -200 keeps the view
        // drawn at 100 until runMove animates the translation to 0.
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // With no distance the move finishes at once, and returning false means nothing is pending
        // for this holder.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder);
            return false;
        }
        // The view starts where it was and animates to its new layout position.
        view.setTranslationX(-deltaX);
        view.setTranslationY(-deltaY);
        pendingMoves.add(new MoveInfo(holder));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // The same holder on both sides is only a change of bounds, so it is animated as a move.
        if (oldHolder == newHolder) {
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        endAnimation(oldHolder);
        // newHolder may be null, and then only the old view animates.
        if (newHolder != null) {
            endAnimation(newHolder);
            newChangeAnimationInit(newHolder);
        }
        // Queued even when newHolder is null, and runChange skips the missing side.
        pendingChanges.add(new ChangeInfo(oldHolder, newHolder));
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // An empty queue counts as zero duration, so a stage with no work adds no delay.
        long removeDuration = pendingRemovals.isEmpty() ? 0 : getRemoveDuration();
        // Moves and changes run side by side, so additions wait for the longer of the two.
        long moveChangeDuration = Math.max(pendingMoves.isEmpty() ? 0 : getMoveDuration(),
                pendingChanges.isEmpty() ? 0 : getChangeDuration());
        for (RecyclerView.ViewHolder holder : pendingRemovals) {
            // Removals start at once, with no delay.
            runRemove(holder);
        }
        pendingRemovals.clear();
        for (MoveInfo move : pendingMoves) {
            // Moves and changes wait for the removals to finish.
            runMove(move.holder, removeDuration);
        }
        pendingMoves.clear();
        for (ChangeInfo change : pendingChanges) {
            runChange(change, removeDuration);
        }
        pendingChanges.clear();
        for (RecyclerView.ViewHolder holder : pendingAdditions) {
            // For example, a remove duration of 120, a move duration of 250 and a change duration
            // of 300 give an add delay of 120 + 300 = 420. With no removals, moves or changes the
            // delay is 0.
            runAdd(holder, removeDuration + moveChangeDuration);
        }
        pendingAdditions.clear();
    }

    private void runRemove(final RecyclerView.ViewHolder holder) {
        // Only the duration is set here; setRemoveAnimation supplies the target values.
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(holder.itemView).setDuration(getRemoveDuration());
        setRemoveAnimation(holder, animator);
        start(holder, animator, new Listener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchRemoveStarting(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                // finish detaches the listener and drops the holder from the running list before
                // the subclass resets the view.
                finish(holder, view);
                removeAnimationEnd(holder);
                dispatchRemoveFinished(holder);
            }
        });
    }

    private void runAdd(final RecyclerView.ViewHolder holder, long delay) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(holder.itemView).setDuration(getAddDuration()).setStartDelay(delay);
        setAddAnimation(holder, animator);
        start(holder, animator, new Listener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(View view) {
                // The end callback still follows the cancel, so the finish is dispatched there.
                addAnimationCancel(holder);
            }

            @Override
            public void onAnimationEnd(View view) {
                finish(holder, view);
                dispatchAddFinished(holder);
            }
        });
    }

    private void runMove(final RecyclerView.ViewHolder holder, long delay) {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(holder.itemView).setDuration(getMoveDuration())
                .setStartDelay(delay).translationX(0).translationY(0);
        start(holder, animator, new Listener() {
            @Override
            public void onAnimationStart(View view) {
                dispatchMoveStarting(holder);
            }

            @Override
            public void onAnimationCancel(View view) {
                // A cancelled move snaps to its layout position, and the end callback then
                // finishes it.
                view.setTranslationX(0);
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(View view) {
                finish(holder, view);
                dispatchMoveFinished(holder);
            }
        });
    }

    private void runChange(final ChangeInfo change, long delay) {
        final RecyclerView.ViewHolder oldHolder = change.oldHolder;
        final RecyclerView.ViewHolder newHolder = change.newHolder;
        // The old and new views each get their own animator with the same duration and delay, so
        // the two run in step.
        if (oldHolder != null) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(oldHolder.itemView).setDuration(getChangeDuration()).setStartDelay(delay);
            setOldChangeAnimation(oldHolder, animator);
            start(oldHolder, animator, new Listener() {
                @Override
                public void onAnimationStart(View view) {
                    // true marks the old holder of the change, and false marks the new one.
                    dispatchChangeStarting(oldHolder, true);
                }

                @Override
                public void onAnimationEnd(View view) {
                    finish(oldHolder, view);
                    oldChangeAnimationEnd(oldHolder);
                    dispatchChangeFinished(oldHolder, true);
                }
            });
        }
        if (newHolder != null) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(newHolder.itemView).setDuration(getChangeDuration()).setStartDelay(delay);
            setNewChangeAnimation(newHolder, animator);
            start(newHolder, animator, new Listener() {
                @Override
                public void onAnimationStart(View view) {
                    dispatchChangeStarting(newHolder, false);
                }

                @Override
                public void onAnimationEnd(View view) {
                    finish(newHolder, view);
                    newChangeAnimationEnd(newHolder);
                    dispatchChangeFinished(newHolder, false);
                }
            });
        }
    }

    private void start(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator, Listener listener) {
        // The holder is registered before the animator starts, so isRunning is already true when
        // the start callback arrives.
        runningAnimations.add(holder);
        animator.setListener(listener).start();
    }

    private void finish(RecyclerView.ViewHolder holder, View view) {
        // ViewCompat.animate hands back the view's animator, which serves the view's next
        // animation too, so this listener is detached to keep it from firing again.
        ViewCompat.animate(view).setListener(null);
        runningAnimations.remove(holder);
        // The last animation to finish reports that all animations are done.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Cancelling runs the listener's end, which puts the view back and dispatches.
        ViewCompat.animate(item.itemView).cancel();
        // A pending removal never started, so only its finish needs to be dispatched.
        if (pendingRemovals.remove(item)) {
            dispatchRemoveFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            addAnimationCancel(item);
            dispatchAddFinished(item);
        }
        // The loop runs backwards so that remove(i) does not skip the next entry.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            if (pendingMoves.get(i).holder == item) {
                // Undoes the offset animateMove set, so the view sits at its layout position.
                item.itemView.setTranslationX(0);
                item.itemView.setTranslationY(0);
                pendingMoves.remove(i);
                dispatchMoveFinished(item);
            }
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo change = pendingChanges.get(i);
            // A match on either side ends the whole change, and both of its sides are dispatched.
            if (change.oldHolder == item || change.newHolder == item) {
                pendingChanges.remove(i);
                if (change.oldHolder != null) {
                    dispatchChangeFinished(change.oldHolder, true);
                }
                if (change.newHolder != null) {
                    newChangeAnimationEnd(change.newHolder);
                    dispatchChangeFinished(change.newHolder, false);
                }
            }
        }
    }

    @Override
    public void endAnimations() {
        // Iterates over copies because endAnimation removes entries from these lists.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (MoveInfo move : new ArrayList<>(pendingMoves)) {
            endAnimation(move.holder);
        }
        for (ChangeInfo change : new ArrayList<>(pendingChanges)) {
            // At least one side of a queued change is non-null, and ending that side removes the
            // entry.
            endAnimation(change.oldHolder != null ? change.oldHolder : change.newHolder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAnimations)) {
            // Each cancel runs finish through the end callback, which removes the holder from
            // runningAnimations, hence the copy.
            ViewCompat.animate(holder.itemView).cancel();
        }
        // Dispatched again here, so RecyclerView hears of the end even if no finish did it.
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty() || !pendingMoves.isEmpty()
                || !pendingChanges.isEmpty() || !runningAnimations.isEmpty();
    }

    /**
     * Only the holder is kept, because the remaining distance of the move lives in the view's
     * translation.
     */
    private static class MoveInfo {
        final RecyclerView.ViewHolder holder;

        MoveInfo(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }
    }

    /**
     * Either holder may be null, but never both, since animateChange always passes a holder
     * through.
     */
    private static class ChangeInfo {
        final RecyclerView.ViewHolder oldHolder;
        final RecyclerView.ViewHolder newHolder;

        ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
        }
    }

    /**
     * An end comes after a cancel too, so the end handlers also run for a cancelled animation.
     */
    private static class Listener implements ViewPropertyAnimatorListener {
        /**
         * Empty defaults, so each run method overrides only the callbacks it needs.
         */
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }
}
