/*
 * Exercises the dialog list on RootActivity's message tab. The first test has the server deliver
 * one text each from users 1003 and 1001, then signs in and builds RootActivity from the Intent
 * that sign-in returns. It checks each row's content, on-screen placement and badge, the Intent a
 * tap starts, and the phone check. The second test mutes a team chat in ConfigNotificationActivity
 * and expects the tab's total unread count to drop by that team's count. The helpers find rows by
 * peer id in the DialogListAdapter and gather a row's visible text.
 */
package io.jalnetix.chat.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.chat.adapter.DialogListAdapter;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.databinding.DialogItemBinding;
import io.jalnetix.mine.activity.ConfigNotificationActivity;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.dao.dialog.model.Dialog;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageFragmentTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Wangfang's and zhangwei's messages make two dialogs in lina's list, each row within the
     * list at the default screen size with the writer's name, the text and the unread badge (one
     * unread); a tap opens ChatActivity for wangfang. The list asks whether lina has a phone
     * bound before it offers to bind one (only from 12 to 17 o'clock, so the check is made here as
     * the list makes it); the answer is her stored phone.
     */
    @Test
    public void dialogsShowTheirLastMessageAndUnreadCountAndOpenTheChat() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.server.sendText(1003, 1002, "下午三点开会");
        AppSteps.server.sendText(1001, 1002, "明天的评审改到十点");
        // AppSteps.signIn returns the Intent that launches RootActivity, so the activity gets the
        // extras a real sign-in would give it.
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        RecyclerView list = root.findViewById(R.id.chatMessageFragmentRv);
        // Both rows must be bound (non-null holders) before assertShown reads their views.
        AppSteps.waitFor("both dialogs", () -> row(list, 1003) != null && row(list, 1001) != null);

        assertShown(list, 1001, "张伟", "明天的评审改到十点");
        assertShown(list, 1003, "王芳", "下午三点开会");

        row(list, 1003).itemView.performClick();
        Intent chat = AppSteps.nextStarted(root);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1003L, chat.getLongExtra("dialog_to_chat_peer_id", 0L));
        // The extra key contains spaces as written; 1 is the single unread text from 1003.
        assertEquals(1, chat.getIntExtra("dialogs to privateChatUnReadCount", 0));
        // blockingGet waits for the server's reply, which is true because the signed-in user
        // already has a phone stored.
        assertTrue(AuthBizApi.getInstance().checkUserPhone().blockingGet());
    }

    /**
     * A team chat set to "receive without reminding" no longer counts in the message tab's unread
     * number.
     */
    @Test
    public void aMutedTeamChatLeavesTheTabsUnreadCount() throws Exception {
        Application app = AppSteps.startApp();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        RecyclerView list = root.findViewById(R.id.chatMessageFragmentRv);
        // The team text (peer 501) is sent after the list is up, so it arrives while the list is
        // live.
        AppSteps.server.sendTeamText(1003, "周五前交周报", Collections.emptyList());
        // Waits for three things: the team row is bound, it has unread messages, and the static
        // RootActivity.unreadCount equals the adapter's attention count. Only then are the
        // baseline numbers read.
        AppSteps.waitFor("the team's unread message", () -> row(list, 501) != null
                && ((DialogListAdapter) list.getAdapter()).getRealItem(indexOf(list, 501)).getUnreadCount() > 0
                && RootActivity.unreadCount == ((DialogListAdapter) list.getAdapter()).getAttentionUnreadCount());
        int teamUnread = ((DialogListAdapter) list.getAdapter()).getRealItem(indexOf(list, 501)).getUnreadCount();
        // unreadCount is a static field; its value here is the baseline taken before muting.
        int before = RootActivity.unreadCount;

        // "comm id key" takes the team id as a String and "peer_id_key" as an int, both 501.
        Intent intent = new Intent(app, ConfigNotificationActivity.class)
                .putExtra("comm id key", "501").putExtra("peer_id_key", 501);
        ConfigNotificationActivity team = Robolectric.buildActivity(ConfigNotificationActivity.class, intent).setup().get();
        CheckBox remind = team.findViewById(R.id.receiveRemindCB);
        // Waits until the loaded notice type shows remind checked, so the click below starts from
        // a known state.
        AppSteps.waitFor("the notice type", remind::isChecked);
        AppSteps.click(team, R.id.receiveNotRemindRL);
        // Example: with a baseline of 3 and a team count of 1, the tab must settle at 2.
        AppSteps.waitFor("the count without the team", () -> RootActivity.unreadCount == before - teamUnread);
    }

    /**
     * Every dialog checked here holds exactly one unread message. The row must lie wholly inside
     * the list, and the badge must be visible with a width above 0 and under a quarter of the row.
     */
    private static void assertShown(RecyclerView list, int peerId, String name, String message) {
        Dialog dialog = ((DialogListAdapter) list.getAdapter()).getRealItem(indexOf(list, peerId));
        assertEquals(1, dialog.getUnreadCount());
        BindingRecyclerViewAdapter.ViewHolder holder = row(list, peerId);
        View row = holder.itemView;
        // getTop and getBottom are relative to the list, so a range of 0 to getHeight means the
        // row is fully on screen, not clipped.
        assertTrue(row.isShown() && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
        String shown = texts(row);
        assertTrue(shown, shown.contains(name) && shown.contains(message));
        View badge = ((DialogItemBinding) holder.binding).unreadTextView;
        // Example: on a 1080-pixel row the badge must be 1 to 269 pixels wide, since 1080 / 4 is
        // 270 and the bound is strict.
        assertTrue(badge.isShown() && badge.getWidth() > 0 && badge.getWidth() < row.getWidth() / 4);
    }

    /**
     * Returns null both when the peer has no dialog yet and when its row is not bound, which lets
     * the waits above poll it.
     */
    private static BindingRecyclerViewAdapter.ViewHolder row(RecyclerView list, int peerId) {
        int index = indexOf(list, peerId);
        return index < 0 ? null : (BindingRecyclerViewAdapter.ViewHolder) list.findViewHolderForAdapterPosition(index);
    }

    /**
     * Concatenates the text of every TextView under the view, depth first, one per line, so
     * contains() can match any label in the row.
     */
    private static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * Scans the real items in order, comparing peer ids. Returns -1 when no dialog matches or when
     * the list has no adapter yet.
     */
    private static int indexOf(RecyclerView list, int peerId) {
        DialogListAdapter dialogs = (DialogListAdapter) list.getAdapter();
        for (int i = 0; dialogs != null && i < dialogs.getRealItemCount(); i++) {
            if (dialogs.getRealItem(i).getPeer().getPeerId() == peerId) {
                return i;
            }
        }
        return -1;
    }
}
