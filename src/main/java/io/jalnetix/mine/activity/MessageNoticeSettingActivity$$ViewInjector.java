/*
 * Binds the notice settings activity's view fields to the views in its layout, and clears them
 * again. inject finds each required view by id through ButterKnife's Finder, casts it to the
 * field's type and assigns it. Only the master switch also gets a click listener, which forwards
 * to the activity's onViewClicked. reset nulls the same fields, so inject has to run before the
 * activity reads any of them.
 */
package io.jalnetix.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.card.MaterialCardView;

import io.jalnetix.R;

/**
 * The bound on T lets this injector fill the fields of MessageNoticeSettingActivity or any
 * subclass of it.
 */
public class MessageNoticeSettingActivity$$ViewInjector<T extends MessageNoticeSettingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found under source, and the description string
        // is what its error reports, which is why it names both the field and the click method.
        view = (View) finder.findRequiredView(source, R.id.noticesSC, "field 'noticesSC' and method 'onViewClicked'");
        target.noticesSC = (SwitchCompat) finder.castView(view, R.id.noticesSC, "field 'noticesSC'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap on
        // the switch does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // SwitchCompat toggles its checked state before it calls click listeners, so
                // onViewClicked already sees the new state through isChecked.
                target.onViewClicked(view);
            }
        });
        // Each of these fields gets a view only and no listener; castView fails if the view found
        // under the id is not of the field's type.
        target.noticeSettingMC = (MaterialCardView) finder.castView((View) finder.findRequiredView(source, R.id.noticeSettingMC, "field 'noticeSettingMC'"), R.id.noticeSettingMC, "field 'noticeSettingMC'");
        target.noticeDesTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noticeDesTV, "field 'noticeDesTV'"), R.id.noticeDesTV, "field 'noticeDesTV'");
        target.noticeOrgAndDeptTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noticeOrgAndDeptTV, "field 'noticeOrgAndDeptTV'"), R.id.noticeOrgAndDeptTV, "field 'noticeOrgAndDeptTV'");
        target.noticeOrgAndDeptNumTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noticeOrgAndDeptNumTV, "field 'noticeOrgAndDeptNumTV'"), R.id.noticeOrgAndDeptNumTV, "field 'noticeOrgAndDeptNumTV'");
        target.noticeOrgAndDeptLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.noticeOrgAndDeptLL, "field 'noticeOrgAndDeptLL'"), R.id.noticeOrgAndDeptLL, "field 'noticeOrgAndDeptLL'");
        target.noticeOrgAndDeptNextIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.noticeOrgAndDeptNextIV, "field 'noticeOrgAndDeptNextIV'"), R.id.noticeOrgAndDeptNextIV, "field 'noticeOrgAndDeptNextIV'");
        target.noticeOrgAndDeptCV = (MaterialCardView) finder.castView((View) finder.findRequiredView(source, R.id.noticeOrgAndDeptCV, "field 'noticeOrgAndDeptCV'"), R.id.noticeOrgAndDeptCV, "field 'noticeOrgAndDeptCV'");
        target.noticeTeamTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noticeTeamTV, "field 'noticeTeamTV'"), R.id.noticeTeamTV, "field 'noticeTeamTV'");
        target.noticeTeamTVNumTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.noticeTeamTVNumTV, "field 'noticeTeamTVNumTV'"), R.id.noticeTeamTVNumTV, "field 'noticeTeamTVNumTV'");
        target.noticeTeamLL = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.noticeTeamLL, "field 'noticeTeamLL'"), R.id.noticeTeamLL, "field 'noticeTeamLL'");
        target.noticeTeamNextIV = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.noticeTeamNextIV, "field 'noticeTeamNextIV'"), R.id.noticeTeamNextIV, "field 'noticeTeamNextIV'");
        target.noticeTeamCV = (MaterialCardView) finder.castView((View) finder.findRequiredView(source, R.id.noticeTeamCV, "field 'noticeTeamCV'"), R.id.noticeTeamCV, "field 'noticeTeamCV'");
    }

    @Override
    public void reset(T target) {
        // Every field assigned in inject is set back to null here, so the activity must not touch
        // these views after reset.
        target.noticesSC = null;
        target.noticeSettingMC = null;
        target.noticeDesTV = null;
        target.noticeOrgAndDeptTV = null;
        target.noticeOrgAndDeptNumTV = null;
        target.noticeOrgAndDeptLL = null;
        target.noticeOrgAndDeptNextIV = null;
        target.noticeOrgAndDeptCV = null;
        target.noticeTeamTV = null;
        target.noticeTeamTVNumTV = null;
        target.noticeTeamLL = null;
        target.noticeTeamNextIV = null;
        target.noticeTeamCV = null;
    }
}
