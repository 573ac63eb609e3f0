/*
 * Binds ShareReceiveActivity's package-visible views after its layout is inflated. It sends taps
 * on the three category entries (organization/department, team, member) to the activity's
 * onViewClicked, and binds the recent-peers card and its item container without listeners. reset
 * nulls the same six fields.
 */
package io.jalnetix.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

public class ShareReceiveActivity$$ViewInjector<T extends ShareReceiveActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each category view is looked up once, stored in its field and given a debouncing
        // listener, so one quick double tap opens only one detail screen.
        View view = (View) finder.findRequiredView(source, R.id.shareOrgDeptTV, "field 'shareOrgDeptTV' and method 'onViewClicked'");
        target.shareOrgDeptTV = (TextView) finder.castView(view, R.id.shareOrgDeptTV, "field 'shareOrgDeptTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Team and member entries are wired the same way; the activity tells them apart by view
        // ID.
        view = (View) finder.findRequiredView(source, R.id.shareTeamTV, "field 'shareTeamTV' and method 'onViewClicked'");
        target.shareTeamTV = (TextView) finder.castView(view, R.id.shareTeamTV, "field 'shareTeamTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.shareMemberTV, "field 'shareMemberTV' and method 'onViewClicked'");
        target.shareMemberTV = (TextView) finder.castView(view, R.id.shareMemberTV, "field 'shareMemberTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound with no listener; the activity shown here only holds the reference and never reads
        // it.
        target.minePhoneEmailCV = (MaterialCardView) finder.castView((View) finder.findRequiredView(source, R.id.minePhoneEmailCV, "field 'minePhoneEmailCV'"), R.id.minePhoneEmailCV, "field 'minePhoneEmailCV'");

        // The container that the activity fills with recent-peer rows, and the card it hides when
        // there are none.
        target.shareResentLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.shareResentLL, "field 'shareResentLL'"), R.id.shareResentLL, "field 'shareResentLL'");
        target.shareResentCV = (MaterialCardView) finder.castView((View) finder.findRequiredView(source, R.id.shareResentCV, "field 'shareResentCV'"), R.id.shareResentCV, "field 'shareResentCV'");
    }

    /**
     * Clears the bound views so the activity holds no references to views that are already gone.
     */
    @Override
    public void reset(T target) {
        target.shareOrgDeptTV = null;
        target.shareTeamTV = null;
        target.shareMemberTV = null;
        target.minePhoneEmailCV = null;
        target.shareResentLL = null;
        target.shareResentCV = null;
    }
}
