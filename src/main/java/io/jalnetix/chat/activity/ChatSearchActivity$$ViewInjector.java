/*
 * Binds the chat search screen's views and click handlers into a ChatSearchActivity. inject looks
 * up each required view by resource id, casts it to the field's type and stores it on the target.
 * It routes clicks on the time selector and the return icon to target.onViewClicked. reset nulls
 * the same six view fields, and the target's fields stay null until inject has run.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

public class ChatSearchActivity$$ViewInjector<T extends ChatSearchActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The time selector is both a field and a click source, so its view is kept in the local
        // variable for the listener below; findRequiredView fails with this description if the id
        // is absent from the layout.
        view = (View) finder.findRequiredView(source, R.id.selectTimeTv, "field 'selectTimeTv' and method 'onViewClicked'");
        target.selectTimeTv = (TextView) finder.castView(view, R.id.selectTimeTv, "field 'selectTimeTv'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.searchCet = (ClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.searchCet, "field 'searchCet'"), R.id.searchCet, "field 'searchCet'");
        target.chatSearchEmptyHintTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatSearchEmptyHintTv, "field 'chatSearchEmptyHintTv'"), R.id.chatSearchEmptyHintTv, "field 'chatSearchEmptyHintTv'");
        target.chatSearchHintTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.chatSearchHintTV, "field 'chatSearchHintTV'"), R.id.chatSearchHintTV, "field 'chatSearchHintTV'");
        target.chatSearchRV = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.chatSearchRV, "field 'chatSearchRV'"), R.id.chatSearchRV, "field 'chatSearchRV'");
        // The searchLoadingView field is bound to the transitionLoadingParentView id, not to an id
        // of its own name.
        target.searchLoadingView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.transitionLoadingParentView, "field 'searchLoadingView'"), R.id.transitionLoadingParentView, "field 'searchLoadingView'");
        // The return icon has no field; only its click is wired.
        view = (View) finder.findRequiredView(source, R.id.searchReturnIv, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are cleared; the click listeners set in inject stay on the views.
        target.selectTimeTv = null;
        target.searchCet = null;
        target.chatSearchEmptyHintTv = null;
        target.chatSearchHintTV = null;
        target.chatSearchRV = null;
        target.searchLoadingView = null;
    }
}
