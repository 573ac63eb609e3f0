/*
 * Drives the bot-invitation details screen end to end against the server AppSteps runs. The server
 * first delivers a reaction message from the bot (uid 1900) to user 1002, and the user signs in.
 * Opening ChatActivity for the bot then makes the app fetch the bot's user record. Only after that
 * record exists is the details screen built from the same JSON the message carries. Each of its
 * two buttons must send exactly one command to the bot, carrying that button's commandArgs.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.user.model.UserEx;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatAntBotDetailsActivityTest {

    /**
     * Both buttons share the command "invite/answer" and differ only in commandArgs. The server
     * records the commandArgs, so the final assertion expects "agree-7" then "refuse-7".
     */
    private static final String INVITE = "{\"dataType\":\"reaction\",\"data\":{\"message\":\"邀请你加入产品组\","
            + "\"community\":{\"name\":\"产品组\",\"id\":7,\"memberCount\":2,\"members\":[\"张伟\",\"李娜\"]},"
            + "\"inviter\":{\"id\":1001,\"name\":\"张伟\"},"
            + "\"buttons\":[{\"command\":\"invite/answer\",\"commandArgs\":\"agree-7\",\"message\":\"同意\"},"
            + "{\"command\":\"invite/answer\",\"commandArgs\":\"refuse-7\",\"message\":\"拒绝\"}]}}";

    /**
     * Runs once after all tests of the class, shutting down the server that AppSteps started.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The bot's invitation, opened as its message opens it; accept and refuse each send their
     * command to the bot.
     */
    @Test
    public void acceptAndRefuseReachTheServer() throws Exception {
        Application app = AppSteps.startApp();
        // The invitation comes as the bot's message.
        AppSteps.server.sendText(1900, 1002, INVITE);
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // Lina opens the bot's chat, which looks the bot (no member) up on the server.
        Intent chat = new Intent(app, ChatActivity.class);
        chat.putExtra("dialog_to_chat_peer_id", 1900L);
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // Polls until findUserEx stops returning the UserEx.NULL sentinel, so the bot is known
        // locally before the details screen is opened.
        AppSteps.waitFor("the bot user", () -> UserManager.getInstance().findUserEx(1900) != UserEx.NULL);
        // The invitation's card opens the details as ChatItemJsonMessage does.
        Intent open = new Intent(app, ChatAntBotDetailsActivity.class);
        open.putExtra("jason_message_peeid_key", 1900);
        open.putExtra("jason_message_rid_key", 1L);
        open.putExtra("jason_message_key", INVITE);
        ChatAntBotDetailsActivity invite = Robolectric.buildActivity(ChatAntBotDetailsActivity.class, open).setup().get();

        AppSteps.click(invite, R.id.agreeBtn);
        // Each click is awaited by count (1, then 2) before the next, which fixes the recorded
        // order as accept then refuse.
        AppSteps.waitFor("the accept", () -> AppSteps.server.commandsSent(1002, 1900).size() == 1);
        AppSteps.click(invite, R.id.refuseBtn);
        AppSteps.waitFor("the refusal", () -> AppSteps.server.commandsSent(1002, 1900).size() == 2);
        assertEquals(Arrays.asList("agree-7", "refuse-7"), AppSteps.server.commandsSent(1002, 1900));
    }
}
