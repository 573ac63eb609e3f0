/*
 * Wires a ConfigNotificationActivity to its layout. inject binds the card and the two check boxes
 * to fields, then attaches a debouncing click listener to six views: both check boxes plus the two
 * row layouts and two text views. Every listener forwards to the target's onClick, where the view
 * id decides which option is chosen. reset nulls only the three fields.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ConfigNotificationActivity$$ViewInjector<T extends ConfigNotificationActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The card is bound without a listener; the activity only changes its visibility.
        view = finder.findRequiredView(source, R.id.messageAttentionCV, "field 'messageAttentionCV'");
        target.messageAttentionCV = finder.castView(view, R.id.messageAttentionCV, "field 'messageAttentionCV'");
        // Each check box is both a bound field and a click source, because the activity sets its
        // checked state by hand after a tap.
        view = finder.findRequiredView(source, R.id.receiveNotRemindCB, "field 'receiveNotRemindCB' and method 'onClick'");
        target.receiveNotRemindCB = finder.castView(view, R.id.receiveNotRemindCB, "field 'receiveNotRemindCB'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.receiveRemindCB, "field 'receiveRemindCB' and method 'onClick'");
        target.receiveRemindCB = finder.castView(view, R.id.receiveRemindCB, "field 'receiveRemindCB'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The row layouts and labels are looked up only to attach listeners and are not stored, so
        // reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.receiveNotRemindRL, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.receiveNotRemindTV, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.receiveRemindRL, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.receiveRemindTV, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the three stored fields are nulled; listeners on all six views remain attached to
        // the views.
        target.messageAttentionCV = null;
        target.receiveNotRemindCB = null;
        target.receiveRemindCB = null;
    }
}
