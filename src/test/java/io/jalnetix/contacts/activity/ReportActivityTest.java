/*
 * Reports the team from its profile and checks that the report reached the service bot's chat. The
 * expected text is report_content filled with the team label and the reason. The server's history
 * between users 1001 and 1900 must come to contain it, and the report screen must then start a
 * chat with peer 1900.
 */
package io.jalnetix.contacts.activity;

import android.content.Intent;
import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.contacts.ContactsSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ReportActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Reporting the team from its profile sends the report text, naming the team and the
     * reason tapped (the first row reads 色情低俗), to the customer-service bot's chat, then opens
     * that chat.
     */
    @Test
    public void sendsTheReportToTheServiceBotAndOpensItsChat() throws Exception {
        ContactsSteps.signIn();
        ContactsCommunityProfilesBindActivity team = ContactsSteps.open(ContactsCommunityProfilesBindActivity.class,
                "intent_community_id", ContactsSteps.TEAM);
        ContactsSteps.waitForText(team, R.id.communityNameTv, "项目组");
        AppSteps.click(team, R.id.reportTV);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, AppSteps.nextStarted(team)).setup().get();

        TextView reason = report.findViewById(R.id.reportReason1);
        // Built from the same resources the screen formats, so the test follows their wording. The
        // community label is the team-type string, a space, then the team name.
        String text = report.getString(R.string.report_content,
                team.getString(R.string.contacts_community_type_team) + " 项目组", "色情低俗");
        reason.performClick();
        // AppSteps.server holds the messages it received. historyTexts for 1001 and 1900 must come
        // to contain exactly this text.
        AppSteps.waitFor("the report at the service bot", () -> AppSteps.server.historyTexts(1001, 1900).contains(text));
        Intent chat = AppSteps.nextStarted(report);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1900L, chat.getLongExtra("dialog_to_chat_peer_id", 0));
    }
}
