/*
 * Robolectric tests of the apply list and detail screens against the test server. Each test first
 * files an application directly on the server, then signs in and opens ApplyListActivity. It finds
 * a row by its shown text through ApproveSteps, clicks it, and builds ApplyDetailActivity from the
 * Intent that the list started.
 */
package io.jalnetix.approve.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.data.ApiApprovalProgress;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ApplyListActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Lina's pending leave is in her applications as pending; its detail shows the process
     * (filed by her, waiting for zhangwei); she revokes it there, the server has it revoked and her
     * list shows it so.
     */
    @Test
    public void aPendingLeaveIsListedShowsItsProcessAndIsRevoked() throws Exception {
        Application app = AppSteps.startApp();
        // The apply is filed before sign-in so the list's first load already has it; its returned
        // id is kept to check later that the row opens this apply.
        int applyId = AppSteps.server.apply(1002, 0x05, "家里有事", ApproveSteps.tomorrowAt(9), ApproveSteps.tomorrowAt(11));
        AppSteps.signIn(app, "lina", "lina123", "13800000002");

        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class,
                new Intent(app, ApplyListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The row is found by the pending text, which getApplyStateText returns for every progress
        // other than REVOKED and COMPLETED.
        View row = ApproveSteps.rowShowing(rows, app.getString(R.string.apply_state_pending_approve));
        assertTrue(ApproveSteps.shows(row, app.getString(R.string.apply_popup_view_personal_leave)));
        row.performClick();
        // The click starts the detail screen; its "apply_id" extra must match the id the server
        // returned.
        Intent open = AppSteps.nextStarted(list);
        assertEquals(applyId, open.getIntExtra("apply_id", 0));

        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class, open).setup().get();
        View process = detail.findViewById(R.id.approveProcessLayout);
        // The process needs both steps, the submitted one and the pending one, before the test
        // goes on.
        AppSteps.waitFor("the process", () -> ApproveSteps.shows(process, app.getString(R.string.apply_action_state_submitted))
                && ApproveSteps.shows(process, app.getString(R.string.apply_action_state_pending_approve)));

        // The toolbar function opens a popup window, popupTopTV is its top item, and secondBtn of
        // the confirm dialog that follows completes the revoke.
        AppSteps.click(detail, R.id.toolbarFunctionTV);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popupTopTV).performClick();
        DialogPopupView confirm = ApproveSteps.shown(detail, DialogPopupView.class, ApplyDetailActivity.class.getName());
        confirm.getView().findViewById(R.id.secondBtn).performClick();
        AppSteps.waitFor("the detail to close", detail::isFinishing);

        // Checks the revoke on the server itself, not only in the UI.
        assertEquals(ApiApprovalProgress.REVOKED, AppSteps.server.applications(1002).get(0).getApprovalProgress());
        // The list screen, still open, must now show a row with the revoked text.
        ApproveSteps.rowShowing(rows, app.getString(R.string.apply_state_revoke));
    }

    /**
     * An antenatal care leave (产检假) filed for lina elsewhere is listed under that name; its
     * detail names it as the leave type and lists the leave's time.
     */
    @Test
    public void anAntenatalCareLeaveIsShownAsThatLeave() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.server.apply(1002, 0x15, "产检", ApproveSteps.tomorrowAt(14), ApproveSteps.tomorrowAt(16));
        AppSteps.signIn(app, "lina", "lina123", "13800000002");

        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class,
                new Intent(app, ApplyListActivity.class)).setup().get();
        // The list row shows the leave's own name, the same string that getLeaveTypeText gives.
        String type = app.getString(R.string.apply_popup_view_antenatal_care_leave);
        ApproveSteps.rowShowing(list.findViewById(R.id.recyclerView), type).performClick();

        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class, AppSteps.nextStarted(list)).setup().get();
        // The whole expected line is the detail's leave-type format filled with the leave's name.
        String typeLine = app.getString(R.string.apply_detail_ask_for_leave_type, type);
        AppSteps.waitFor(typeLine, () -> ApproveSteps.shows(detail.findViewById(R.id.applyTypeTV), typeLine));
        // Only checks that the leave-time card is in the detail layout, not what it shows.
        assertNotNull(detail.findViewById(R.id.askForLeaveTimeCardView));
    }
}
