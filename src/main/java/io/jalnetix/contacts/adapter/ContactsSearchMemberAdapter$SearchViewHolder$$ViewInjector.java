/*
 * Adapts the search-result row layout to ContactsSearchMemberAdapter.SearchViewHolder for
 * ButterKnife. inject finds each view by resource id and casts it to its field's type; reset sets
 * every field to null. The holder's constructor triggers this through ButterKnife.inject.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ContactsSearchMemberAdapter$SearchViewHolder$$ViewInjector<T extends io.jalnetix.contacts.adapter.ContactsSearchMemberAdapter.SearchViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void reset(T target) {
        target.searchItemContentRl = null;
        target.searchItemTitleNameTV = null;
        target.entityDetTv = null;
        target.underLineView = null;
        target.avatarView = null;
        target.checkBox = null;
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a row layout without any of these ids fails here with an
        // error naming the field. searchItemTitleNameTV is bound from entityNameTv.
        View view;
        view = finder.findRequiredView(source, R.id.searchItemContentRl, "field 'searchItemContentRl'");
        target.searchItemContentRl = finder.castView(view, R.id.searchItemContentRl, "field 'searchItemContentRl'");
        view = finder.findRequiredView(source, R.id.entityNameTv, "field 'searchItemTitleNameTV'");
        target.searchItemTitleNameTV = finder.castView(view, R.id.entityNameTv, "field 'searchItemTitleNameTV'");
        view = finder.findRequiredView(source, R.id.entityDetTv, "field 'entityDetTv'");
        target.entityDetTv = finder.castView(view, R.id.entityDetTv, "field 'entityDetTv'");
        view = finder.findRequiredView(source, R.id.underLineView, "field 'underLineView'");
        // underLineView is declared as plain View, so no cast is needed.
        target.underLineView = view;
        view = finder.findRequiredView(source, R.id.searchItemTitleAV, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.searchItemTitleAV, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    }

}
