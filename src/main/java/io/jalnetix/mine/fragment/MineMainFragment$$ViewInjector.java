/*
 * Wires MineMainFragment's layout into the fragment. inject looks up five views by resource id and
 * stores them in the target's fields, then attaches one shared click handler, onViewClicked, to
 * six other views. Every lookup goes through findRequiredView, so a layout lacking any of these
 * ids fails here instead of leaving a field null. reset nulls the five fields but leaves the click
 * listeners on the views.
 */
package io.jalnetix.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.jalnetix.R;
import io.jalnetix.common.custom.AvatarView;

/**
 * The type bound lets this injector fill fields of MineMainFragment or any subclass of it.
 */
public class MineMainFragment$$ViewInjector<T extends MineMainFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type, so an id that holds a
        // different widget fails at injection rather than at first use.
        target.mineOrgNameTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mineOrgNameTV, "field 'mineOrgNameTV'"), R.id.mineOrgNameTV, "field 'mineOrgNameTV'");
        target.mineAvatar = (AvatarView) finder.castView((View) finder.findRequiredView(source, R.id.mineAvatar, "field 'mineAvatar'"), R.id.mineAvatar, "field 'mineAvatar'");
        target.mineNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mineNameTv, "field 'mineNameTv'"), R.id.mineNameTv, "field 'mineNameTv'");
        target.mineDeptTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mineDeptTv, "field 'mineDeptTv'"), R.id.mineDeptTv, "field 'mineDeptTv'");
        target.feedBackMessageHintIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.feedBackMessageHintIV, "field 'feedBackMessageHintIV'"), R.id.feedBackMessageHintIV, "field 'feedBackMessageHintIV'");
        ((View) finder.findRequiredView(source, R.id.mineFragmentAttendanceItem, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // DebouncingOnClickListener ignores repeat clicks that arrive right after one it has
            // handled, so a double tap reaches onViewClicked once.
            @Override
            public void doClick(View view) {
                // The handler branches on view.getId(), which is why all six listeners can forward
                // to the same method.
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mineFragmentApproveItem, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mineFragmentSettingItem, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mineFragmentOrgItem, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mineFragmentCustomerFeedbackItem, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.mineSettingIV, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the field bindings are cleared, so the target must not touch these views after
        // reset.
        target.mineOrgNameTV = null;
        target.mineAvatar = null;
        target.mineNameTv = null;
        target.mineDeptTv = null;
        target.feedBackMessageHintIV = null;
    }
}
