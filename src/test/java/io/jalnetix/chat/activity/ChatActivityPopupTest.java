/*
 * Walks the message popup through copy, revoke and delete in one chat session. Copy is checked on
 * the clipboard. A freshly sent text is revoked; it must leave the server history, and the newest
 * list item must turn into a SERVICEEXMESSAGEREVOKE notice. The received text is then deleted and
 * must vanish from the list while the server history keeps it. Each step uses the list state left
 * by the one before.
 */
package io.jalnetix.chat.activity;

import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;
import io.jalnetix.sdk.dao.message.model.MessageType;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityPopupTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The popup's copy puts the text on the clipboard; its revoke turns lina's own message
     * into a revoke notice, on the server and in her list; its delete takes the message off her list only.
     */
    @Test
    public void thePopupCopiesRevokesAndDeletes() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("请查收");
        ChatActivityTest.popupAction(chat, "请查收", R.string.chat_popup_view_operation_item_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请查收", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Revoke is tried on a message the signed-in user sent, so one is sent first.
        ChatActivityTest.send(chat, "发错了");
        // Waits for the server to hold the text, so the revoke has a stored message to act on.
        AppSteps.waitFor("the sent text", () -> AppSteps.server.historyTexts(1003, 1002).contains("发错了"));
        ChatActivityTest.popupAction(chat, "发错了", R.string.chat_popup_view_operation_item_revoke);
        AppSteps.waitFor("the revoke", () -> !AppSteps.server.historyTexts(1003, 1002).contains("发错了"));
        ChatBindingRecyclerViewAdapter shown = (ChatBindingRecyclerViewAdapter)
                ((RecyclerView) chat.findViewById(R.id.chatRecyclerView)).getAdapter();
        // Item 0 is the newest, where the revoked text sat; it must now be the revoke notice.
        AppSteps.waitFor("the revoke notice", () -> shown.getItems().get(0).getType() == MessageType.SERVICEEXMESSAGEREVOKE);

        ChatActivityTest.popupAction(chat, "请查收", R.string.chat_popup_view_operation_item_delete_pic);
        AppSteps.waitFor("the delete", () -> shown.getItems().stream().noneMatch(m -> "请查收".equals(m.getText())));
        // Delete only removes the message locally: the server history still holds it.
        assertTrue(AppSteps.server.historyTexts(1003, 1002).contains("请查收"));
    }
}
