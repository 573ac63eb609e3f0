/*
 * Checks that a reply typed into a message notification reaches the right chat. User 1003's text
 * is put on the server first, and user 1002 signs in. An intent is then built the way the
 * notification's reply action carries it: peer ids, the notification, the sender, and the typed
 * text packed as RemoteInput results. That intent is handed straight to ReplyService. The test
 * polls the server history between the two users until the reply shows up as its second entry.
 */
package io.jalnetix.chat;

import android.app.Application;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import io.jalnetix.AppSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReplyServiceTest {

    /**
     * Runs once after every test in the class, so the shared AppSteps server stays up for the
     * whole class.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The text typed into the notification of wangfang's message is sent to her chat.
     */
    @Test
    public void aReplyTypedIntoTheNotificationIsSentToThatChat() throws Exception {
        Application app = AppSteps.startApp();
        // Sent before sign-in, so the history between 1003 and 1002 already holds one text; that
        // is why the wait below looks for a size of 2.
        AppSteps.server.sendText(1003, 1002, "明天几点出发？");
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // As NotificationUtil builds the reply action of a private message.
        Notification notification = new NotificationCompat.Builder(app, "message").build();
        Intent reply = new Intent(app, ReplyService.class);
        reply.putExtra("key_peer_unique_id", 1003L);
        reply.putExtra("key_access_hash", 81003L);
        reply.putExtra("key_notification_id", notification);
        reply.putExtra("key_sender_id", 1003);
        Bundle typed = new Bundle();
        typed.putCharSequence("key_text_reply", "八点");
        // addResultsToIntent stores the bundle under RemoteInput's own result extra, so the
        // service only finds the text if it reads the same "key_text_reply" key through
        // RemoteInput.
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("key_text_reply").build()}, reply, typed);

        // handleIntent runs the service's handling at once on the test thread; the send it starts
        // still finishes later, hence the polling wait.
        Robolectric.buildIntentService(ReplyService.class, reply).handleIntent();

        AppSteps.waitFor("the reply", () -> AppSteps.server.historyTexts(1003, 1002).size() == 2);
        // Index 1, because the message sent before sign-in holds index 0 and the reply is appended
        // after it.
        assertEquals("八点", AppSteps.server.historyTexts(1003, 1002).get(1));
    }
}
