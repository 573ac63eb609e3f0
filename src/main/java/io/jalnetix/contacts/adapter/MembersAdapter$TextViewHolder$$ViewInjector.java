/*
 * ButterKnife injector for MembersAdapter.TextViewHolder that binds the single TextView of a
 * header row and sets it back to null in reset.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class MembersAdapter$TextViewHolder$$ViewInjector<T extends MembersAdapter.TextViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fails with an error naming the field when the inflated header layout lacks this id.
        view = finder.findRequiredView(source, R.id.teamMembersRvTextItemTv, "field 'teamMembersRvTextItemTv'");
        target.teamMembersRvTextItemTv = finder.castView(view, R.id.teamMembersRvTextItemTv, "field 'teamMembersRvTextItemTv'");
    }

    @Override
    public void reset(T target) {
        target.teamMembersRvTextItemTv = null;
    }
}
