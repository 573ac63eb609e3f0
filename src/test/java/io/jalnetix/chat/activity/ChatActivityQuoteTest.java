/*
 * Quote tests. The first picks the reply action in the popup of a received message, sends a text,
 * and polls the server for the quote pushed to 1003 with that text. The second builds a
 * QUOTEDMESSAGE by hand around a JSONMESSAGE with empty text and binds it to
 * ChatItemQuotedMessage. It checks that the reply text shows and that the quote summary is empty.
 */
package io.jalnetix.chat.activity;

import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.view.ChatItemQuotedMessage;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.QuotedMessage;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityQuoteTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * "回复" in the popup of wangfang's message quotes it in lina's next text, which
     * reaches wangfang with the quote.
     */
    @Test
    public void aReplyQuotesTheMessageForTheOtherUser() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("周五交报告");
        // The reply action holds the quote that the next send attaches.
        ChatActivityTest.popupAction(chat, "周五交报告", R.string.chat_popup_view_operation_item_reply);
        ChatActivityTest.send(chat, "收到");
        // Polls until the push to 1003 that carries the text 收到 also carries the quoted text
        // 周五交报告.
        AppSteps.waitFor("the quote", () -> "周五交报告".equals(AppSteps.server.pushedQuote(1003, "收到")));
    }

    /**
     * A reply that quotes a JSON message with an empty text shows the reply and an empty quote
     * summary instead of failing the row.
     */
    @Test
    public void aReplyToAnEmptyJsonMessageShowsWithAnEmptySummary() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("周五交报告");
        // The empty text is the edge case: the summary has nothing to show.
        Message quoted = new Message("", MessageType.JSONMESSAGE);
        quoted.setSenderUid(1003);
        QuotedMessage quote = new QuotedMessage();
        quote.setSenderUserId(1003);
        quote.setQuotedMessageContent(quoted);
        Message reply = new Message("收到", MessageType.QUOTEDMESSAGE);
        // The reply comes from 1002, the signed-in user, and quotes a message from 1003.
        reply.setSenderUid(1002);
        reply.setQuotedMessage(quote);

        ChatItemQuotedMessage row = new ChatItemQuotedMessage(chat);
        row.setPeerId(1003);
        row.doShow(reply);
        assertEquals("收到", ((TextView) row.findViewById(R.id.cMessageContentTV)).getText().toString());
        // An empty summary rather than an exception is the expected result for the empty JSON
        // text.
        assertEquals("", ((TextView) row.findViewById(R.id.qMessageContentTV)).getText().toString());
    }
}
