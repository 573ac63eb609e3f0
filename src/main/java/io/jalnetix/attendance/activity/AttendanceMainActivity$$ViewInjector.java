/*
 * Binds the fifteen view fields of AttendanceMainActivity to the views with the matching resource
 * ids, and clears them again. inject must run once the activity's layout is in place, since each
 * field is looked up in source by id. reset sets every field back to null so the activity stops
 * referring to those views. The field list in reset has to match the one in inject, or a cleared
 * screen keeps stale references.
 */
package io.jalnetix.attendance.activity;

import android.view.View;

import butterknife.ButterKnife;

import io.jalnetix.R;

public class AttendanceMainActivity$$ViewInjector<T extends AttendanceMainActivity> implements ButterKnife.Injector<T> {
    @Override // butterknife.ButterKnife.Injector
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source. castView fails the same way when the view does not fit the field's type, so a
        // layout missing any of these ids stops inject at that line. Several ids are spelled
        // differently from their fields, e.g. attendanceMainAttandenceTimeTv feeds
        // attendanceMainAttendanceTimeTv, so renaming a field or an id must keep its pair in step.
        target.attendanceMainAttendanceTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceTimeTv, "field 'attendanceMainAttendanceTimeTv'"), R.id.attendanceMainAttandenceTimeTv, "field 'attendanceMainAttendanceTimeTv'");
        target.attendanceMainCurrentTimeTv = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainCurrentTimeTv, "field 'attendanceMainCurrentTimeTv'"), R.id.attendanceMainCurrentTimeTv, "field 'attendanceMainCurrentTimeTv'");
        target.attendanceMainAttendanceWeekTv = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceWeekTv, "field 'attendanceMainAttendanceWeekTv'"), R.id.attendanceMainAttandenceWeekTv, "field 'attendanceMainAttendanceWeekTv'");
        target.attendanceMainAttendanceDateTv = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceDateTv, "field 'attendanceMainAttendanceDateTv'"), R.id.attendanceMainAttandenceDateTv, "field 'attendanceMainAttendanceDateTv'");
        target.attendanceMainAttendanceProcessLl = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceProcessLl, "field 'attendanceMainAttendanceProcessLl'"), R.id.attendanceMainAttandenceProcessLl, "field 'attendanceMainAttendanceProcessLl'");
        target.attendanceMainCanAttendanceView = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainCanAttendanceView, "field 'attendanceMainCanAttendanceView'"), R.id.attendanceMainCanAttendanceView, "field 'attendanceMainCanAttendanceView'");
        target.attendanceMainAttendanceView = finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceView, "field 'attendanceMainAttendanceView'"), R.id.attendanceMainAttandenceView, "field 'attendanceMainAttendanceView'");
        // The id here is attentdanceMainBackLayout while the field is attendanceMainBackLayout;
        // both spellings must stay as they are in the layout and the activity.
        target.attendanceMainBackLayout = finder.castView((View) finder.findRequiredView(source, R.id.attentdanceMainBackLayout, "field 'attendanceMainBackLayout'"), R.id.attentdanceMainBackLayout, "field 'attendanceMainBackLayout'");
        // emptyLayoutView comes from emptyViewWrapFl, an id that does not share the field's name.
        target.emptyLayoutView = finder.castView((View) finder.findRequiredView(source, R.id.emptyViewWrapFl, "field 'emptyLayoutView'"), R.id.emptyViewWrapFl, "field 'emptyLayoutView'");
        // The work-at-home and work-outside groups bind three views each, with the same CV, TV and
        // CPV suffix pattern in field and id.
        target.attendanceWorkAtHomeCV = finder.castView((View) finder.findRequiredView(source, R.id.attendanceWorkAtHomeCV, "field 'attendanceWorkAtHomeCV'"), R.id.attendanceWorkAtHomeCV, "field 'attendanceWorkAtHomeCV'");
        target.attendanceWorkAtHomeTV = finder.castView((View) finder.findRequiredView(source, R.id.attendanceWorkAtHomeTV, "field 'attendanceWorkAtHomeTV'"), R.id.attendanceWorkAtHomeTV, "field 'attendanceWorkAtHomeTV'");
        target.attendanceWorkAtHomeCPV = finder.castView((View) finder.findRequiredView(source, R.id.attendanceWorkAtHomeCPV, "field 'attendanceWorkAtHomeCPV'"), R.id.attendanceWorkAtHomeCPV, "field 'attendanceWorkAtHomeCPV'");
        target.attendanceWorkOutSideCV = finder.castView((View) finder.findRequiredView(source, R.id.attendanceWorkOutSideCV, "field 'attendanceWorkOutSideCV'"), R.id.attendanceWorkOutSideCV, "field 'attendanceWorkOutSideCV'");
        target.attendanceWorkOutSideTV = finder.castView((View) finder.findRequiredView(source, R.id.attendanceWorkOutSideTV, "field 'attendanceWorkOutSideTV'"), R.id.attendanceWorkOutSideTV, "field 'attendanceWorkOutSideTV'");
        target.attendanceWorkOutSideCPV = finder.castView((View) finder.findRequiredView(source, R.id.attendanceWorkOutSideCPV, "field 'attendanceWorkOutSideCPV'"), R.id.attendanceWorkOutSideCPV, "field 'attendanceWorkOutSideCPV'");
    }

    @Override // butterknife.ButterKnife.Injector
    public void reset(T target) {
        target.attendanceMainAttendanceTimeTv = null;
        target.attendanceMainCurrentTimeTv = null;
        target.attendanceMainAttendanceWeekTv = null;
        target.attendanceMainAttendanceDateTv = null;
        target.attendanceMainAttendanceProcessLl = null;
        target.attendanceMainCanAttendanceView = null;
        target.attendanceMainAttendanceView = null;
        target.attendanceMainBackLayout = null;
        target.emptyLayoutView = null;
        target.attendanceWorkAtHomeCV = null;
        target.attendanceWorkAtHomeTV = null;
        target.attendanceWorkAtHomeCPV = null;
        target.attendanceWorkOutSideCV = null;
        target.attendanceWorkOutSideTV = null;
        target.attendanceWorkOutSideCPV = null;
    }
}
