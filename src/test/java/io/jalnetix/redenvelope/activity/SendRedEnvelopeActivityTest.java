/*
 * Robolectric test of sending and showing red envelopes against the stub server. Unlike the other
 * screen tests, it takes the Robolectric application and starts the server itself, with no lazy
 * application. The send half types an amount of 8, a count of 2 and a blessing into the 项目组
 * group's send screen. It then checks that the button goes unclickable and later clickable again,
 * that the screen stays open and that the server holds no packet sent by uid 1002. The detail half
 * opens packet 88001 and waits for its blessing before reading the sender, the amount and the list
 * of shares.
 */
package io.jalnetix.redenvelope.activity;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draranex.common.view.circularprogressbutton.CircularProgressButton;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.sdk.api.biz.plugs.alipay.AlipayAccount;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendRedEnvelopeActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Lina sends a red envelope to 项目组; Alipay is not paid, so the button leaves its progress
     * state, the screen stays and the server records no packet; the detail of wangfang's packet the
     * server holds shows her (by her nick), the blessing, lina's share and both opened shares.
     */
    @Test
    public void anUnpaidEnvelopeIsNotRecordedAndAHeldOneIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // startApp is not used here, so the server is started explicitly before signing in.
        AppSteps.startServer();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        // Sending needs lina's Alipay account, so the test waits until the account stream leaves
        // AlipayAccount.EMPTY.
        AppSteps.waitFor("lina's Alipay account",
                () -> RedEnvelopesPlugs.getInstance().accountStream().blockingFirst() != AlipayAccount.EMPTY);
        // The group's view model supplies the group id for the Peer and is also passed to start as
        // the community.
        CommunityVM team = ContactsSteps.community(ContactsSteps.TEAM);

        SendRedEnvelopeActivity.start(root, new Peer(PeerType.GROUP, team.getGroupId()), team);
        Intent open = shadowOf(root).getNextStartedActivity();
        SendRedEnvelopeActivity send = Robolectric.buildActivity(SendRedEnvelopeActivity.class, open).setup().get();
        AppSteps.type(send, R.id.sendRedEnvelopeMoneyInputET, "8");
        AppSteps.type(send, R.id.redEnvelopCountET, "2");
        AppSteps.type(send, R.id.inputBlessET, "大吉大利");
        CircularProgressButton button = send.findViewById(R.id.sendBtn);
        AppSteps.click(send, R.id.sendBtn);
        // Right after the click the button is in its progress state and takes no further clicks.
        assertFalse(button.isClickable());
        // the button stays in progress, not clickable, until the payment's answer
        AppSteps.waitFor("the payment's answer", button::isClickable);
        assertFalse(send.isFinishing());
        // With the payment unpaid nothing reaches the server, so the list of packets sent by uid
        // 1002 stays empty.
        assertTrue(AppSteps.server.sentRedPackets(1002).isEmpty());

        RedEnvelopeDetailActivity.startWithPacketId(root, 88001, false);
        RedEnvelopeDetailActivity detail = Robolectric.buildActivity(RedEnvelopeDetailActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().get();
        // The blessing text serves as the sign that the packet has loaded; the other views are
        // read only after it matches.
        AppSteps.waitFor("the packet", () -> "恭喜发财".equals(text(detail, R.id.blessTV)));
        assertEquals("wangfang", text(detail, R.id.sendUserNameTV));
        // The amount view shows lina's share with two decimal places, so "6.50" is compared as a
        // string.
        assertEquals("6.50", text(detail, R.id.moneyTV));
        // There is one child row for each opened share, and this packet has two.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.userListInfoLayout)).getChildCount());
    }

    /**
     * Casts the view with the given id to TextView and returns its text as a String. A view of
     * another type fails with ClassCastException.
     */
    private static String text(RedEnvelopeDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
