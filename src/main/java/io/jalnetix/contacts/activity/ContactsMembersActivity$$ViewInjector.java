/*
 * Binds six view fields of ContactsMembersActivity to views found in the source by resource id,
 * and clears them again. inject has to run before the activity reads any of these fields, and
 * reset sets all six back to null so the target keeps no view references afterwards.
 */
package io.jalnetix.contacts.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class ContactsMembersActivity$$ViewInjector<T extends io.jalnetix.contacts.activity.ContactsMembersActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks up a required view and casts it to the field's type. The quoted field
        // name is the text ButterKnife puts in the error it raises when the id is absent or the
        // view has another type.
        target.MembersRv = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.MembersRv, "field 'MembersRv'"), R.id.MembersRv, "field 'MembersRv'");
        target.emptyViewWrapFl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.emptyViewWrapFl, "field 'emptyViewWrapFl'"), R.id.emptyViewWrapFl, "field 'emptyViewWrapFl'");
        target.selectRemoveMemberBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.selectRemoveMemberBtn, "field 'selectRemoveMemberBtn'"), R.id.selectRemoveMemberBtn, "field 'selectRemoveMemberBtn'");
        target.selectRemoveMemberSizeTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.selectRemoveMemberSizeTV, "field 'selectRemoveMemberSizeTV'"), R.id.selectRemoveMemberSizeTV, "field 'selectRemoveMemberSizeTV'");
        target.selectRemoveMemberRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.selectRemoveMemberRl, "field 'selectRemoveMemberRl'"), R.id.selectRemoveMemberRl, "field 'selectRemoveMemberRl'");
        target.memberBackLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.memberBackLayout, "field 'memberBackLayout'"), R.id.memberBackLayout, "field 'memberBackLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulls the fields in the same order they were bound, leaving the target with no view
        // references.
        target.MembersRv = null;
        target.emptyViewWrapFl = null;
        target.selectRemoveMemberBtn = null;
        target.selectRemoveMemberSizeTV = null;
        target.selectRemoveMemberRl = null;
        target.memberBackLayout = null;
    }

}
