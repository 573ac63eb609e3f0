/*
 * ButterKnife injector for MembersAdapter.CommonViewHolder: inject looks up the avatar, owner
 * badge, department and name views of a member row and assigns them to the holder's fields, and
 * reset clears all four. The holder's constructor runs it against the inflated member-row layout,
 * so each id must exist there.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class MembersAdapter$CommonViewHolder$$ViewInjector<T extends MembersAdapter.CommonViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with a message naming the quoted field if its id is missing;
        // castView casts to the field's type.
        view = finder.findRequiredView(source, R.id.teamMembersItemHeadAv, "field 'teamMembersItemHeadAv'");
        target.teamMembersItemHeadAv = finder.castView(view, R.id.teamMembersItemHeadAv, "field 'teamMembersItemHeadAv'");
        view = finder.findRequiredView(source, R.id.teamMembersItemOwnerTv, "field 'teamMembersItemOwnerTv'");
        target.teamMembersItemOwnerTv = finder.castView(view, R.id.teamMembersItemOwnerTv, "field 'teamMembersItemOwnerTv'");
        view = finder.findRequiredView(source, R.id.teamMembersItemDepartTv, "field 'teamMembersItemDepartTv'");
        target.teamMembersItemDepartTv = finder.castView(view, R.id.teamMembersItemDepartTv, "field 'teamMembersItemDepartTv'");
        view = finder.findRequiredView(source, R.id.teamMembersItemNameTv, "field 'teamMembersItemNameTv'");
        target.teamMembersItemNameTv = finder.castView(view, R.id.teamMembersItemNameTv, "field 'teamMembersItemNameTv'");
    }

    @Override
    public void reset(T target) {
        target.teamMembersItemHeadAv = null;
        target.teamMembersItemOwnerTv = null;
        target.teamMembersItemDepartTv = null;
        target.teamMembersItemNameTv = null;
    }
}
