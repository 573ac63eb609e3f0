/*
 * ButterKnife injector that binds the branch, name, letter and checkbox views of an invite-list
 * row to the fields of InvateMembersSortAdapter.ViewHolder, and sets them back to null in reset.
 * inject runs from the holder's constructor against the newly inflated row, so every id used here
 * must exist in that row's layout.
 */
package io.jalnetix.contacts.adapter;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class InvateMembersSortAdapter$ViewHolder$$ViewInjector<T extends InvateMembersSortAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent;
        // castView then casts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.entityDetTv, "field 'tvBranch'");
        target.tvBranch = finder.castView(view, R.id.entityDetTv, "field 'tvBranch'");
        view = finder.findRequiredView(source, R.id.entityNameTv, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.entityNameTv, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.searchTitleTv, "field 'tvLetter'");
        target.tvLetter = finder.castView(view, R.id.searchTitleTv, "field 'tvLetter'");
        view = finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkbox, "field 'checkBox'");
    }

    @Override
    public void reset(T target) {
        target.tvBranch = null;
        target.tvName = null;
        target.tvLetter = null;
        target.checkBox = null;
    }
}
