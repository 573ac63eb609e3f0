/*
 * Binds the six view fields of ContactsMemberFragment to views found by resource id in a given
 * source, and clears them again. inject fills every field and reset sets the same six fields back
 * to null. The fragment's code uses these fields, so inject has to run before any of it touches
 * them.
 */
package io.jalnetix.contacts.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import io.jalnetix.R;
import io.jalnetix.contacts.custom.SlideBar;

public class ContactsMemberFragment$$ViewInjector<T extends ContactsMemberFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Every binding here follows one pattern. findRequiredView looks up the id in source, and
        // the quoted field name labels it in the finder's error reporting. castView then converts
        // the view to the field's declared type.
        target.contactsFragmentListView = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.contactsMembersFragmentRv, "field 'contactsFragmentListView'"), R.id.contactsMembersFragmentRv, "field 'contactsFragmentListView'");
        target.contactsMembersFragmentCenterLetter = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.contactsMembersFragmentCenterLetter, "field 'contactsMembersFragmentCenterLetter'"), R.id.contactsMembersFragmentCenterLetter, "field 'contactsMembersFragmentCenterLetter'");
        target.contactsMembersFragmentTopLetter = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.contactsMembersFragmentTopLetter, "field 'contactsMembersFragmentTopLetter'"), R.id.contactsMembersFragmentTopLetter, "field 'contactsMembersFragmentTopLetter'");
        target.slideBar = (SlideBar)finder.castView((View)finder.findRequiredView(source, R.id.slidebar, "field 'slideBar'"), R.id.slidebar, "field 'slideBar'");
        // The id's name differs from the field name. The quoted label uses the field name so that
        // reports match the fragment's field.
        target.emptyLayoutView = (FrameLayout)finder.castView((View)finder.findRequiredView(source, R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'"), R.id.defaltEmptyViewWrapFl, "field 'emptyLayoutView'");
        target.memberRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.memberRefreshLayout, "field 'memberRefreshLayout'"), R.id.memberRefreshLayout, "field 'memberRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        // reset clears exactly the fields that inject assigns, so after it runs the fragment holds
        // no reference to these views.
        target.contactsFragmentListView = null;
        target.contactsMembersFragmentCenterLetter = null;
        target.contactsMembersFragmentTopLetter = null;
        target.slideBar = null;
        target.emptyLayoutView = null;
        target.memberRefreshLayout = null;
    }
}
