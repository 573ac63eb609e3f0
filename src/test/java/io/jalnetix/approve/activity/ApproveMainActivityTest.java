/*
 * Checks the approval home screen against server data. Two applications are seeded for the
 * approver to decide. The grid of apply types and the badge on the to-approve entry are then
 * polled, because they load asynchronously, and the other entry's badge must stay hidden.
 */
package io.jalnetix.approve.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApproveMainActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * With a leave and an overtime of lina's waiting for him, zhangwei's approval home shows
     * the seven apply types and 2 on his to-approve entry; the other entries show no badge.
     */
    @Test
    public void theHomeShowsTheApplyTypesAndTheWaitingCount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        AppSteps.server.apply(1002, 0x05, "家里有事", ApproveSteps.tomorrowAt(9), ApproveSteps.tomorrowAt(11));
        // A second application by the same applicant, passing 0 for both times. The badge must
        // count both, giving 2.
        AppSteps.server.apply(1002, 0x14, "上线加班", 0, 0);
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");

        ApproveMainActivity home = Robolectric.buildActivity(ApproveMainActivity.class,
                new Intent(app, ApproveMainActivity.class)).setup().get();
        GridView types = home.findViewById(R.id.applyTypeGridView);
        AppSteps.waitFor("the apply types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 7);
        CustomerMineFragmentItemView approve = home.findViewById(R.id.approveItem);
        // Both visibility and text are required, so a visible badge that still shows an older
        // count does not end the wait.
        AppSteps.waitFor("the waiting count", () -> approve.findViewById(R.id.rightLogTv).getVisibility() == View.VISIBLE
                && "2".equals(approve.getRightTv()));
        // Read without waiting: by the time the count has arrived, the duplicate entry's badge is
        // expected to have settled as hidden.
        assertEquals(View.GONE, home.findViewById(R.id.duplicateItem).findViewById(R.id.rightLogTv).getVisibility());
    }
}
