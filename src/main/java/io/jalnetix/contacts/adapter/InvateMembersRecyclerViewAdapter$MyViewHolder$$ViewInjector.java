/*
 * Binds memberAv in MyViewHolder from the memberAvatarAv id through the ButterKnife Injector
 * contract; reset sets it back to null.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class InvateMembersRecyclerViewAdapter$MyViewHolder$$ViewInjector<T extends io.jalnetix.contacts.adapter.InvateMembersRecyclerViewAdapter.MyViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void reset(T target) {
        target.memberAv = null;
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.memberAvatarAv, "field 'memberAv'");
        target.memberAv = finder.castView(view, R.id.memberAvatarAv, "field 'memberAv'");
    }

}
