/*
 * Drives the tag screens end to end under Robolectric against the test server that AppSteps
 * starts. One tag is added and renamed through the edit screen, attached to a group message, found
 * on the chat history's tag tab and deleted; a second tag with a taken name is refused. The list
 * screen's RecyclerView is held across all steps and polled with AppSteps.waitFor, because its
 * rows change only when the server's push arrives. The edit helper opens the editor, types,
 * confirms and waits for it to finish. The row helper forces a layout so view holders exist before
 * a row's buttons are clicked.
 */
package io.jalnetix.tags.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.view.ApplyEditTextView;
import io.jalnetix.chat.activity.ChatHistoryActivity;
import io.jalnetix.chat.adapter.MessageListAdapter;
import io.jalnetix.common.view.DialogPopupView;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.tags.adapter.TagManageAdapter;
import io.jalnetix.tags.adapter.TagSelectAdapter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagsListManagerActivityTest {

    @AfterClass
    public static void stopServer() {
        // Runs once after the last test of the class, not after each test, so both tests'
        // startServer calls are followed by a single shutdown.
        AppSteps.stopServer();
    }

    /**
     * Lina adds the tag 重要 to the organisation (its group id is 1), renames it
     * 很重要, puts it on a message of 项目组 (TagsMessageTagManagerActivity), finds the message on the tags page
     * of the team's chat history and deletes the tag; each change of the tag reaches the list through the
     * server's push.
     */
    @Test
    public void aTagIsCreatedRenamedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started before signing in, because signIn goes through it.
        AppSteps.startServer();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // The list is opened on group id 1, the same int extra the edit screen is given below, so
        // tags added there belong to this list.
        TagsListManagerActivity list = Robolectric.buildActivity(TagsListManagerActivity.class,
                new Intent(app, TagsListManagerActivity.class).putExtra("tag_group_id_key", 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.tagsRV);

        Intent add = new Intent(app, TagsEditTagActivity.class).putExtra("add_tag_key", true)
                .putExtra("tag_group_id_key", 1);
        edit(add, "重要");
        // Two rows are expected: one row existed before the add and sits at index 0, and the new
        // tag comes in at index 1. The rename and delete steps below keep addressing index 1.
        AppSteps.waitFor("the new tag", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("重要", ((TagManageAdapter) rows.getAdapter()).getItems().get(1).getTagName());

        // The edit action starts the edit screen through the list. getNextStartedActivity hands
        // back that Intent, so edit() opens the editor with the extras the row gave it.
        row(rows, 1).findViewById(R.id.editTagsTV).performClick();
        edit(shadowOf(list).getNextStartedActivity(), "很重要");
        AppSteps.waitFor("the renamed tag",
                () -> "很重要".equals(((TagManageAdapter) rows.getAdapter()).getItems().get(1).getTagName()));

        // The server posts the text into team 501 as user 1003. Its rid is then looked up, so the
        // tagging screen and the later checks address that same message.
        AppSteps.server.sendTeamText(1003, "周五前交付", Collections.emptyList());
        long rid = AppSteps.server.teamMessageRid(501, "周五前交付");
        // Polls the local store until the pushed message is there; a null result and the
        // Message.NULL sentinel both count as not yet arrived.
        AppSteps.waitFor("the message at lina", () -> {
            Message arrived = MessageManager.getInstance().loadMessageById(501, rid).blockingGet();
            return arrived != null && arrived != Message.NULL;
        });
        // The peer id is built from a GROUP peer of 501 through getUnuqueId. The access hash
        // passed here is the same one the history screen is given below.
        Intent tagMessage = new Intent(app, TagsMessageTagManagerActivity.class)
                .putExtra("tag_manager_peer_id", new Peer(PeerType.GROUP, 501).getUnuqueId())
                .putExtra("tag_manager_message_id", rid).putExtra("tag_access_hash", 85001L);
        TagsMessageTagManagerActivity message = Robolectric.buildActivity(TagsMessageTagManagerActivity.class,
                tagMessage).setup().get();
        RecyclerView choices = message.findViewById(R.id.messageTagRV);
        AppSteps.waitFor("the tags to choose", () -> choices.getAdapter() != null);
        // The toolbar button is clicked once before a tag is marked and once after. The wait on
        // the server's message tags further down is what shows the choice was saved.
        AppSteps.click(message, R.id.toolbarFunctionTV);
        TagSelectAdapter adapter = (TagSelectAdapter) choices.getAdapter();
        int chosen = 0;
        // Scans for the renamed tag's position, since this test does not fix the order of the
        // selection list. If the tag is absent, get() runs past the end and throws, which fails
        // the test.
        while (!"很重要".equals(adapter.getItems().get(chosen).getTagName())) {
            chosen++;
        }
        row(choices, chosen).findViewById(R.id.tagsAddTagIV).performClick();
        AppSteps.click(message, R.id.toolbarFunctionTV);
        AppSteps.waitFor("the message's tag", () -> AppSteps.server.messageTags(501, rid).contains("很重要"));
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class,
                new Intent(app, ChatHistoryActivity.class).putExtra("comm id key", "501").putExtra("peer_id_key", 501)
                        .putExtra("group_hash_key", 85001L)).setup().get();
        ((TabLayout) history.findViewById(R.id.chatHistoryTL)).getTabAt(3).select();
        // Tab index 3 is selected. The wait covers both the RecyclerView and its adapter, so the
        // cast below finds both set.
        AppSteps.waitFor("the tags page", () -> history.findViewById(R.id.chatHistoryAllTagRV) != null
                && ((RecyclerView) history.findViewById(R.id.chatHistoryAllTagRV)).getAdapter() != null);
        // Only one message is tagged in this flow, so position 0 is expected to be it.
        Message tagged = ((MessageListAdapter) ((RecyclerView) history.findViewById(R.id.chatHistoryAllTagRV))
                .getAdapter()).getMessages().get(0);
        assertEquals(rid, tagged.getRId());
        assertEquals("周五前交付", tagged.getText());

        // The list screen, still open from the start, deletes row 1. Idling the main looper lets
        // the confirm popup's fragment transaction commit before the fragments are searched.
        row(rows, 1).findViewById(R.id.deleteTagsTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment shown : list.getSupportFragmentManager().getFragments()) {
            if (shown instanceof DialogPopupView) {
                // secondBtn is clicked on every DialogPopupView found, and that click confirms the
                // deletion.
                shown.getView().findViewById(R.id.secondBtn).performClick();
            }
        }
        // The list drops back to its one earlier row. The tag is also gone from the message on the
        // server.
        AppSteps.waitFor("the tag's removal", () -> rows.getAdapter().getItemCount() == 1);
        assertTrue(AppSteps.server.messageTags(501, rid).isEmpty());
    }

    /**
     * A second tag named like an existing one is refused by the server; the editor gives the input and
     * its confirm button back, so the name can be changed and confirmed again.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aRefusedTagNameCanBeConfirmedAgain() throws Exception {
        // With lazy application loading, the application comes from AppSteps.startApp rather than
        // from RuntimeEnvironment.
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent add = new Intent(app, TagsEditTagActivity.class).putExtra("add_tag_key", true)
                .putExtra("tag_group_id_key", 1);
        // The first tag with this name is created through edit(), which waits for the push. The
        // editor below reuses the same Intent, so the duplicate targets the same group.
        edit(add, "周报");

        TagsEditTagActivity again = Robolectric.buildActivity(TagsEditTagActivity.class, add).setup().get();
        // Lets 300 ms of posted main-looper work run before typing, as edit() does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ApplyEditTextView name = again.findViewById(R.id.tagEt);
        name.setText("周报");
        again.findViewById(R.id.toolbarFunctionTV).performClick();
        // the refusal is awaited without moving the clock, as it comes back at once on a device
        long end = System.currentTimeMillis() + 40_000;
        // Polls in real time for up to 40 seconds, idling the looper every 50 ms, until the input
        // is enabled again. The loop also ends on timeout, and then the assertion below fails.
        while (!name.getApplyET().isEnabled() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(name.getApplyET().isEnabled());
        // The confirm button is checked only after another 300 ms of looper time, so any delayed
        // view update has landed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, again.findViewById(R.id.toolbarFunctionTV).getVisibility());
    }

    /**
     * Types the name in TagsEditTagActivity opened with the Intent and confirms; the screen closes when
     * the server's push of the tag arrives.
     */
    private static void edit(Intent open, String name) {
        // setup() runs the full create, start and resume cycle before the name is typed.
        TagsEditTagActivity edit = Robolectric.buildActivity(TagsEditTagActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((ApplyEditTextView) edit.findViewById(R.id.tagEt)).setText(name);
        edit.findViewById(R.id.toolbarFunctionTV).performClick();
        // The wait passes only once the editor calls finish; if it never does, waitFor times out
        // with this label.
        AppSteps.waitFor("the tag " + name, edit::isFinishing);
    }

    private static View row(RecyclerView rows, int position) {
        // measure(0, 0) and a fixed 1080x1920 layout make the RecyclerView bind its visible
        // holders. Without them, findViewHolderForAdapterPosition can return null and itemView
        // throws.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }
}
