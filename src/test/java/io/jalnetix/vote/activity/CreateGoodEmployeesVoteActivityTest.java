/*
 * Drives the excellent staff vote from creation to its recommendation page. openExcellentStaffVote
 * signs in "zhangwei" and opens the creation screen with the organisation's extras, waiting until
 * the departments' two candidates are counted. The candidates screen is then answered through
 * VoteSteps.answer, with a nested answer for the reason screen. The first test starts the vote,
 * reads it back from the server and follows the recommendation icon to a WebView that loads the
 * markdown template and injects the reason. The second test confirms an empty reason and checks
 * that the icon stays unmarked.
 */
package io.jalnetix.vote.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.data.ApiBallot;
import io.jalnetix.sdk.data.ApiVoteType;
import io.jalnetix.vote.VoteSteps;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateGoodEmployeesVoteActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * MainApplication installs EventBus's default instance, which EventBus allows once per class
     * loader: the next test's application installs its own.
     */
    @After
    public void dropEventBus() throws Exception {
        AppSteps.dropEventBus();
    }

    /**
     * Zhangwei starts the organisation's excellent staff vote, its candidates the departments'
     * members, with a recommendation for lina written from the candidates; in the vote her
     * recommendation opens through the markdown template.
     */
    @Test
    public void anExcellentStaffVoteShowsItsCandidatesRecommendationThroughTheTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CreateGoodEmployeesVoteActivity create = openExcellentStaffVote(app);
        AppSteps.click(create, R.id.createVoteOptionsLayout);
        // The click above starts the candidates screen. answer opens it, runs the lambda on it and
        // returns its result to the creation screen.
        VoteSteps.answer(create, VoteExcellentStaffOptionsActivity.class, candidates -> {
            // The reason screen is started by the candidates screen, so its answer is nested here
            // while the candidates screen is still open.
            recommendLina(candidates, reason -> {
                ((ApplyEditTextView) reason.findViewById(R.id.recommendReasonsET)).setText("**全年**零故障上线");
                VoteSteps.toolbarButton(reason);
            });
            VoteSteps.toolbarButton(candidates);
        });
        ((SwitchCompat) create.findViewById(R.id.createVoteStartVoteSb)).setChecked(true);
        AppSteps.click(create, R.id.createVoteStartVoteBtn);
        // Polls until community 1's first listed ballot exists and has the excellent staff type;
        // only index 0 is examined.
        AppSteps.waitFor("the vote", () -> !AppSteps.server.ballots("1").isEmpty()
                && AppSteps.server.ballots("1").get(0).getVoteType() == ApiVoteType.ORGEXCELLENTEMP);
        ApiBallot started = AppSteps.server.ballots("1").get(0);
        // Two candidates, matching the 2 the creation screen showed before the vote was started.
        assertEquals(2, started.getCandidates().size());

        VoteDetailsBindingActivity details = VoteSteps.details(app, "1", started.getId());
        // The wait needs both visibility and a click listener, so the click below actually starts
        // the reason screen.
        AppSteps.waitFor("lina's recommendation", () -> descIconOf(details, "李娜").getVisibility() == View.VISIBLE
                && descIconOf(details, "李娜").hasOnClickListeners());
        descIconOf(details, "李娜").performClick();
        RecommendedReasonsActivity reason = Robolectric.buildActivity(RecommendedReasonsActivity.class,
                AppSteps.nextStarted(details)).setup().get();
        WebView page = reason.findViewById(R.id.recommendReasonsWebView);
        ShadowWebView shadow = shadowOf(page);
        // The page first loads the template asset. onPageFinished is then called by hand through
        // the shadow's client, since Robolectric's WebView does not run page loads.
        AppSteps.waitFor("the template", () -> "file:///android_asset/markdown-template.html".equals(shadow.getLastLoadedUrl()));
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        // The reason reaches the page as a setContent argument with its markdown untouched, as the
        // last evaluated script.
        assertEquals("javascript:setContent('**全年**零故障上线')", shadow.getLastEvaluatedJavascript());
        // The bundled template must define setContent, or the injected call would have nothing to
        // run.
        assertTrue(new String(app.getAssets().open("markdown-template.html").readAllBytes(), "UTF-8")
                .contains("function setContent"));
    }

    /**
     * A recommendation confirmed with no reason leaves the candidate unmarked in the
     * candidates list.
     */
    @Test
    public void aRecommendationWithoutAReasonLeavesTheCandidateUnmarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CreateGoodEmployeesVoteActivity create = openExcellentStaffVote(app);
        AppSteps.click(create, R.id.createVoteOptionsLayout);
        VoteSteps.answer(create, VoteExcellentStaffOptionsActivity.class, candidates -> {
            recommendLina(candidates, VoteSteps::toolbarButton);
            // 100 ms of looper time lets the candidates list rebind after the reason screen's
            // result comes back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ImageView mark = (ImageView) recommendIn(candidates, "李娜");
            // getCreatedFromResId tells which drawable resource the icon was built from, so the
            // check compares resource ids, not pixels.
            assertEquals(R.drawable.message_icon_introduce_n, shadowOf(mark.getDrawable()).getCreatedFromResId());
            VoteSteps.toolbarButton(candidates);
        });
    }

    /**
     * lina's recommendation opened from the candidates list, the reason screen answered by step.
     */
    private static void recommendLina(VoteExcellentStaffOptionsActivity candidates, VoteSteps.Step<RecommendedReasonsActivity> step) {
        // Called first so that the candidate's row is showing before its icon is searched for
        // among the bound children.
        ApproveSteps.rowShowing(candidates.findViewById(R.id.voteExcellentStaffOptionsRV), "李娜");
        recommendIn(candidates, "李娜").performClick();
        VoteSteps.answer(candidates, RecommendedReasonsActivity.class, step);
    }

    /**
     * The recommendation icon of the candidate in the candidates list.
     */
    private static View recommendIn(VoteExcellentStaffOptionsActivity candidates, String name) {
        RecyclerView subjects = candidates.findViewById(R.id.voteExcellentStaffOptionsRV);
        // Searches only the RecyclerView's bound child views, so the row must be on screen. Each
        // row holds several candidates inside its options layout.
        for (int i = 0; i < subjects.getChildCount(); i++) {
            ViewGroup options = subjects.getChildAt(i).findViewById(R.id.orgExcellentStaffDetOptionsLL);
            for (int j = 0; j < options.getChildCount(); j++) {
                if (ApproveSteps.shows(options.getChildAt(j), name)) {
                    return options.getChildAt(j).findViewById(R.id.voteRecommendReasonIV);
                }
            }
        }
        // Reached only if no bound row shows the name; the error names the missing candidate.
        throw new AssertionError("no candidate " + name);
    }

    /**
     * The recommendation icon of the candidate in the vote.
     */
    private static View descIconOf(VoteDetailsBindingActivity details, String name) {
        RecyclerView subjects = details.findViewById(R.id.voteExcellentStaffRV);
        // Same search as recommendIn, but over the vote's rows, their voteDetailOptionsLL layout
        // and the voteOptionDesIV icon.
        for (int i = 0; i < subjects.getChildCount(); i++) {
            ViewGroup options = subjects.getChildAt(i).findViewById(R.id.voteDetailOptionsLL);
            for (int j = 0; j < options.getChildCount(); j++) {
                if (ApproveSteps.shows(options.getChildAt(j), name)) {
                    return options.getChildAt(j).findViewById(R.id.voteOptionDesIV);
                }
            }
        }
        throw new AssertionError("no candidate " + name);
    }

    /** zhangwei opens the organisation's excellent staff vote as its vote list does, its candidates loaded. */
    private static CreateGoodEmployeesVoteActivity openExcellentStaffVote(Application app) throws Exception {
        AppSteps.startServer();
        VoteSteps.signInAs(app, "zhangwei");
        // As the organisation's vote list opens it.
        Intent open = new Intent(app, CreateGoodEmployeesVoteActivity.class);
        // vote_type_event 1 and comm id "1" are the extras the organisation's vote list passes.
        open.putExtra("vote_type_event", 1);
        open.putExtra("comm id key", "1");
        CreateGoodEmployeesVoteActivity create = Robolectric.buildActivity(CreateGoodEmployeesVoteActivity.class, open)
                .setup().get();
        CustomerMineFragmentItemView subjects = create.findViewById(R.id.createVoteOptionsLayout);
        // getRightTv reads the count shown on the candidates item; "2" means both departments'
        // members have loaded.
        AppSteps.waitFor("the departments' candidates", () -> "2".equals(subjects.getRightTv()));
        return create;
    }
}
