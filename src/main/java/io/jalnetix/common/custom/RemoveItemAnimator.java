package io.jalnetix.common.custom;

import androidx.core.f.aa;
import androidx.core.f.ae;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.sdk.core.log.Logger2;

public class RemoveItemAnimator extends BaseItemAnimator{
   private static final String TAG = "RemoveItemAnimator";
    @Override
    public void setRemoveAnimation(RecyclerView.x holder, ae animator) {
        // Half the item's size is passed here; a 200 px wide item gives 100.
        aa.f(holder.itemView, holder.itemView.getWidth() / 2);//X轴上的中心点
        aa.g(holder.itemView, holder.itemView.getHeight() / 2);//Y
        animator.d(0f).e(0f);
        Logger2.info(TAG,"setRemoveAnimation...");
    }

    @Override
    public void removeAnimationEnd(RecyclerView.x holder) {
        // Both values go back to 1 when the sequence ends, undoing the 0 set before the animation.
        aa.d(holder.itemView, 1);
        aa.e(holder.itemView, 1);
        Logger2.info(TAG,"removeAnimationEnd...");
    }


    @Override
    public void addAnimationInit(RecyclerView.x holder) {
        // The add sequence starts both values at 0, and its cancel method sets them back to 1.
        aa.d(holder.itemView, 0);
        aa.e(holder.itemView, 0);
    }


    @Override
    public void setAddAnimation(RecyclerView.x holder, ae animator) {
        aa.f(holder.itemView, holder.itemView.getWidth() / 2);
        aa.g(holder.itemView, holder.itemView.getHeight() / 2);
        animator.d(1f).e(1f);
        Logger2.info(TAG,"setAddAnimation...");
    }

    @Override
    public void addAnimationCancel(RecyclerView.x holder) {
        aa.d(holder.itemView, 1);
        aa.e(holder.itemView, 1);
        Logger2.info(TAG,"addAnimationCancel...");
    }

    @Override
    public void setOldChangeAnimation(RecyclerView.x holder, ae animator) {
        aa.f(holder.itemView, holder.itemView.getWidth() / 2);
        aa.g(holder.itemView, holder.itemView.getHeight() / 2);
        animator.d(0f).e(0f);
    }

    @Override
    public void oldChangeAnimationEnd(RecyclerView.x holder) {
        aa.d(holder.itemView, 1);
        aa.e(holder.itemView, 1);
    }

    @Override
    public void newChangeAnimationInit(RecyclerView.x holder) {
        aa.d(holder.itemView, 0);
        aa.e(holder.itemView,0);
    }

    @Override
    public void setNewChangeAnimation(RecyclerView.x holder, ae animator) {
        aa.f(holder.itemView, holder.itemView.getWidth() / 2);
        aa.g(holder.itemView, holder.itemView.getHeight() / 2);
        animator.d(1f).e(1f);
    }

    @Override
    public void newChangeAnimationEnd(RecyclerView.x holder) {
        aa.d(holder.itemView, 1);
        aa.e(holder.itemView, 1);
    }
}
