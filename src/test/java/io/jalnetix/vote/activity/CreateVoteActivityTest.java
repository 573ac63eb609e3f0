/*
 * Covers creating a normal vote. The full path runs from the organisation's vote list through the
 * validation toasts, options, maximum choices, duration and counting style to the started ballot,
 * checked on the server and in the chat's ballot list. Two smaller tests cover the number dialog's
 * error for an overlong maximum and pasting a two-line text into an added option row. enterOptions
 * answers VoteOptionsActivity through VoteSteps.answer, adding rows as needed. EventBus is dropped
 * after each test and the server stopped after the class.
 */
package io.jalnetix.vote.activity;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.chat.activity.DialogBallotListActivity;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.mine.custom.CustomerMineFragmentItemView;
import io.jalnetix.sdk.data.ApiBallot;
import io.jalnetix.sdk.data.ApiVoteState;
import io.jalnetix.sdk.data.ApiVoteType;
import io.jalnetix.vote.VoteInputDialogView;
import io.jalnetix.vote.VoteSteps;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateVoteActivityTest {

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
     * Zhangwei creates a normal vote for the organisation from its vote list: an empty title
     * and a vote without options are refused, then three options, two hours, at most two choices and
     * normal counting start it; the organisation's list and the chat's ballot list show it.
     */
    @Test
    public void aStartedVoteIsListedForTheCommunityAndInTheChatsBallots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        VoteSteps.signInAs(app, "zhangwei");
        Intent open = new Intent(app, VoteCellBindListActivity.class);
        open.putExtra("comm id key", "1");
        VoteCellBindListActivity list = Robolectric.buildActivity(VoteCellBindListActivity.class, open).setup().get();
        RecyclerView rows = list.findViewById(R.id.voteCellRecyclerView);
        // Waits for the seeded vote's row, so the list has loaded before its toolbar is used and
        // before the new vote is looked for later.
        ApproveSteps.rowShowing(rows, "年会节目评选");
        VoteSteps.toolbarButton(list);
        // The type picker is tagged with the list's class name. Picking the normal type starts
        // CreateVoteActivity, whose Intent is taken next.
        VoteSteps.pick(list, VoteCellBindListActivity.class.getName(), app.getString(R.string.vote_type_normal));
        CreateVoteActivity create = Robolectric.buildActivity(CreateVoteActivity.class, AppSteps.nextStarted(list))
                .setup().get();
        CustomerMineFragmentItemView style = create.findViewById(R.id.createVoteCountOptionsLayout);
        // The form counts as ready once the counting style item shows the
        // create_vote_activity_count_vote_style_2 text.
        AppSteps.waitFor("the form", () -> app.getString(R.string.create_vote_activity_count_vote_style_2)
                .equals(style.getRightTv()));

        ApplyEditTextView title = create.findViewById(R.id.voteTitleEt);
        // The title is cleared explicitly, so the first start attempt fails on the title check.
        // The second attempt has a title but no options and fails on the two-option minimum.
        title.setText("");
        AppSteps.click(create, R.id.createVoteStartVoteBtn);
        assertEquals(app.getString(R.string.create_vote_activity_vote_title_null_warm), VoteSteps.latestToast());
        title.setText("周五下午茶");
        AppSteps.click(create, R.id.createVoteStartVoteBtn);
        assertEquals(app.getString(R.string.create_vote_activity_vote_options_less_than_2_warm), VoteSteps.latestToast());

        enterOptions(create, "奶茶", "咖啡", "果汁");
        AppSteps.click(create, R.id.createVoteMaxOptionsLayout);
        // The maximum choices dialog is tagged with CreateVoteActivity's class name.
        VoteInputDialogView max = ApproveSteps.shown(create, VoteInputDialogView.class, CreateVoteActivity.class.getName());
        ((EditText) max.getView().findViewById(R.id.inputET)).setText("2");
        max.getView().findViewById(R.id.sureBtn).performClick();
        // The dialog must be gone before the next item is clicked, so its value is applied first.
        AppSteps.waitFor("the number dialog to close", () -> !max.isAdded());
        AppSteps.click(create, R.id.createVoteContinueTimeLayout);
        VoteSteps.pick(create, CreateVoteActivity.class.getName(), app.getString(R.string.vote_continue_time_two_hour_time));
        AppSteps.click(create, R.id.createVoteCountOptionsLayout);
        VoteSteps.answer(create, VoteCountVoteStyleActivity.class, styles -> {
            AppSteps.click(styles, R.id.createVoteCountStyleNormalRL);
            VoteSteps.toolbarButton(styles);
        });
        ((SwitchCompat) create.findViewById(R.id.createVoteStartVoteSb)).setChecked(true);
        // With the switch on and every field filled, this start goes through to the server.
        AppSteps.click(create, R.id.createVoteStartVoteBtn);

        // The list screen, still open from the start, must show the new title; that wait also
        // covers the server having saved it.
        ApproveSteps.rowShowing(rows, "周五下午茶");
        ApiBallot saved = AppSteps.server.ballots("1").get(0);
        assertEquals("周五下午茶", saved.getTitle());
        assertEquals(ApiVoteState.ENABLE, saved.getState());
        assertEquals(ApiVoteType.NORMAL, saved.getVoteType());
        // Worked number: two hours is 2 × 60 × 60 × 1000 = 7,200,000 ms.
        assertEquals(2 * 60 * 60 * 1000L, saved.getEffectiveTime());
        // Both the maximum choices and the three options are read from the ballot's first
        // candidate.
        assertEquals(2, saved.getCandidates().get(0).getMaxChoices());
        assertEquals(3, saved.getCandidates().get(0).getOptions().size());
        // The chat's ballot list is opened with no extras and still lists the new vote.
        DialogBallotListActivity ballots = Robolectric.buildActivity(DialogBallotListActivity.class,
                new Intent(app, DialogBallotListActivity.class)).setup().get();
        ApproveSteps.rowShowing(ballots.findViewById(R.id.ballotRV), "周五下午茶");
    }

    /**
     * A maximum of choices too long for a number is refused in the number dialog with its
     * error, the dialog staying open.
     */
    @Test
    public void aMaximumTooLongForANumberShowsTheDialogsError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        VoteSteps.signInAs(app, "zhangwei");
        // As the organisation's vote list opens it.
        Intent open = new Intent(app, CreateVoteActivity.class);
        open.putExtra("comm id key", "1");
        open.putExtra("vote_type_event", 1);
        // The creation screen is opened directly with the list's extras, skipping the type picker.
        CreateVoteActivity create = Robolectric.buildActivity(CreateVoteActivity.class, open).setup().get();
        enterOptions(create, "奶茶", "咖啡", "果汁");
        AppSteps.click(create, R.id.createVoteMaxOptionsLayout);
        VoteInputDialogView max = ApproveSteps.shown(create, VoteInputDialogView.class, CreateVoteActivity.class.getName());
        ((EditText) max.getView().findViewById(R.id.inputET)).setText("99999999999");
        max.getView().findViewById(R.id.sureBtn).performClick();
        String unit = app.getString(R.string.create_vote_options_max_num_text);
        assertEquals(app.getString(R.string.vote_input_dialog_large_hint, unit, 3),
                ((TextView) max.getView().findViewById(R.id.errorTv)).getText().toString());
        // Still added: the dialog stays open while it shows its error.
        assertTrue(max.isAdded());
    }

    /**
     * Two options typed, a third row added and a two-line text pasted into it, kept whole ("否"):
     * the three options are handed back.
     */
    @Test
    public void aTextPastedIntoAnAddedOptionRowIsKeptAsThatOption() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        // No account is signed in here; AppSteps.behindTheCheck is called instead before the
        // options screen opens.
        AppSteps.behindTheCheck();
        Intent open = new Intent(app, VoteOptionsActivity.class);
        // Starts from an empty options list. The first two children are then filled by index
        // without waiting, because the screen shows them from the start.
        open.putStringArrayListExtra("create_vote_to_vote_options_activity", new ArrayList<>());
        VoteOptionsActivity screen = Robolectric.buildActivity(VoteOptionsActivity.class, open).setup().get();
        RecyclerView rows = screen.findViewById(R.id.voteOptionRV);
        ((ApplyEditTextView) rows.getChildAt(0).findViewById(R.id.voteOptionETV)).setText("奶茶");
        ((ApplyEditTextView) rows.getChildAt(1).findViewById(R.id.voteOptionETV)).setText("咖啡");
        AppSteps.click(screen, R.id.voteAddOptionCV);
        AppSteps.waitFor("the added row", () -> rows.getChildCount() > 2);
        // The added row's editor is found as inputET, unlike the voteOptionETV wrapper the first
        // two rows are filled through.
        EditText added = rows.getChildAt(2).findViewById(R.id.inputET);
        // The paste goes to the field that has focus, so focus on the new row is awaited first.
        AppSteps.waitFor("the added row's focus", added::hasFocus);

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "果汁\n少冰"));
        // Pasting a text with a line break shows a DialogPopupView tagged with the screen's class
        // name. firstBtn is the choice that keeps the text whole, and idling lets that choice
        // apply before confirming.
        added.onTextContextMenuItem(android.R.id.paste);
        DialogPopupView copy = ApproveSteps.shown(screen, DialogPopupView.class, VoteOptionsActivity.class.getName());
        copy.getView().findViewById(R.id.firstBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoteSteps.toolbarButton(screen);

        // The line break stays inside the third option, so three entries come back, not four.
        assertEquals(Arrays.asList("奶茶", "咖啡", "果汁\n少冰"),
                shadowOf(screen).getResultIntent().getStringArrayListExtra("vote_options_activity_to_create_vote"));
    }

    /**
     * The options as VoteOptionsActivity takes them: one row each, then its confirm button.
     */
    private static void enterOptions(CreateVoteActivity create, String... options) {
        AppSteps.click(create, R.id.createVoteOptionsLayout);
        VoteSteps.answer(create, VoteOptionsActivity.class, screen -> {
            RecyclerView rows = screen.findViewById(R.id.voteOptionRV);
            for (int i = 0; i < options.length; i++) {
                // Rows beyond those the screen already has are added one at a time. With two
                // starting rows and three options, only i = 2 adds a row.
                if (i >= rows.getAdapter().getItemCount()) {
                    AppSteps.click(screen, R.id.voteAddOptionCV);
                }
                // Copied into a local so the lambda below can capture it.
                int row = i;
                AppSteps.waitFor("option row " + row, () -> rows.getChildCount() > row);
                ((ApplyEditTextView) rows.getChildAt(row).findViewById(R.id.voteOptionETV)).setText(options[row]);
            }
            VoteSteps.toolbarButton(screen);
        });
    }
}
