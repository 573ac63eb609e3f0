/*
 * Two users vote on one ballot and zhangwei then ends it, all through VoteDetailsBindingActivity
 * against the stub server. The second voter's view comes from signing in as zhangwei and building
 * a fresh details screen, on the same server state. The static helpers find an option's row
 * through options, which looks only inside the first subject row. choose and votesOf act on that
 * row, while vote and end press buttons and then wait for the screen to change before they return.
 */
package io.jalnetix.vote.activity;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.vote.VoteSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoteDetailsBindingActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * On 研发部's open vote (at most two choices) lina's third choice is refused and she votes
     * for 爬山 and 聚餐, zhangwei for 聚餐; his screen counts both voters, and once he ends the vote
     * each option shows its votes.
     */
    @Test
    public void twoVotersVoteAndTheEndedVoteShowsTheCounts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        VoteSteps.signInAs(app, "lina");
        // The details screen is built after signing in, so it shows the ballot as lina sees it.
        VoteDetailsBindingActivity lina = VoteSteps.details(app, "11", "6001");
        choose(lina, "爬山");
        choose(lina, "聚餐");
        // The ballot allows at most two choices, so a third tap is refused: the box stays
        // unchecked and the toast with the limit formatted as 2 appears.
        CheckBox third = choose(lina, "看电影");
        assertFalse(third.isChecked());
        assertEquals(app.getString(R.string.vote_normal_vote_max_select_hint, 2), VoteSteps.latestToast());
        vote(lina);

        // A new screen is built for zhangwei rather than reusing lina's, so it loads the ballot
        // with her vote already counted.
        VoteSteps.signInAs(app, "zhangwei");
        VoteDetailsBindingActivity zhangwei = VoteSteps.details(app, "11", "6001");
        choose(zhangwei, "聚餐");
        vote(zhangwei);
        TextView count = zhangwei.findViewById(R.id.voteDetailsCountTV);
        String twoVoters = app.getString(R.string.vote_org_excellent_details_voted_count, 2);
        // The count is of voters, not choices: lina's two choices and zhangwei's one give 2
        // voters, not 3.
        AppSteps.waitFor("two voters", () -> twoVoters.equals(count.getText().toString()));

        end(zhangwei);
        // Worked counts: 聚餐 has lina's and zhangwei's votes, giving 2, while 爬山 has only lina's,
        // giving 1. end waits for the counts to show before they are read.
        assertEquals(app.getString(R.string.vote_org_excellent_details_vote_count, 2), votesOf(zhangwei, "聚餐"));
        assertEquals(app.getString(R.string.vote_org_excellent_details_vote_count, 1), votesOf(zhangwei, "爬山"));
    }

    /**
     * Taps the option's row; returns its check box.
     */
    static CheckBox choose(VoteDetailsBindingActivity details, String option) {
        View row = option(details, option);
        // A tap on the row toggles the choice. The box is returned so the caller can see whether
        // the tap took.
        row.performClick();
        return row.findViewById(R.id.voteOptionCB);
    }

    static void vote(VoteDetailsBindingActivity details) {
        // The vote bar going GONE is taken as the sign that the vote was accepted.
        AppSteps.click(details, R.id.departmentVoteButton);
        AppSteps.waitFor("the vote to be taken",
                () -> details.findViewById(R.id.departmentVoteLL).getVisibility() == View.GONE);
    }

    /**
     * Ends the vote from the toolbar menu, as a manager does, and waits for the options' votes.
     */
    static void end(VoteDetailsBindingActivity details) {
        VoteSteps.toolbarButton(details);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // On an open vote, the menu's top entry ends it; the same entry edits a vote that has not
        // started.
        menu.getContentView().findViewById(R.id.popupTopTV).performClick();
        DialogPopupView confirm = ApproveSteps.shown(details, DialogPopupView.class, VoteCellBindListActivity.class.getName());
        // secondBtn of the confirmation dialog confirms ending the vote.
        confirm.getView().findViewById(R.id.secondBtn).performClick();
        // Text appearing in the first option's count shows that the ended ballot has been reloaded
        // with its votes.
        AppSteps.waitFor("the votes", () -> ((TextView) options(details).getChildAt(0).findViewById(R.id.voteOptionCountTV))
                .getText().length() > 0);
    }

    static String votesOf(VoteDetailsBindingActivity details, String option) {
        // Returns the count as displayed, so callers compare it with the formatted string resource
        // rather than a number.
        return ((TextView) option(details, option).findViewById(R.id.voteOptionCountTV)).getText().toString();
    }

    /**
     * The option's row (the text of an option the user chose ends in the check mark's space).
     */
    private static View option(VoteDetailsBindingActivity details, String option) {
        ViewGroup options = options(details);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView text = options.getChildAt(i).findViewById(R.id.voteOptionItemTV);
            // trim removes the space kept for a chosen option's check mark; without it, an option
            // already chosen could not be found.
            if (text.getText().toString().trim().equals(option)) {
                return options.getChildAt(i);
            }
        }
        // A missing option fails here with its name, instead of as a null pointer later.
        throw new AssertionError("no option " + option);
    }

    private static ViewGroup options(VoteDetailsBindingActivity details) {
        RecyclerView subjects = details.findViewById(R.id.voteExcellentStaffRV);
        // Only the first subject row's options are searched, so the helpers expect each option
        // under that subject.
        return subjects.getChildAt(0).findViewById(R.id.voteDetailOptionsLL);
    }
}
