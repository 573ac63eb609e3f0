/*
 * Sends a text share and an image share to ShareReceiveActivity as ACTION_SEND intents and follows
 * both to the test server. The text reaches its chat through the member picker in
 * ShareDetailActivity, and the image through the receive screen's recent contacts. Each path ends
 * by confirming a ShareInputPopupView. Results are checked in the server's history between peers
 * 1002 and 1003 and in the ChatActivity intent that the confirmation starts.
 */
package io.jalnetix.share;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.activity.ChatActivity;
import io.jalnetix.contacts.adapter.ContactMemberSortAdapter;
import io.jalnetix.contacts.fragment.ContactsMemberFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiveActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A text sent to the app goes to 王芳 chosen among the members, an image sent next
     * to her among the recent contacts; confirmed, the text (its link set apart), the image with its
     * bytes and its caption are in lina's chat with her, which opens.
     */
    @Test
    public void aSharedTextAndImageReachTheChosenChat() throws Exception {
        // The server is started before sign-in, and no root activity is set up in this test.
        Application app = RuntimeEnvironment.getApplication();
        AppSteps.startServer();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");

        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "看看 https://www.example.com/a").putExtra(Intent.EXTRA_SUBJECT, "一篇文章");
        // No caption is given, so confirm leaves the popup's text box untouched.
        share(app, text, null);
        // The stored text has the link moved into its own paragraph, which the expected string
        // spells out with the line breaks around it.
        AppSteps.waitFor("the shared text", () -> AppSteps.server.historyTexts(1002, 1003)
                .contains("看看 \n\nhttps://www.example.com/a\n\n"));

        File image = File.createTempFile("shot", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G'};
        Files.write(image.toPath(), bytes);
        // A file Uri to the temp file; the bytes the server holds at the end must be the ones
        // written here.
        Intent picture = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        ShareReceiveActivity receive = receive(app, picture);
        LinearLayout recent = receive.findViewById(R.id.shareResentLL);
        // The recent list fills after the text share, which made that chat recent.
        AppSteps.waitFor("the recent contacts", () -> recent.getChildCount() > 0);
        TextView wangfang = recent.getChildAt(0).findViewById(R.id.shareResentMemberNameTV);
        // The recent row shows the member's name followed by the department in full-width
        // parentheses.
        assertEquals("wangfang（市场部）", wangfang.getText().toString());
        recent.getChildAt(0).performClick();
        confirm(app, receive, "截图");
        AppSteps.waitFor("the image's caption", () -> AppSteps.server.historyTexts(1002, 1003).contains("截图"));
        AppSteps.waitFor("the image", () -> AppSteps.server.lastDocument(1002, 1003) != null);
        // The server's last document must hold exactly the bytes written to the file.
        assertArrayEquals(bytes, AppSteps.server.lastDocument(1002, 1003));
    }

    /**
     * The share arrives at ShareReceiveActivity, its member picker is opened, 王芳 is chosen and the
     * popup confirmed with the caption typed.
     */
    private static void share(Application app, Intent shared, String caption) {
        ShareReceiveActivity receive = receive(app, shared);
        // Tapping the member entry starts ShareDetailActivity. The test takes that intent from the
        // shadow and builds the picker itself.
        AppSteps.click(receive, R.id.shareMemberTV);
        Intent pick = shadowOf(receive).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), pick.getComponent().getClassName());
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, pick).setup().get();
        // Idling the main looper runs the pending fragment transactions, so the member fragment is
        // attached before it is looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment members = detail.getSupportFragmentManager().findFragmentByTag(ContactsMemberFragment.class.getName());
        ListView list = members.getView().findViewById(R.id.contactsMembersFragmentRv);
        // The adapter is set and holds four members only after the contacts load, so the check
        // first guards against a null adapter.
        AppSteps.waitFor("the members", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        ContactMemberSortAdapter adapter = (ContactMemberSortAdapter) list.getAdapter();
        int wangfang = 0;
        // Member 1003's row is found by scanning, because the adapter's sorted order decides its
        // position.
        while (adapter.getMember(wangfang).getId() != 1003) {
            wangfang++;
        }
        // The row index serves as both position and id, with no view.
        list.performItemClick(null, wangfang, wangfang);
        // The popup opens on the picker screen, so confirm looks for it there and not on the
        // receive screen.
        confirm(app, detail, caption);
    }

    private static ShareReceiveActivity receive(Application app, Intent shared) {
        // setClass points the share intent at ShareReceiveActivity.
        shared.setClass(app, ShareReceiveActivity.class);
        return Robolectric.buildActivity(ShareReceiveActivity.class, shared).setup().get();
    }

    /**
     * Confirms the popup the chosen chat opened on the screen, with the caption typed.
     */
    private static void confirm(Application app, FragmentActivity screen, String caption) {
        // the popup opens the keyboard 200 ms after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ShareInputPopupView popup = null;
        // Every fragment is checked, and if several are popups the last one found is used.
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (shown instanceof ShareInputPopupView) {
                popup = (ShareInputPopupView) shown;
            }
        }
        // A null caption leaves the text box as the popup filled it.
        if (caption != null) {
            ((EditText) popup.getView().findViewById(R.id.shareReasonBET)).setText(caption);
        }
        popup.getView().findViewById(R.id.shareSureBtn).performClick();
        // The chat start is taken from the application's shadow rather than the screen's.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Any non-zero peer id passes here; which chat received the share is checked on the
        // server.
        assertTrue(chat.getLongExtra("dialog_to_chat_peer_id", 0) != 0);
    }
}
