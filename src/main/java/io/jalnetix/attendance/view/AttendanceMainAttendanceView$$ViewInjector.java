/*
 * Binds the clock-in button's two hint texts, its time/label text, its card and its progress
 * spinner to the target's fields by resource id. Binding must run after the target has inflated
 * its layout. Clicks on the card are wired to the target's onClick, which applies its own
 * throttling and state checks. reset sets all five fields back to null.
 */
package io.jalnetix.attendance.view;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import io.jalnetix.R;

public class AttendanceMainAttendanceView$$ViewInjector<T extends io.jalnetix.attendance.view.AttendanceMainAttendanceView>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.attendanceMainAttandenceHintTv1 =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceHintTv1, "field 'attendanceMainAttandenceHintTv1'"), R.id.attendanceMainAttandenceHintTv1, "field 'attendanceMainAttandenceHintTv1'");
        target.attendanceMainAttandenceHintTv2 =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceHintTv2, "field 'attendanceMainAttandenceHintTv2'"), R.id.attendanceMainAttandenceHintTv2, "field 'attendanceMainAttandenceHintTv2'");
        target.attendanceMainAttandenceTimeTv =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceTimeTv, "field 'attendanceMainAttandenceTimeTv'"), R.id.attendanceMainAttandenceTimeTv, "field 'attendanceMainAttandenceTimeTv'");
        View view;
        // The card is the only clickable view bound here, and the description names both field and
        // method for failure reports.
        view = (View) finder.findRequiredView(source, R.id.attendanceMainBtnCV, "field 'attendanceMainBtnCV' and method 'onClick'");
        target.attendanceMainBtnCV = (CardView) finder.castView(view, R.id.attendanceMainBtnCV, "field 'attendanceMainBtnCV'");
        view
                .setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(android.view.View clickedView) {
                        // Every debounced card click ends here. Whether it reaches the attendance
                        // listener is decided inside the target's onClick.
                        target.onClick();
                    }
                });
        target.attendanceMainAttandenceCPV = (CircularProgressView) finder.castView((View) finder.findRequiredView(source, R.id.attendanceMainAttandenceCPV, "field 'attendanceMainAttandenceCPV'"), R.id.attendanceMainAttandenceCPV, "field 'attendanceMainAttandenceCPV'");
    }

    @Override
    public void reset(T target) {
        // After this, setBtnState returns early on the null card and hint text, and leaves
        // currentBtnState unchanged.
        target.attendanceMainAttandenceHintTv1 = null;
        target.attendanceMainAttandenceHintTv2 = null;
        target.attendanceMainAttandenceTimeTv = null;
        target.attendanceMainBtnCV = null;
        target.attendanceMainAttandenceCPV = null;
    }
}
