/*
 * Seeds one application, then signs in as a user who is copied on it but does not approve it. It
 * checks the copied list and the detail that the row opens. The row's click must start the detail
 * with the application's id in the apply_id extra, and that detail must load without the approval
 * card.
 */
package io.jalnetix.approve.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DuplicateListActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The leave flow copies lina's leave to wangfang, whose copied list shows it, pending;
     * her detail of it offers no approval.
     */
    @Test
    public void aCopiedLeaveShowsToTheCopiedUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        int applyId = AppSteps.server.apply(1002, 0x04, "发烧", ApproveSteps.tomorrowAt(9), ApproveSteps.tomorrowAt(18));
        AppSteps.signIn(app, "wangfang", "wangfang123", "13800000003");

        DuplicateListActivity copied = Robolectric.buildActivity(DuplicateListActivity.class,
                new Intent(app, DuplicateListActivity.class)).setup().get();
        RecyclerView rows = copied.findViewById(R.id.recyclerView);
        // The row is found by its leave-type label and must also carry the pending state.
        View row = ApproveSteps.rowShowing(rows, app.getString(R.string.apply_popup_view_sick_leave));
        assertTrue(ApproveSteps.shows(row, app.getString(R.string.apply_state_pending_approve)));
        // Exactly one row, so the seeded application is not listed twice.
        assertEquals(1, rows.getAdapter().getItemCount());

        row.performClick();
        Intent open = AppSteps.nextStarted(copied);
        // getIntExtra falls back to 0 when the extra is absent, which cannot equal the real id.
        assertEquals(applyId, open.getIntExtra("apply_id", 0));
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class, open).setup().get();
        // Waiting for the scroll view means the hidden card is checked after the detail has
        // loaded, not before it.
        AppSteps.waitFor("the detail", () -> detail.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.operationCardView).getVisibility());
    }
}
