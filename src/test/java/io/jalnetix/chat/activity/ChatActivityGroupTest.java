/*
 * Drives the chat screen under Robolectric against the server that AppSteps runs, signing in as
 * lina in each case. One case sends a mention in the team, marks it urgent and reads its receipts
 * in MessageReceiveDetailsActivity. The other sends a text with two mentions to a private peer and
 * reads how they render. The first case counts exactly two team texts on the server, so the second
 * case must not post in the team.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.chat.fragment.MessageDetailsReadFragment;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.chat.view.ChatItemReplacedAttachment;
import io.jalnetix.chat.view.MessageUrgentEditDialog;
import io.jalnetix.common.datebinding.ChatBindingRecyclerViewAdapter;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.biz.user.UserManager;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.ReplaceAttachment;
import io.jalnetix.sdk.dao.message.model.ReplacedAttachments;
import io.jalnetix.sdk.dao.message.model.TextReplaceType;
import io.jalnetix.sdk.dao.user.viewmodel.UserExVM;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The 2000dp-tall screen gives the chat list room to lay out its rows, so the holder at position 0
 * that both cases wait for can exist.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityGroupTest {

    /**
     * The team's conversation (group 501) by its unique id.
     */
    private static final long TEAM = (1L << 32) | 501;

    /**
     * Runs once after both cases, so the server stays up between them and is stopped a single
     * time.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * In the team, a long press on wangfang's avatar mentions her;
     * the sent mention is made urgent through MessageUrgentEditDialog, and its read receipts list
     * wangfang as not having read it, also once the page's view is rebuilt.
     */
    @Test
    public void anUrgentMentionListsWhoHasNotReadIt() throws Exception {
        Application app = AppSteps.startApp();
        // Sent before sign-in, so the team conversation already holds this text from user 1003,
        // whose avatar is long-pressed below. The server now counts one team text.
        AppSteps.server.sendTeamText(1003, "稿子放在群文件里", Collections.emptyList());
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent open = new Intent(app, ChatActivity.class);
        open.putExtra("dialog_to_chat_peer_id", TEAM);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // rowShowing finds the row holding that text. Long-pressing its left avatar puts the
        // mention into the input, and the appended words follow it.
        ApproveSteps.rowShowing(list, "稿子放在群文件里").findViewById(R.id.chatMsgLeftAvatarView).performLongClick();
        ((EditText) chat.findViewById(R.id.et_message)).append("明早交稿");
        chat.findViewById(R.id.chat_message_send_btn).performClick();

        ChatBindingRecyclerViewAdapter shown = (ChatBindingRecyclerViewAdapter) list.getAdapter();
        // Two team texts on the server mean the mention has gone out. Position 0 holds the newest
        // message, which must have the attachment type and a laid-out holder before it is read.
        AppSteps.waitFor("the mention", () -> AppSteps.server.teamTexts().size() == 2
                && shown.getItems().get(0).getType() == MessageType.REPLACEATTEACHMENT
                && list.findViewHolderForAdapterPosition(0) != null);
        // Kept for its rid, which later selects this message on the receipts screen.
        Message mention = shown.getItems().get(0);
        // popupAction picks the super-at entry from the row's popup, which shows
        // MessageUrgentEditDialog.
        ChatActivityTest.popupAction(ApproveSteps.find(list.findViewHolderForAdapterPosition(0).itemView,
                ChatItemReplacedAttachment.class), R.string.chat_popup_view_operation_item_super_at);
        MessageUrgentEditDialog urgent = ApproveSteps.shown(chat, MessageUrgentEditDialog.class, "MessageUrgentEditDialog");
        urgent.getView().findViewById(R.id.sendUrgentMessageBtn).performClick();
        // The dialog stops being added once the urgent send has closed it, so the receipts are
        // opened only after that.
        AppSteps.waitFor("the urgent mark", () -> !urgent.isAdded());

        Intent receipts = new Intent(app, MessageReceiveDetailsActivity.class);
        receipts.putExtra("message_urgent_peer_id", TEAM);
        receipts.putExtra("message_urgent_message_rid", mention.getRId());
        MessageReceiveDetailsActivity details = Robolectric.buildActivity(MessageReceiveDetailsActivity.class, receipts)
                .setup().get();
        ViewPager pages = details.findViewById(R.id.messageReceiveDetailsVP);
        AppSteps.waitFor("the receipts", () -> pages.getAdapter() != null);
        // The page titles carry the counts: no reader yet, and one member unread.
        assertEquals("已读(0)", pages.getAdapter().getPageTitle(0).toString());
        assertEquals("未读(1)", pages.getAdapter().getPageTitle(1).toString());
        // getItem(1) is the unread page's fragment. Its view exists only after the pager attaches
        // it, hence the wait.
        MessageDetailsReadFragment unread = (MessageDetailsReadFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(1);
        AppSteps.waitFor("the unread page", () -> unread.getView() != null);
        RecyclerView unreadRows = unread.getView().findViewById(R.id.messageReceiveDetailRV);
        BindingRecyclerViewAdapter<UserExVM> members = (BindingRecyclerViewAdapter<UserExVM>) unreadRows.getAdapter();
        assertEquals(1, members.getRealItemCount());
        // 1003 sent the text whose avatar was pressed, so the mention's only unread member is the
        // one it named.
        assertEquals(1003, members.getItem(0).getId());

        // The page's view is rebuilt, as when the pager detaches and attaches it again.
        details.getSupportFragmentManager().beginTransaction().detach(unread).commitNow();
        // commitNow runs the detach and the attach synchronously, so the fragment's view is torn
        // down and recreated before the asserts below.
        details.getSupportFragmentManager().beginTransaction().attach(unread).commitNow();
        RecyclerView rebuilt = unread.getView().findViewById(R.id.messageReceiveDetailRV);
        // The recreated list must reuse the same adapter and get a layout manager again; a
        // RecyclerView without one lays out no rows.
        assertEquals(members, rebuilt.getAdapter());
        assertNotNull(rebuilt.getLayoutManager());
    }

    /**
     * A text to liuyang that mentions someone not known here and then wangfang shows her name in
     * its own place; the unknown mention leaves its space as it was. (To liuyang, so that the
     * team's conversation stays as the other case needs it.)
     */
    @Test
    public void aMentionAfterAnUnknownOneStaysInItsPlace() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent open = new Intent(app, ChatActivity.class);
        // The private peer is a plain id, while TEAM carries a 1 in its upper 32 bits.
        open.putExtra("dialog_to_chat_peer_id", 1004L);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        ReplacedAttachments attachments = new ReplacedAttachments();
        // Indexes point into "请 和 联系": index 1 is the first space and index 3 the second. The
        // unknown 4242 at 1 leaves its space as it was, and 1003 at 3 puts "@wangfang" where the
        // second space was, giving "请 和@wangfang" before "联系".
        attachments.setReplaceAttachmentList(Arrays.asList(mention(4242, 1), mention(1003, 3)));
        // Both ids also go into the mention list. The result and any error are ignored, because
        // the check reads the rendered row instead.
        MessageManager.getInstance().sendTextWithQuote(new Peer(PeerType.PRIVATE, 1004),
                UserManager.getInstance().findUserExVM(1004).getAccessHash(), "请 和 联系",
                Arrays.asList(4242, 1003), attachments, null).subscribe(rid -> { }, e -> { });

        ChatBindingRecyclerViewAdapter shown = (ChatBindingRecyclerViewAdapter) list.getAdapter();
        AppSteps.waitFor("the mention", () -> !shown.getItems().isEmpty()
                && shown.getItems().get(0).getType() == MessageType.REPLACEATTEACHMENT
                && list.findViewHolderForAdapterPosition(0) != null);
        String text = ApproveSteps.find(list.findViewHolderForAdapterPosition(0).itemView, ChatItemGeneral.class)
                .getText().toString();
        // Only the two ends are pinned. The rendered text doubles as the failure message, so a
        // mismatch shows what was drawn.
        assertTrue(text, text.startsWith("请 和@wangfang") && text.endsWith("联系"));
    }

    /**
     * Builds a MENTION at the character position index, with the user id as a decimal string for
     * its content id, so 4242 becomes "4242".
     */
    private static ReplaceAttachment mention(int userId, int index) {
        ReplaceAttachment mention = new ReplaceAttachment();
        mention.setIndex(index);
        mention.setContentId(String.valueOf(userId));
        mention.setTextReplaceType(TextReplaceType.MENTION);
        return mention;
    }
}
