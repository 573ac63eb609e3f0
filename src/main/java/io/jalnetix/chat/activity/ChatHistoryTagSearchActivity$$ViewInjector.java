/*
 * Binds the tag-search screen's views to the fields of a ChatHistoryTagSearchActivity, or a
 * subclass, and wires its back-arrow click. inject runs once after the layout is set, and each
 * step looks up a view by id, casts it to the field's type and assigns it. reset nulls the same
 * nine fields so they no longer hold view references.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;
import io.jalnetix.common.custom.ClearEditText;

public class ChatHistoryTagSearchActivity$$ViewInjector<T extends ChatHistoryTagSearchActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes this description when the id is missing
        // from the source. That makes a layout without a required view fail at inject time rather
        // than later with a null field.
        view = (View) finder.findRequiredView(source, R.id.searchReturnIv,
                "field 'searchReturnIv' and method 'searchReturnIvOnClick'");
        // castView fails with the same kind of described error if the view's class does not match
        // the field type.
        target.searchReturnIv = (ImageView) finder.castView(view, R.id.searchReturnIv,
                "field 'searchReturnIv'");
        // The debouncing listener drops a second click that comes before the first one has been
        // handled, so a fast double tap calls searchReturnIvOnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {
                target.searchReturnIvOnClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.searchCet, "field 'searchCet'");
        target.searchCet = (ClearEditText) finder.castView(view, R.id.searchCet, "field 'searchCet'");
        // The layout id transitionLoadingParentView is stored in the field named
        // searchLoadingView, so the loading overlay is found under a different id than its field
        // name.
        view = (View) finder.findRequiredView(source, R.id.transitionLoadingParentView,
                "field 'searchLoadingView'");
        target.searchLoadingView = (RelativeLayout) finder.castView(
                view, R.id.transitionLoadingParentView, "field 'searchLoadingView'");
        view = (View) finder.findRequiredView(source, R.id.chatSearchEmptyHintTv,
                "field 'chatSearchEmptyHintTv'");
        target.chatSearchEmptyHintTv = (TextView) finder.castView(view, R.id.chatSearchEmptyHintTv,
                "field 'chatSearchEmptyHintTv'");
        view = (View) finder.findRequiredView(source, R.id.chatSearchHintTV,
                "field 'chatSearchHintTV'");
        target.chatSearchHintTV = (TextView) finder.castView(view, R.id.chatSearchHintTV,
                "field 'chatSearchHintTV'");
        view = (View) finder.findRequiredView(source, R.id.tagListTitleTV, "field 'tagListTitleTV'");
        target.tagListTitleTV = (TextView) finder.castView(view, R.id.tagListTitleTV,
                "field 'tagListTitleTV'");
        view = (View) finder.findRequiredView(source, R.id.chatTagCV, "field 'chatTagCV'");
        target.chatTagCV = (MaterialCardView) finder.castView(view, R.id.chatTagCV,
                "field 'chatTagCV'");
        view = (View) finder.findRequiredView(source, R.id.chatTagRV, "field 'chatTagRV'");
        target.chatTagRV = (RecyclerView) finder.castView(view, R.id.chatTagRV,
                "field 'chatTagRV'");
        view = (View) finder.findRequiredView(source, R.id.chatSearchRV, "field 'chatSearchRV'");
        target.chatSearchRV = (RecyclerView) finder.castView(view, R.id.chatSearchRV,
                "field 'chatSearchRV'");
    }

    /**
     * Only the field references are cleared. The click listener set in inject stays on the view.
     */
    @Override
    public void reset(T target) {
        target.searchReturnIv = null;
        target.searchCet = null;
        target.searchLoadingView = null;
        target.chatSearchEmptyHintTv = null;
        target.chatSearchHintTV = null;
        target.tagListTitleTV = null;
        target.chatTagCV = null;
        target.chatTagRV = null;
        target.chatSearchRV = null;
    }
}
