/*
 * Drives NewSearchActivity end to end against the test server that AppSteps runs. A user signs in,
 * search screens are built from intents, and text is typed until the expected result sections
 * appear. Results arrive asynchronously, so every check goes through AppSteps.waitFor. Activities
 * that a click starts are read from Robolectric's shadows, not launched, and the test builds them
 * itself when it needs them. The class's tests share the server, which is stopped once after all
 * of them.
 */
package io.jalnetix.search.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.approve.activity.ApproveListActivity;
import io.jalnetix.chat.activity.ChatActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * LazyApplication ON lets Robolectric create the Application only when something first asks for
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NewSearchActivityTest {

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test, so the server stays up across all of them.
        AppSteps.stopServer();
    }

    /**
     * Lina's search finds the member 王芳, the team 项目组 and the organisation 嘉网科技; a found
     * member opens her chat; a text nothing matches shows the empty hint, and an emptied box shows no
     * results.
     */
    @Test
    public void aNameFindsTheMemberTheTeamAndTheOrganisation() throws Exception {
        Application app = AppSteps.startApp();
        // The root activity is set up with the signed-in intent before any search screen is
        // opened.
        Robolectric.buildActivity(RootActivity.class, AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup();

        NewSearchActivity screen = open(app);
        LinearLayout teams = screen.findViewById(R.id.searchTeamLl);
        // Waits until the team list has a row, then checks the title of the first one.
        search(screen, "项目", () -> teams.getChildCount() > 0);
        assertEquals("项目组", ((TextView) teams.getChildAt(0).findViewById(R.id.searchItemTitleNameTV)).getText().toString());

        // The organisation section turns visible only when it has a match, so its visibility is
        // the wait condition.
        search(screen, "嘉网", () -> screen.findViewById(R.id.searchOrgParentLl).getVisibility() == View.VISIBLE);
        assertEquals("嘉网科技", ((TextView) screen.findViewById(R.id.currentOrgNameTV)).getText().toString());

        search(screen, "没有这个人", () -> screen.findViewById(R.id.emptyHintTv).getVisibility() == View.VISIBLE);
        // An emptied box shows the hint block again; the loop then checks that every result
        // section and the empty hint are hidden.
        search(screen, "", () -> screen.findViewById(R.id.searchHintLl).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.emptyHintTv, R.id.searchMemberParentLl, R.id.searchTeamParentLl, R.id.searchOrgParentLl}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }

        LinearLayout members = screen.findViewById(R.id.searchMemberLl);
        search(screen, "王芳", () -> members.getChildCount() > 0);
        members.getChildAt(0).findViewById(R.id.searchItemContentRl).performClick();
        // The chat intent is read from the screen's shadow, and the chat itself is not built here.
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The member found has peer id 1003; the default of 0 makes a missing extra fail the
        // check.
        assertEquals(1003L, chat.getLongExtra("dialog_to_chat_peer_id", 0));
    }

    /**
     * Lina opens her department 研发部 from the search into its group chat and writes
     * there, which reaches 张伟 in it; the search then lists 研发部 among her recent contacts.
     */
    @Test
    public void theOwnDepartmentOpensItsGroupChatAndIsThenARecentContact() throws Exception {
        Application app = AppSteps.startApp();
        Robolectric.buildActivity(RootActivity.class, AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup();

        NewSearchActivity screen = open(app);
        LinearLayout departments = screen.findViewById(R.id.searchDetLl);
        search(screen, "研发", () -> departments.getChildCount() > 0);
        departments.getChildAt(0).findViewById(R.id.searchItemContentRl).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The expected peer id packs 1 into the upper 32 bits and 11 into the lower, which is
        // 4294967307.
        assertEquals((1L << 32) | 11, open.getLongExtra("dialog_to_chat_peer_id", 0));
        // The chat is built from the intent the search started, so it opens on that same peer.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("周五前提交代码");
        chat.findViewById(R.id.chat_message_send_btn).performClick();
        // The send is confirmed on the server, as a text pushed to user 1001.
        AppSteps.waitFor("the text at 张伟", () -> AppSteps.server.pushedTexts(1001).contains("周五前提交代码"));

        // A new search screen is opened so that its recent list is built after the message was
        // sent.
        ChipGroup recent = open(app).findViewById(R.id.resentChatAL);
        AppSteps.waitFor("the recent contacts", () -> recent.getChildCount() > 0);
        // The department the message went to is the first recent chip.
        assertEquals("研发部", ((Chip) recent.getChildAt(0)).getText().toString());
    }

    /**
     * The approvals list's search opens on its welcome text, and the screen goes on
     * answering the box.
     */
    @Test
    public void theApprovalsSearchShowsItsWelcomeText() throws Exception {
        Application app = AppSteps.startApp();
        // Here the user only signs in; the approvals list is then built directly, with no root
        // activity.
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        ApproveListActivity lists = Robolectric.buildActivity(ApproveListActivity.class,
                new Intent(app, ApproveListActivity.class)).setup().get();
        // The toolbar button starts the search. nextStarted reads that intent, so the screen gets
        // the approvals list's intent rather than a plain one.
        AppSteps.click(lists, R.id.toolbarFunctionTV);

        NewSearchActivity screen = Robolectric.buildActivity(NewSearchActivity.class, AppSteps.nextStarted(lists))
                .setup().get();
        TextView welcome = screen.findViewById(R.id.welcomeTextView);
        assertTrue(welcome.isShown());
        assertEquals("搜索审批", welcome.getText().toString());
        // Typing hides the hint block, which shows the screen still answers input after showing
        // the welcome text.
        search(screen, "请假", () -> screen.findViewById(R.id.searchHintLl).getVisibility() == View.GONE);
    }

    /**
     * Builds a search screen from a plain intent with no extras.
     */
    private static NewSearchActivity open(Application app) {
        return Robolectric.buildActivity(NewSearchActivity.class, new Intent(app, NewSearchActivity.class)).setup().get();
    }

    /**
     * Types the text; lina's contacts may still be arriving from the server, so it is typed again
     * until the results show.
     */
    private static void search(NewSearchActivity screen, String text, BooleanSupplier shown) {
        EditText input = screen.findViewById(R.id.searchCet);
        AppSteps.waitFor("the results of \"" + text + "\"", () -> {
            if (shown.getAsBoolean()) {
                return true;
            }
            // Each retry first puts different content in the box and then types the target again;
            // an empty target uses x as that other content.
            input.setText(text.isEmpty() ? "x" : "");
            input.setText(text);
            // Returning false makes waitFor check again after the text is retyped.
            return false;
        });
    }
}
