/*
 * Binds the views of the member-search fragment's layout into its package-private fields and wires
 * its click handlers. inject looks up each required view by resource id and casts it to the
 * field's type. For the return icon, the cancel text and the confirm button, it also installs a
 * debouncing click listener that forwards to the fragment's onViewClicked. reset nulls all ten
 * bound fields, so the fragment keeps no view references after its views are torn down.
 */
package io.jalnetix.contacts.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

public class ContactsSearchMemberFragment$$ViewInjector<T extends ContactsSearchMemberFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears in the finder's error when the id is absent from the
        // inflated layout; a required lookup fails instead of leaving the field null.
        view = finder.findRequiredView(source, R.id.searchReturnIv, "field 'searchReturnIv' and method 'onViewClicked'");
        target.searchReturnIv = finder.castView(view, R.id.searchReturnIv, "field 'searchReturnIv'");
        // The debouncing listener drops rapid repeat clicks, so onViewClicked cannot run twice for
        // one burst of taps, for example finishing the activity or confirming the selection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This one-step form looks up and casts in a single call because the edit text needs no
        // click listener.
        target.searchCet = finder.castView(finder.findRequiredView(source, R.id.searchCet, "field 'searchCet'"), R.id.searchCet, "field 'searchCet'");
        view = finder.findRequiredView(source, R.id.searchCancelTV, "field 'searchCancelTV' and method 'onViewClicked'");
        target.searchCancelTV = finder.castView(view, R.id.searchCancelTV, "field 'searchCancelTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mongoliaFL = finder.castView(finder.findRequiredView(source, R.id.mongoliaFL, "field 'mongoliaFL'"), R.id.mongoliaFL, "field 'mongoliaFL'");
        target.emptyHintTv = finder.castView(finder.findRequiredView(source, R.id.emptyHintTv, "field 'emptyHintTv'"), R.id.emptyHintTv, "field 'emptyHintTv'");
        target.searchMemberLv = finder.castView(finder.findRequiredView(source, R.id.searchMemberLv, "field 'searchMemberLv'"), R.id.searchMemberLv, "field 'searchMemberLv'");
        target.selectSureMemberRl = finder.castView(finder.findRequiredView(source, R.id.selectSureMemberRl, "field 'selectSureMemberRl'"), R.id.selectSureMemberRl, "field 'selectSureMemberRl'");
        target.searchContentRL = finder.castView(finder.findRequiredView(source, R.id.searchContentRL, "field 'searchContentRL'"), R.id.searchContentRL, "field 'searchContentRL'");
        // The field name differs from the id: tvSelectedNum is bound from selectSureMemberSizeTV.
        target.tvSelectedNum = finder.castView(finder.findRequiredView(source, R.id.selectSureMemberSizeTV, "field 'tvSelectedNum'"), R.id.selectSureMemberSizeTV, "field 'tvSelectedNum'");
        view = finder.findRequiredView(source, R.id.selectSureMemberBtn, "field 'selectSureMemberBtn' and method 'onViewClicked'");
        target.selectSureMemberBtn = finder.castView(view, R.id.selectSureMemberBtn, "field 'selectSureMemberBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void reset(T target) {
        target.searchReturnIv = null;
        target.searchCet = null;
        target.searchCancelTV = null;
        target.mongoliaFL = null;
        target.emptyHintTv = null;
        target.searchMemberLv = null;
        target.selectSureMemberRl = null;
        target.searchContentRL = null;
        target.tvSelectedNum = null;
        target.selectSureMemberBtn = null;
    }
}
