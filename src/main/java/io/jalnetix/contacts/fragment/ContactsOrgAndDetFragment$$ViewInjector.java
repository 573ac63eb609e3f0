/*
 * Looks up the fragment's four view fields in a root view by resource id and assigns them, then
 * clears them again on reset.
 */
package io.jalnetix.contacts.fragment;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ContactsOrgAndDetFragment$$ViewInjector<T extends ContactsOrgAndDetFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is a required one, and the quoted field name identifies the missing view in
        // the failure message; castView then converts the found view to the field's declared type.
        view = finder.findRequiredView(source, R.id.contactsBranchFragmentRv, "field 'contactsBranchFragmentRv'");
        target.contactsBranchFragmentRv = finder.castView(view, R.id.contactsBranchFragmentRv, "field 'contactsBranchFragmentRv'");
        view = finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
        target.emptyLayoutView = finder.castView(view, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
        view = finder.findRequiredView(source, R.id.contactsDetOrOrgFragmentTopIV, "field 'contactsDetOrOrgFragmentTopIV'");
        target.contactsDetOrOrgFragmentTopIV = finder.castView(view, R.id.contactsDetOrOrgFragmentTopIV, "field 'contactsDetOrOrgFragmentTopIV'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulling every injected field lets the fragment drop its references to the destroyed view
        // hierarchy.
        target.contactsBranchFragmentRv = null;
        target.emptyLayoutView = null;
        target.contactsDetOrOrgFragmentTopIV = null;
        target.swipeRefreshLayout = null;
    }
}
