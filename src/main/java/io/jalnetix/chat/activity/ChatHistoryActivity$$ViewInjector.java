/*
 * Binds the chat-history screen's tab strip, pager and search hint views from the inflated layout
 * into the activity's fields, and routes clicks on the search hint to onViewClicked. reset clears
 * those same three fields.
 */
package io.jalnetix.chat.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.R;

public class ChatHistoryActivity$$ViewInjector<T extends ChatHistoryActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
            // findRequiredView fails when the id is missing from the layout, and the quoted
            // description names the field in that error.
            target.chatHistoryTL = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.chatHistoryTL, "field 'chatHistoryTL'"), R.id.chatHistoryTL, "field 'chatHistoryTL'");
            target.historyFragmentVP = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.historyFragmentVP, "field 'historyFragmentVP'"), R.id.historyFragmentVP, "field 'historyFragmentVP'");
        // One lookup serves both the field and the click listener, so both refer to the same hint
        // view.
        View view = (View) finder.findRequiredView(source, R.id.searchHintTV, "field 'searchHintTV' and method 'onViewClicked'");
        target.searchHintTV = (TextView) finder.castView(view, R.id.searchHintTV, "field 'searchHintTV'");
        // The debouncing listener drops clicks that follow too closely, so rapid taps do not open
        // several search screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void reset(T target) {
            // Nulling the fields releases the views from the activity once the binding is reset.
            target.chatHistoryTL = null;
            target.historyFragmentVP = null;
        target.searchHintTV = null;
    }
}
