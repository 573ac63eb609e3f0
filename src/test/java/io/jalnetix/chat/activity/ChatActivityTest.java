/*
 * Core chat tests, plus helpers the other chat test classes call. openWangfangsChatAfter seeds a
 * text from 1003 to 1002, signs 1002 in and opens ChatActivity for peer 1003 with one unread. send
 * types a text and taps send. The two popupAction methods find a row by its text, long-press its
 * message view and click the popup item whose label matches a string resource. The tests here
 * cover read marking, a blank input being refused, delivery to both histories and the push, and
 * the text and link of a taken red envelope notice.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.chat.helper.ServiceMessageFormatter;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.ServiceExMessageRedReceived;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Opening wangfang's chat reads her message; a blank input is refused as the input bar
     * refuses it, a typed text is sent, pushed to wangfang and in both histories.
     */
    @Test
    public void aTypedTextReachesTheOtherUserAndABlankOneIsRefused() throws Exception {
        ChatActivity chat = openWangfangsChatAfter("在吗");
        // Opening the chat must bring the server's unread count for the pair to zero.
        AppSteps.waitFor("the read mark", () -> AppSteps.server.unreadCount(1002, 1003) == 0);

        // Counted before any click, so the blank attempt can be shown to add nothing.
        int before = AppSteps.server.historyTexts(1003, 1002).size();
        ImageView send = chat.findViewById(R.id.chat_message_send_btn);
        EditText input = chat.findViewById(R.id.et_message);
        // Spaces only count as blank: the button is disabled, and the click that follows must not
        // send, which the size check of before + 1 confirms.
        input.setText("   ");
        assertFalse(send.isEnabled());
        send.performClick();
        input.setText("好的，马上到");
        assertTrue(send.isEnabled());
        send.performClick();

        AppSteps.waitFor("wangfang's history", () -> AppSteps.server.historyTexts(1003, 1002).contains("好的，马上到"));
        assertEquals(before + 1, AppSteps.server.historyTexts(1003, 1002).size());
        assertTrue(AppSteps.server.pushedTexts(1003).contains("好的，马上到"));
        ChatBindingRecyclerViewAdapter shown = (ChatBindingRecyclerViewAdapter)
                ((RecyclerView) chat.findViewById(R.id.chatRecyclerView)).getAdapter();
        // Item 0 is the newest, so the sent text has to sit at the top of the list.
        AppSteps.waitFor("lina's history", () -> !shown.getItems().isEmpty()
                && "好的，马上到".equals(shown.getItems().get(0).getText()));
        // The whole list is scanned because the received text's position is not fixed; |= keeps
        // the flag true once a match is found.
        boolean received = false;
        for (Message message : shown.getItems()) {
            received |= "在吗".equals(message.getText());
        }
        assertTrue(received);
    }

    /**
     * A red envelope that lina sent and wangfang took is told as taken by wangfang, and the word
     * "红包" links to its details.
     */
    @Test
    public void aTakenRedEnvelopeNamesItsTakerAndLinksItsDetails() throws Exception {
        ChatActivity chat = openWangfangsChatAfter("红包发你了");
        Message notice = new Message();
        notice.setType(MessageType.SERVICEEX_RED_RECEIVED);
        notice.setSenderUid(1003);
        notice.setServiceExMessageRedReceived(new ServiceExMessageRedReceived(1002, "lina", 7L, 1003, "wangfang", "1.00"));

        // Formatted with the signed-in user 1002 as the envelope's sender, so the text addresses
        // them as 你.
        Spanned text = ServiceMessageFormatter.buildServiceMessageText(notice, "", chat, new Peer(PeerType.PRIVATE, 1003));

        assertEquals("wangfang领取了你的红包", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Only the word 红包 carries the link; the rest of the sentence is plain text.
        assertEquals("红包", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_message)).setText(text);
        chat.findViewById(R.id.chat_message_send_btn).performClick();
    }

    static void popupAction(ChatActivity chat, String text, int action) {
        // Finds the row showing the text, then the ChatItemGeneral inside it that owns the popup.
        View row = ApproveSteps.rowShowing(chat.findViewById(R.id.chatRecyclerView), text);
        popupAction(ApproveSteps.find(row, ChatItemGeneral.class), action);
    }

    /**
     * Long-presses the message view and taps the popup's action.
     */
    static void popupAction(View message, int action) {
        message.performLongClick();
        // The popup is read from the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        String wanted = message.getContext().getString(action);
        // Labels are compared with the resource string from the view's own context; the first
        // match is clicked and the method returns, and no match fails with the label in the
        // message.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView name = items.getChildAt(i).findViewById(R.id.operationName);
            if (wanted.equals(name.getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no action " + wanted);
    }

    /**
     * wangfang sends the text to lina, who signs in and opens her chat as MessageFragment opens a
     * dialog with one unread message.
     */
    static ChatActivity openWangfangsChatAfter(String text) throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.server.sendText(1003, 1002, text);
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent open = new Intent(app, ChatActivity.class);
        open.putExtra("dialog_to_chat_peer_id", 1003L);
        // The key is used exactly as written, space included. The count of 1 stands for the single
        // seeded unread text.
        open.putExtra("dialogs to privateChatUnReadCount", 1);
        return Robolectric.buildActivity(ChatActivity.class, open).setup().get();
    }
}
