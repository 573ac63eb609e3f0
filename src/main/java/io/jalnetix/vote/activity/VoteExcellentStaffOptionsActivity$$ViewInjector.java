/*
 * Binds the two views of the excellent-staff options screen onto the activity's fields by resource
 * id, and clears those fields again on reset.
 */
package io.jalnetix.vote.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class VoteExcellentStaffOptionsActivity$$ViewInjector<T extends io.jalnetix.vote.activity.VoteExcellentStaffOptionsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is absent from the
        // source, and castView throws when the view is of another type, so a layout mismatch fails
        // at injection time instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.voteExcellentStaffOptionsRV, "field 'voteExcellentStaffOptionsRV'");
        target.voteExcellentStaffOptionsRV = (RecyclerView) finder.castView(view, R.id.voteExcellentStaffOptionsRV, "field 'voteExcellentStaffOptionsRV'");
        view = (View) finder.findRequiredView(source, R.id.voteExcellentStaffOptionBL, "field 'voteExcellentStaffOptionBL'");
        target.voteExcellentStaffOptionBL = (RelativeLayout) finder.castView(view, R.id.voteExcellentStaffOptionBL, "field 'voteExcellentStaffOptionBL'");
    }

    @Override
    public void reset(T target) {
        // Only the field references are cleared; the views themselves are left as they are.
        target.voteExcellentStaffOptionsRV = null;
        target.voteExcellentStaffOptionBL = null;
    }
}
