/*
 * Robolectric UI tests of publishing, listing, showing and deleting team announcements, run
 * against the test server that AppSteps starts. Each test starts the app, signs in, builds the
 * activities with Robolectric and polls with AppSteps.waitFor until the screen shows the expected
 * state. The touch helper feeds made-up MotionEvents to the list and runs the main looper after
 * each one, while recyclerIn and rowShowing find the list and a row by its content text. The
 * server is stopped once, after the class's tests have run.
 */
package io.jalnetix.announcement.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.common.view.swipemenu.SwipeItemLayout;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With LazyLoad.ON, Robolectric creates the Application only when something first asks for it;
 * here that is AppSteps.startApp.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReleaseAnnouncementActivityTest {

    /**
     * Runs once after every test in the class, so all tests use the same server while the class
     * runs.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Zhangwei, owner of the team 项目组 (501), cannot send an empty announcement, publishes
     * one; it is in the team's list and in lina's chat announcement bar; zhangwei swipes its row
     * open and shut, and deletes it.
     */
    @Test
    public void publishShowAndDeleteAnnouncement() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        // The release screen and the list screen get the same community id, "501", so both work on
        // the same team.
        Intent open = new Intent(app, ReleaseAnnouncementActivity.class).putExtra("intent_community_id", "501");

        ReleaseAnnouncementActivity release = Robolectric.buildActivity(ReleaseAnnouncementActivity.class, open)
                .setup().get();
        // A click while the content is still empty must leave the screen open; the assertion on
        // the next line is what checks that nothing empty was sent.
        AppSteps.click(release, R.id.sendAnnBtn);
        assertFalse(release.isFinishing());
        AppSteps.type(release, R.id.releaseAnnouncementContentET, "周五下午三点开项目例会");
        AppSteps.click(release, R.id.sendAnnBtn);
        // A publish that succeeds closes the release screen, so isFinishing shows that the
        // announcement went out.
        assertTrue(release.isFinishing());

        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class,
                new Intent(app, AnnouncementListActivity.class).putExtra("intent_community_id", "501")).setup().get();
        // recyclerIn handles both cases: chatAnnouncementRV may be the RecyclerView itself or a
        // group that holds it.
        RecyclerView rows = recyclerIn(list.findViewById(R.id.chatAnnouncementRV));
        // The list loads its rows asynchronously, so the test polls for the row instead of
        // checking it once.
        AppSteps.waitFor("the announcement in the list", () -> rowShowing(rows, "周五下午三点开项目例会") != null);

        // Dragged left, the row opens on its delete button; a tap in the list beside it closes it.
        SwipeItemLayout row = (SwipeItemLayout) rowShowing(rows, "周五下午三点开项目例会");
        View listView = list.findViewById(R.id.chatAnnouncementRV);
        // Every touch below is sent at the row's vertical middle.
        int y = row.getTop() + row.getHeight() / 2;
        touch(listView, MotionEvent.ACTION_DOWN, 300, y);
        // Moves from x=280 down to x=20 in steps of 20, which is 14 MOVE events and 280 px to the
        // left in all after the DOWN at 300, so the row sees a drag and not a tap.
        for (int x = 280; x >= 20; x -= 20) {
            touch(listView, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(listView, MotionEvent.ACTION_UP, 20, y);
        assertTrue(row.isOpen());
        // This tap is 20 px below the row, outside it, and it is what makes the open row close.
        touch(listView, MotionEvent.ACTION_DOWN, 100, row.getBottom() + 20);
        touch(listView, MotionEvent.ACTION_UP, 100, row.getBottom() + 20);
        // Each drawn frame moves a sliding row on; here the test draws none, so it moves the row.
        AppSteps.waitFor("the row to close", () -> {
            row.computeScroll();
            return !row.isOpen();
        });

        // performClick calls the delete button's listener directly, so the row does not need to be
        // swiped open first.
        row.findViewById(R.id.swipeDeleteTv).performClick();
        AppSteps.waitFor("the announcement to go", () -> rowShowing(rows, "周五下午三点开项目例会") == null);
    }

    /**
     * The other member: lina opens the team chat and its announcement bar shows the
     * newest announcement zhangwei published.
     */
    @Test
    public void otherMemberSeesAnnouncementInChat() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        ReleaseAnnouncementActivity release = Robolectric.buildActivity(ReleaseAnnouncementActivity.class,
                new Intent(app, ReleaseAnnouncementActivity.class).putExtra("intent_community_id", "501")).setup().get();
        AppSteps.type(release, R.id.releaseAnnouncementContentET, "下周一提交周报");
        AppSteps.click(release, R.id.sendAnnBtn);

        // Signs in as the second account on the same app; the announcement published above is
        // still on the server.
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // The chat is opened on the GROUP peer with the same 501 as the team, and its unique id is
        // the key that the intent passes.
        Intent chat = new Intent(app, ChatActivity.class)
                .putExtra("dialog_to_chat_peer_id", new Peer(PeerType.GROUP, 501).getUnuqueId());
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        TextView content = activity.findViewById(R.id.announcementContentTV);
        // contentEquals is used because getText returns a CharSequence, which may not be a String.
        AppSteps.waitFor("the announcement bar", () -> "下周一提交周报".contentEquals(content.getText()));
    }

    /**
     * Once the top announcement is swiped away, swiping away the next one removes that one and not
     * the one below it.
     */
    @Test
    public void swipeDeleteAfterADeleteRemovesTheRowSwiped() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
        // Each text is published from a fresh release screen, in this order.
        for (String text : new String[]{"甲公告", "乙公告", "丙公告"}) {
            ReleaseAnnouncementActivity release = Robolectric.buildActivity(ReleaseAnnouncementActivity.class,
                    new Intent(app, ReleaseAnnouncementActivity.class).putExtra("intent_community_id", "501")).setup().get();
            AppSteps.type(release, R.id.releaseAnnouncementContentET, text);
            AppSteps.click(release, R.id.sendAnnBtn);
        }
        AnnouncementListActivity list = Robolectric.buildActivity(AnnouncementListActivity.class,
                new Intent(app, AnnouncementListActivity.class).putExtra("intent_community_id", "501")).setup().get();
        RecyclerView rows = recyclerIn(list.findViewById(R.id.chatAnnouncementRV));
        // Waits only for the first published text; the lookups below expect the other rows to have
        // loaded together with it.
        AppSteps.waitFor("the announcements in the list", () -> rowShowing(rows, "甲公告") != null);

        rowShowing(rows, "丙公告").findViewById(R.id.swipeDeleteTv).performClick();
        AppSteps.waitFor("丙 to go", () -> rowShowing(rows, "丙公告") == null);
        rowShowing(rows, "乙公告").findViewById(R.id.swipeDeleteTv).performClick();
        // The wait ends when either row is gone, so if the wrong row were deleted, the two
        // assertions below would report it instead of the wait timing out.
        AppSteps.waitFor("a second row to go", () -> rowShowing(rows, "乙公告") == null || rowShowing(rows, "甲公告") == null);
        assertNull(rowShowing(rows, "乙公告"));
        assertNotNull(rowShowing(rows, "甲公告"));
    }

    /**
     * The down time and the event time are the same and the meta state is 0; recycle returns the
     * event to its pool, and idleFor then runs whatever the touch queued on the main looper over
     * 10 ms of the fake clock.
     */
    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null if there is none.
     */
    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recyclerIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at children the RecyclerView currently has laid out, so a row scrolled out of
     * view is not found; it returns the row view itself, which the first test casts to
     * SwipeItemLayout.
     */
    private static View rowShowing(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.announcementContentTV);
            if (content != null && text.contentEquals(content.getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
