/*
 * Declares the abstract binding for a vote weight card. It holds two CustomerMineFragmentItemView
 * rows, firstItem and secondItem, and a VoteWeight variable that a subclass sets and binds.
 */
package io.jalnetix.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.jalnetix.sdk.dao.ballot.model.VoteWeight;

public abstract class VoteWeightBaseBinding extends BaseViewDataBinding {
    // views
    public final io.jalnetix.mine.custom.CustomerMineFragmentItemView firstItem;
    public final io.jalnetix.mine.custom.CustomerMineFragmentItemView secondItem;
    // variables
    protected VoteWeight mVoteWeight;

    protected VoteWeightBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , io.jalnetix.mine.custom.CustomerMineFragmentItemView firstItem
        , io.jalnetix.mine.custom.CustomerMineFragmentItemView secondItem
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstItem = firstItem;
        this.secondItem = secondItem;
    }
}
