/*
 * Adapts the contact-list row layout to ContactMemberSortAdapter.ViewHolder through the
 * ButterKnife Injector contract. inject looks up each field's view by resource id and casts it to
 * the field's declared type, and reset clears every field. ButterKnife.inject in the holder's
 * constructor is what reaches this code.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ContactMemberSortAdapter$ViewHolder$$ViewInjector<T extends io.jalnetix.contacts.adapter.ContactMemberSortAdapter.ViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void reset(T target) {
        target.memberContentRl = null;
        target.checkBox = null;
        target.tvBranch = null;
        target.tvName = null;
        target.tvLetter = null;
        target.underlineView = null;
        target.avatarView = null;
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.memberEntityRl, "field 'memberContentRl'");
        target.memberContentRl = finder.castView(view, R.id.memberEntityRl, "field 'memberContentRl'");
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.entityDetTv, "field 'tvBranch'");
        target.tvBranch = finder.castView(view, R.id.entityDetTv, "field 'tvBranch'");
        view = finder.findRequiredView(source, R.id.entityNameTv, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.entityNameTv, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.letterTv, "field 'tvLetter'");
        target.tvLetter = finder.castView(view, R.id.letterTv, "field 'tvLetter'");
        view = finder.findRequiredView(source, R.id.underlineView, "field 'underlineView'");
        // underlineView is a plain View field, so it is assigned without a castView call.
        target.underlineView = view;
        view = finder.findRequiredView(source, R.id.memberAvatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.memberAvatar, "field 'avatarView'");
    }

}
