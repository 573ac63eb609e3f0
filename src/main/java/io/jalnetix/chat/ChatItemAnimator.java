/*
 * Supplies BaseItemAnimator with alpha-only steps. Each init hook sets the starting alpha, each
 * set…Animation call sets the target on the given animator, and each end or cancel hook restores
 * full opacity.
 */
package io.jalnetix.chat;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.common.custom.BaseItemAnimator;

/**
 * Item animator of the message lists: rows fade in when added and fade out when removed; a changed
 * row fades from its old to its new content. Each end and cancel step sets alpha back to 1, so a
 * recycled row is never left transparent.
 */
public class ChatItemAnimator extends BaseItemAnimator {

    @Override
    public void setRemoveAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        animator.alpha(0f);
    }

    @Override
    public void removeAnimationEnd(RecyclerView.ViewHolder holder) {
        // The removed view may be recycled, so its alpha goes back to 1 once the fade-out ends.
        ViewCompat.setAlpha(holder.itemView, 1);
    }

    @Override
    public void addAnimationInit(RecyclerView.ViewHolder holder) {
        // Added rows start fully transparent, so the animation to alpha 1 shows as a fade-in.
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    public void setAddAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        animator.alpha(1f);
    }

    @Override
    public void addAnimationCancel(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 1);
    }

    @Override
    public void setOldChangeAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        // For a change, the old holder fades to 0 while the new one starts at 0 and fades to 1,
        // giving a cross-fade.
        animator.alpha(0f);
    }

    @Override
    public void oldChangeAnimationEnd(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 1);
    }

    @Override
    public void newChangeAnimationInit(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    public void setNewChangeAnimation(RecyclerView.ViewHolder holder, ViewPropertyAnimatorCompat animator) {
        animator.alpha(1f);
    }

    @Override
    public void newChangeAnimationEnd(RecyclerView.ViewHolder holder) {
        ViewCompat.setAlpha(holder.itemView, 1);
    }
}
