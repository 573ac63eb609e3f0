/*
 * Checks weighted counting on the organisation's vote 6002. One seeded user votes first; then the
 * owner raises a department's weight in ConfigurationVoteActivity, votes and ends the vote, and
 * the counts come out weighted. It reuses the choose, vote, end and votesOf steps of
 * VoteDetailsBindingActivityTest and the account switch of VoteSteps, so the two voters act one
 * after another in the same app.
 */
package io.jalnetix.vote.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.vote.VoteInputDialogView;
import io.jalnetix.vote.VoteSteps;
import io.jalnetix.vote.adapter.VoteWeightAdapter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationVoteActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * On the organisation's vote counted by department weights, wangfang (市场部) votes for
     * 合唱; zhangwei gives 研发部 three votes (its row then reads 3票), votes for 相声 and ends the
     * vote: 相声 has 3 votes, 合唱 1, of 4 votes by 2 voters.
     */
    @Test
    public void theEndedVoteCountsEachVoteByItsDepartmentsWeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        VoteSteps.signInAs(app, "wangfang");
        // "wangfang" votes while 市场部 keeps its unchanged weight, so 合唱 counts one vote.
        VoteDetailsBindingActivity wangfang = VoteSteps.details(app, "1", "6002");
        VoteDetailsBindingActivityTest.choose(wangfang, "合唱");
        VoteDetailsBindingActivityTest.vote(wangfang);

        VoteSteps.signInAs(app, "zhangwei");
        // As the counting style screen opens it.
        Intent open = new Intent(app, ConfigurationVoteActivity.class);
        // The extra carries the community that is current after sign-in, so the weights are saved
        // for that community.
        open.putExtra("configuration_to_details", CommunityManager2.getInstance().getCurrentCommId());
        ConfigurationVoteActivity weights = Robolectric.buildActivity(ConfigurationVoteActivity.class, open).setup().get();
        View research = ApproveSteps.rowShowing(weights.findViewById(R.id.configurationRV), "研发部");
        research.findViewById(R.id.configDeptFIV).performClick();
        // The weight dialog is looked up under the adapter's class name, the tag its row click
        // shows it with.
        VoteInputDialogView number = ApproveSteps.shown(weights, VoteInputDialogView.class, VoteWeightAdapter.class.getName());
        ((EditText) number.getView().findViewById(R.id.inputET)).setText("3");
        number.getView().findViewById(R.id.sureBtn).performClick();
        // The row shows the new weight in place of the old one.
        assertTrue(ApproveSteps.shows(research, "3票") && !ApproveSteps.shows(research, "1票"));
        VoteSteps.toolbarButton(weights);
        AppSteps.waitFor("the weights to be saved", weights::isFinishing);

        VoteDetailsBindingActivity zhangwei = VoteSteps.details(app, "1", "6002");
        VoteDetailsBindingActivityTest.choose(zhangwei, "相声");
        VoteDetailsBindingActivityTest.vote(zhangwei);
        VoteDetailsBindingActivityTest.end(zhangwei);
        // Worked numbers: 研发部 now weighs 3, so zhangwei's single vote for 相声 counts 3. wangfang's
        // vote for 合唱 counts 1, giving 4 votes from 2 voters.
        assertEquals(app.getString(R.string.vote_org_excellent_details_vote_count, 3),
                VoteDetailsBindingActivityTest.votesOf(zhangwei, "相声"));
        assertEquals(app.getString(R.string.vote_org_excellent_details_vote_count, 1),
                VoteDetailsBindingActivityTest.votesOf(zhangwei, "合唱"));
        TextView count = zhangwei.findViewById(R.id.voteDetailsCountTV);
        String total = app.getString(R.string.vote_org_excellent_details_group_voted_count, 2, 4);
        // The total line is awaited separately, because it may update after the per-option counts
        // are read.
        AppSteps.waitFor("the total", () -> total.equals(count.getText().toString()));
    }
}
