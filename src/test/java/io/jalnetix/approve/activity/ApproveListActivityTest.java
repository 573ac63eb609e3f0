/*
 * Drives one approval from start to finish under Robolectric. The test server held by AppSteps is
 * started and seeded with one application, then the approver signs in. Each activity is built from
 * the intent the previous one started: the list, then the detail, then the operation. The
 * assertions read the decision back from the server and check both list tabs, which listOf and
 * tabOf locate through the fragment manager. The server is shared by the class and stopped once,
 * after all tests, by stopServer.
 */
package io.jalnetix.approve.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.approve.fragment.FinishedApproveFragment;
import io.jalnetix.approve.fragment.WaitingApproveFragment;
import io.jalnetix.sdk.data.ApiApplyApproval;
import io.jalnetix.sdk.data.ApiApprovalProgress;
import io.jalnetix.sdk.data.ApiApprovalState;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApproveListActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Zhangwei, signed in a second time in the same process, finds lina's leave waiting for
     * him, rejects it with a reason from its detail, and it moves from his waiting tab to his
     * finished one, once; lina's application is completed as rejected, with his reason.
     */
    @Test
    public void aWaitingLeaveIsRejectedWithAReasonAndMovesToFinished() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        // The application is created on the server before sign-in, so the lists' first load
        // already sees it. The returned id is kept to look up its decisions afterwards.
        int applyId = AppSteps.server.apply(1002, 0x05, "家里有事", ApproveSteps.tomorrowAt(9), ApproveSteps.tomorrowAt(11));
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        // The second sign-in in the same process must leave the app working exactly as after one
        // sign-in.
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");

        // setup() takes the activity through create, start and resume, so its tab fragments exist
        // by the time listOf polls for them.
        ApproveListActivity lists = Robolectric.buildActivity(ApproveListActivity.class,
                new Intent(app, ApproveListActivity.class)).setup().get();
        RecyclerView waiting = listOf(lists, WaitingApproveFragment.class);
        String pending = app.getString(R.string.apply_state_pending_approve);
        // rowShowing returns the row carrying the pending label. Clicking it starts the detail,
        // and nextStarted hands back the intent used to build that detail.
        ApproveSteps.rowShowing(waiting, pending).performClick();
        ApplyDetailActivity detail = Robolectric.buildActivity(ApplyDetailActivity.class, AppSteps.nextStarted(lists))
                .setup().get();
        // The reject click waits for the operations card to be shown, since the card appears only
        // once the detail has loaded.
        AppSteps.waitFor("the operations", () -> detail.findViewById(R.id.operationCardView).getVisibility() == View.VISIBLE);
        AppSteps.click(detail, R.id.rejectOperationTV);

        ApproveOperationActivity reject = Robolectric.buildActivity(ApproveOperationActivity.class,
                AppSteps.nextStarted(detail)).setup().get();
        AppSteps.type(reject, R.id.reasonInputET, "项目上线，请改期");
        AppSteps.click(reject, R.id.operationButton);
        // The server checks below run only after the operation activity has closed.
        AppSteps.waitFor("the operation to close", reject::isFinishing);

        // get(0) relies on the applicant having exactly this one application on the server.
        ApiAttendanceApply decided = AppSteps.server.applications(1002).get(0);
        assertEquals(ApiApprovalProgress.COMPLETED, decided.getApprovalProgress());
        assertEquals(ApiApprovalState.REJECT, decided.getApprovalState());
        ApiApplyApproval decision = AppSteps.server.decisions(applyId).get(0);
        assertEquals(1001, decision.getApprover());
        assertEquals("项目上线，请改期", decision.getMemo());
        RecyclerView finished = listOf(lists, FinishedApproveFragment.class);
        ApproveSteps.rowShowing(finished, app.getString(R.string.apply_state_rejected));
        // The waiting tab is polled until it is empty. The main looper then runs one more second
        // so a late refresh can settle before the finished tab is counted; a duplicated row would
        // make that count 2.
        AppSteps.waitFor("the waiting tab to empty", () -> waiting.getAdapter().getItemCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, finished.getAdapter().getItemCount());
    }

    /**
     * Polls until a fragment of the given class is attached and has a view, then returns that
     * view's recyclerView. The class's simple name is the label of the wait.
     */
    private static RecyclerView listOf(ApproveListActivity lists, Class<? extends Fragment> tab) {
        AppSteps.waitFor(tab.getSimpleName(), () -> tabOf(lists, tab) != null && tabOf(lists, tab).getView() != null);
        return tabOf(lists, tab).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Scans the fragments now in the activity's manager and returns the first instance of the
     * class. It returns null when none is attached yet, which listOf treats as not ready.
     */
    private static Fragment tabOf(ApproveListActivity lists, Class<? extends Fragment> tab) {
        for (Fragment fragment : lists.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }
}
