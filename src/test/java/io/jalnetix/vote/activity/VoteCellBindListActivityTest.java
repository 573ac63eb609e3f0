/*
 * Drives the vote screens against the stub server. It signs zhangwei in, opens the vote list for
 * id 11 and taps a vote that has not started. It then builds the details screen and the edit
 * screen, each from the intent the screen before it started. After the vote is renamed and saved,
 * the list row, the details title and the server's stored ballot must all show the new title, so
 * the earlier screens are expected to refresh while they stay alive.
 */
package io.jalnetix.vote.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.vote.VoteSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoteCellBindListActivityTest {

    /**
     * The test starts the server itself; it is stopped here once, after every test in the class
     * has run.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Zhangwei opens 研发部's vote not started yet from its list, edits its title from the
     * details' menu and saves; the list and the details show the new title.
     */
    @Test
    public void anEditedVoteShowsItsNewTitleInTheListAndTheDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        VoteSteps.signInAs(app, "zhangwei");
        Intent open = new Intent(app, VoteCellBindListActivity.class);
        open.putExtra("comm id key", "11");
        // setup() takes the list through create, start, resume and visible, so its views exist for
        // findViewById.
        VoteCellBindListActivity list = Robolectric.buildActivity(VoteCellBindListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.voteCellRecyclerView);
        ApproveSteps.rowShowing(rows, "下季度培训主题").performClick();
        // Robolectric does not launch started activities, so the details screen is built from the
        // intent that the row's click started.
        VoteDetailsBindingActivity details = Robolectric.buildActivity(VoteDetailsBindingActivity.class,
                AppSteps.nextStarted(list)).setup().get();
        // Bound options show the details have loaded, so the toolbar menu is not opened on an
        // empty screen.
        AppSteps.waitFor("the ballot's options", () -> ((RecyclerView) details.findViewById(R.id.voteExcellentStaffRV))
                .getChildCount() > 0);

        VoteSteps.toolbarButton(details);
        // The toolbar button opens a PopupWindow, and the shadow application hands back the latest
        // one shown. On a vote that has not started, its top entry leads to the edit screen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popupTopTV).performClick();
        CreateVoteActivity edit = Robolectric.buildActivity(CreateVoteActivity.class, AppSteps.nextStarted(details))
                .setup().get();
        ApplyEditTextView title = edit.findViewById(R.id.voteTitleEt);
        // Waiting for the loaded title keeps setText from being overwritten when the vote's data
        // arrives later.
        AppSteps.waitFor("the vote to edit", () -> title.getApplyETStr().equals("下季度培训主题"));
        title.setText("下季度技术培训");
        // On the edit screen the toolbar button saves the vote.
        VoteSteps.toolbarButton(edit);

        // Looks up a row with the new title in the list built earlier; its return value is not
        // needed.
        ApproveSteps.rowShowing(rows, "下季度技术培训");
        TextView shown = details.findViewById(R.id.voteDetailsTV);
        AppSteps.waitFor("the new title", () -> shown.getText().toString().equals("下季度技术培训"));
        // Checks the stored ballot too, so the test cannot pass on the screens alone.
        assertEquals("下季度技术培训", AppSteps.server.ballots("11").get(0).getTitle());
    }
}
