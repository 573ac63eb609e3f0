/*
 * Binds a VoteWeight into a card's second item row through VoteBindingAdapter. The card root and
 * the bound row are tagged views at slots 0 and 1, while firstItem is found by id at slot 2 and
 * receives no binding. setVoteWeight flags a change and requests a rebind; executeBindings then
 * passes the weight and the root's context to the adapter.
 */
package io.jalnetix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import io.jalnetix.R;
import io.jalnetix.sdk.dao.ballot.model.VoteWeight;
import io.jalnetix.vote.binding.VoteBindingAdapter;

public class VoteWeightBinding extends VoteWeightBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.configChildDeptFIV, 2);
    }

    // views
    private final com.google.android.material.card.MaterialCardView cardView;

    public VoteWeightBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VoteWeightBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // firstItem is filled from slot 2 and secondItem from slot 1, so the first base parameter
        // is the id-mapped view.
        super(bindingComponent, root, 0
            , (io.jalnetix.mine.custom.CustomerMineFragmentItemView) bindings[2]
            , (io.jalnetix.mine.custom.CustomerMineFragmentItemView) bindings[1]
            );
        this.secondItem.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Variable id 2 is voteWeight; any other id returns false.
            if (2 == variableId) {
                setVoteWeight((VoteWeight) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setVoteWeight(VoteWeight VoteWeight) {
        super.mVoteWeight = VoteWeight;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field voteWeight
        VoteWeight voteWeight = mVoteWeight;
        // Either the variable bit 0x1 or the invalidate bit 0x2 passes the 0x3 mask, and the
        // weight is passed even if null.
        if ((dirtyFlags & 0x3L) != 0) {
            // Only secondItem is updated; firstItem keeps whatever the layout gives it.
            VoteBindingAdapter.bindVoteWeight(this.secondItem, voteWeight, getRoot().getContext());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voteWeight
        flag 1 (0x2L): null
    flag mapping end*/
}
