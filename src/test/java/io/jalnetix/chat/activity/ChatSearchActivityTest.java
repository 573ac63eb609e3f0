/*
 * Checks searching one chat's history. The server delivers two texts from user 1003 to 1002, the
 * user signs in, and the search screen opens with the peer id and group hash as extras. Typing the
 * keyword must leave a single hit, the first text. Tapping its content must start
 * ChatRecordActivity carrying that message's rid. Building that record screen must show a history
 * that also holds the second, non-matching text.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.adapter.MessageListAdapter;
import io.jalnetix.chat.adapter.SearchMessageAdapter;
import io.jalnetix.sdk.dao.message.model.Message;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatSearchActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A keyword finds only the matching message of the chat with wangfang; tapping it opens
     * ChatRecordActivity at that message, in the history around it.
     */
    @Test
    public void aKeywordFindsTheMessageWhichOpensInPlace() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.server.sendText(1003, 1002, "季度报告已上传");
        AppSteps.server.sendText(1003, 1002, "午饭吃什么");
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent open = new Intent(app, ChatSearchActivity.class);
        open.putExtra("peer_id_key", 1003);
        open.putExtra("group_hash_key", 81003L);
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class, open).setup().get();

        ((EditText) search.findViewById(R.id.searchCet)).setText("报告");
        RecyclerView results = search.findViewById(R.id.chatSearchRV);
        // A bound view holder at position 0 is required as well as the adapter, because the click
        // below goes through that holder's itemView.
        AppSteps.waitFor("the result", () -> results.getAdapter() != null
                && results.findViewHolderForAdapterPosition(0) != null);
        SearchMessageAdapter found = (SearchMessageAdapter) results.getAdapter();
        // Of the two texts, only the first contains the keyword, so exactly one real item is
        // expected.
        assertEquals(1, found.getRealItemCount());
        Message message = found.getItem(0);
        assertEquals("季度报告已上传", message.getText());

        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.searchMessageContentMC).performClick();
        // nextStarted returns the Intent the search screen started; it is checked here and then
        // used unchanged to build the history screen.
        Intent record = AppSteps.nextStarted(search);
        assertEquals(ChatRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(message.getRId(), record.getLongExtra("current_message_rid_key", 0L));
        ChatRecordActivity history = Robolectric.buildActivity(ChatRecordActivity.class, record).setup().get();
        RecyclerView shown = history.findViewById(R.id.chatHistoryRV);
        AppSteps.waitFor("the history", () -> shown.getAdapter() != null);
        // The flag is ORed over every loaded message. It turns true if the non-matching text
        // appears anywhere, which shows the record lists the surrounding messages and not only the
        // hit.
        boolean around = false;
        for (Message each : ((MessageListAdapter) shown.getAdapter()).getMessages()) {
            around |= "午饭吃什么".equals(each.getText());
        }
        assertTrue(around);
    }
}
