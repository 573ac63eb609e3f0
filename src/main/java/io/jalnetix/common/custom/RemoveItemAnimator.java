/*
 * Supplies scale animations for BaseItemAnimator's hooks. Removed items and the old view of a
 * change shrink to nothing around their centre, while added items and the new view of a change
 * grow from zero to full size. The Init hooks set the starting scale of 0 for the grow animations.
 * The End and Cancel hooks put the scale back to 1, so a holder's view is not left shrunken when
 * it is shown again.
 */
package io.jalnetix.common.custom;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.sdk.core.log.Logger2;

public class RemoveItemAnimator extends BaseItemAnimator{
   private static final String TAG = "RemoveItemAnimator";
    @Override
    public void setRemoveAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        // The pivot sits at the view's centre in whole pixels, so the item shrinks toward its
        // middle; for example, a 300 by 120 view pivots at 150, 60.
        ViewCompat.setPivotX(holder.itemView, holder.itemView.getWidth() / 2);//X轴上的中心点
        ViewCompat.setPivotY(holder.itemView, holder.itemView.getHeight() / 2);//Y
        animator.scaleX(0f).scaleY(0f);
        Logger2.info(TAG,"setRemoveAnimation...");
    }

    @Override
    public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
        // Restores full scale, because the removal animation leaves the view at 0.
        ViewCompat.setScaleX(holder.itemView, 1);
        ViewCompat.setScaleY(holder.itemView, 1);
        Logger2.info(TAG,"removeAnimationEnd...");
    }


    @Override
    public void addAnimationInit(RecyclerView.ViewHolder holder) {
        // Starting at zero is what lets setAddAnimation's scale to 1 appear as a grow.
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView, 0);
    }


    @Override
    public void setAddAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        ViewCompat.setPivotX(holder.itemView, holder.itemView.getWidth() / 2);
        ViewCompat.setPivotY(holder.itemView, holder.itemView.getHeight() / 2);
        animator.scaleX(1f).scaleY(1f);
        Logger2.info(TAG,"setAddAnimation...");
    }

    @Override
    public void addAnimationCancel(RecyclerView.ViewHolder holder) {
        // A cancelled add jumps straight to full size rather than staying partly scaled.
        ViewCompat.setScaleX(holder.itemView, 1);
        ViewCompat.setScaleY(holder.itemView, 1);
        Logger2.info(TAG,"addAnimationCancel...");
    }

    @Override
    public void setOldChangeAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        ViewCompat.setPivotX(holder.itemView, holder.itemView.getWidth() / 2);
        ViewCompat.setPivotY(holder.itemView, holder.itemView.getHeight() / 2);
        animator.scaleX(0f).scaleY(0f);
    }

    @Override
    public void oldChangeAnimationEnd(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleX(holder.itemView, 1);
        ViewCompat.setScaleY(holder.itemView, 1);
    }

    @Override
    public void newChangeAnimationInit(RecyclerView.ViewHolder holder) {
        // Same starting point as an add, so the new view of a change grows in while the old one
        // shrinks away.
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView,0);
    }

    @Override
    public void setNewChangeAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        ViewCompat.setPivotX(holder.itemView, holder.itemView.getWidth() / 2);
        ViewCompat.setPivotY(holder.itemView, holder.itemView.getHeight() / 2);
        animator.scaleX(1f).scaleY(1f);
    }

    @Override
    public void newChangeAnimationEnd(RecyclerView.ViewHolder holder) {
        ViewCompat.setScaleX(holder.itemView, 1);
        ViewCompat.setScaleY(holder.itemView, 1);
    }
}
