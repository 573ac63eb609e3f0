/*
 * Binds the three views of a follower row into a FollowersAdapter.CommonViewHolder and clears them
 * again. The holder's constructor reaches inject through ButterKnife.inject, so the fields are
 * filled as soon as the holder exists.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

public class FollowersAdapter$CommonViewHolder$$ViewInjector<T extends FollowersAdapter.CommonViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each view is looked up by id in source with findRequiredView and then cast to its field's
     * type. The quoted field name only labels the failure when a view is missing or has the wrong
     * type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.contactsFollowersItemHeadAv = (AvatarView) finder.castView((View) finder.findRequiredView(source, R.id.contactsFollowersItemHeadAv, "field 'contactsFollowersItemHeadAv'"), R.id.contactsFollowersItemHeadAv, "field 'contactsFollowersItemHeadAv'");
        target.contactsFollowersItemDepartTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contactsFollowersItemDepartTv, "field 'contactsFollowersItemDepartTv'"), R.id.contactsFollowersItemDepartTv, "field 'contactsFollowersItemDepartTv'");
        target.contactsFollowersItemNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.contactsFollowersItemNameTv, "field 'contactsFollowersItemNameTv'"), R.id.contactsFollowersItemNameTv, "field 'contactsFollowersItemNameTv'");
    }

    /**
     * Nulls the same three fields, so the holder stops referencing its views.
     */
    @Override
    public void reset(T target) {
        target.contactsFollowersItemHeadAv = null;
        target.contactsFollowersItemDepartTv = null;
        target.contactsFollowersItemNameTv = null;
    }
}
