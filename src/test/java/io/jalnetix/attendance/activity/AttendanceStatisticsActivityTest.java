/*
 * Checks the monthly and yearly attendance counts, and the list of days that a count opens. signIn
 * fixes the time zone, starts the app and signs in before each test. The test first waits until
 * the fragments' static caches hold the current month and year. It then picks other dates through
 * onDateSet and polls the count labels. page finds a fragment by class, and right reads a labelled
 * item's right-hand text.
 */
package io.jalnetix.attendance.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.attendance.fragment.AttendanceMonthStatisticsFragment;
import io.jalnetix.attendance.fragment.AttendanceYearStatisticsFragment;
import io.jalnetix.attendance.util.AttendanceHelper;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AttendanceStatisticsActivityTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        // The app counts its days in China time (each test class runs in a JVM of its own).
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * March 2024 and the year 2024, as picked, show the counts per state that lina's records
     * give (seed.json); a state opens its days.
     */
    @Test
    public void countsTheStatesOfAMonthAndAYearAndListsTheLateDays() {
        AttendanceStatisticsActivity screen = Robolectric.buildActivity(AttendanceStatisticsActivity.class,
                new Intent(app, AttendanceStatisticsActivity.class)).setup().get();
        // The pages first load this month and this year.
        AppSteps.waitFor("this month and year", () -> AttendanceMonthStatisticsFragment.getStateCountCache().containsKey(AttendanceHelper.getCurrentYearMonth())
                && AttendanceYearStatisticsFragment.getStateCache().containsKey(AttendanceHelper.getCurrentYear()));
        AttendanceMonthStatisticsFragment month = page(screen, AttendanceMonthStatisticsFragment.class);
        // Called directly, as the date picker would call it. The month is passed as 3, and the
        // wait below expects March's figures.
        month.onDateSet(2024, 3, 1);
        // Polls on the absent count alone. Once it matches, the other counts from the same load
        // are asserted without waiting.
        AppSteps.waitFor("March 2024", () -> right(month, R.id.attendanceMonthStatisticsAbsentCiv).equals("14天"));
        assertEquals("1天", right(month, R.id.attendanceMonthStatisticsAskLeaveCiv));
        assertEquals("1次", right(month, R.id.attendanceMonthStatisticsLateCiv));
        assertEquals("1次", right(month, R.id.attendanceMonthStatisticsLeaveEarlyCiv));
        assertEquals("1次", right(month, R.id.attendanceMonthStatisticsLackOfCardCiv));
        assertEquals("1天", right(month, R.id.attendanceMonthStatisticsBiaTripCiv));

        AttendanceYearStatisticsFragment year = page(screen, AttendanceYearStatisticsFragment.class);
        // Only the year matters here; the month and day are passed as 1.
        year.onDateSet(2024, 1, 1);
        AppSteps.waitFor("2024", () -> right(year, R.id.attendanceYearStatisticsLateCiv).equals("1次"));
        assertEquals("1次", right(year, R.id.attendanceYearStatisticsLeaveEarlyCiv));

        // Clicking the late count starts the details screen. Its intent is taken from nextStarted
        // and built as a separate activity.
        month.getView().findViewById(R.id.attendanceMonthStatisticsLateCiv).performClick();
        Intent days = AppSteps.nextStarted(screen);
        AttendanceStatisticsDetailsActivity details = Robolectric.buildActivity(AttendanceStatisticsDetailsActivity.class, days)
                .setup().get();
        RecyclerView list = details.findViewById(R.id.attendanceDetailsRv);
        // Exactly one child, the single late day of that month.
        AppSteps.waitFor("the late days", () -> list.getAdapter() != null && list.getChildCount() == 1);
        CustomerMineFragmentItemView day = list.getChildAt(0).findViewById(R.id.attendanceMonthStatisticsDetailsFatherCiv);
        assertEquals("2024-03-04 星期一", day.getLeftTvString());
    }

    /**
     * Unlike a lookup that returns null, a missing fragment here fails at once with an
     * AssertionError naming the class.
     */
    private static <F extends Fragment> F page(AttendanceStatisticsActivity screen, Class<F> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String right(Fragment page, int id) {
        View view = page.getView();
        // Returns an empty string while the page has no view, so polled conditions stay false
        // instead of throwing.
        return view == null ? "" : ((CustomerMineFragmentItemView) view.findViewById(id)).getRightTv();
    }
}
