/*
 * Covers the "@ me" list. User 1003 posts a team text that mentions uid 1002, then the user signs
 * in and opens the list screen, which must hold that single mention. Clicking the row's time text
 * opens an inline reply input. A reply typed there and sent with the chat send button must reach
 * the server among the team's texts.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.datebinding.BindingRecyclerViewAdapter;
import io.jalnetix.databinding.AtMeMessageItemBinding;
import io.jalnetix.mine.adapter.AtMeMessageAdapter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class JalneTixMessageListActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Wangfang's team message mentioning lina is in lina's "@ me" list; the row's reply
     * answers it in the team's conversation.
     */
    @Test
    public void aMentionIsListedAndAnsweredInline() throws Exception {
        Application app = AppSteps.startApp();
        // The list holds the mentioned uids, here only 1002, which is what puts the message in
        // that user's list.
        AppSteps.server.sendTeamText(1003, "请确认预算", Collections.singletonList(1002));
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        JalneTixMessageListActivity list = Robolectric.buildActivity(JalneTixMessageListActivity.class,
                new Intent(app, JalneTixMessageListActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.anteMeMessageRV);
        AppSteps.waitFor("the mention", () -> rows.getAdapter() != null
                && rows.findViewHolderForAdapterPosition(0) != null);
        AtMeMessageAdapter mentions = (AtMeMessageAdapter) rows.getAdapter();
        assertEquals(1, mentions.getRealItemCount());
        assertEquals("请确认预算", mentions.getItem(0).getMessage().getText());

        // The row is reached through its data binding, because the reply is triggered from the
        // binding's timeText view, not the whole item.
        AtMeMessageItemBinding row = (AtMeMessageItemBinding)
                ((BindingRecyclerViewAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0)).binding;
        row.timeText.performClick();
        // The input is found on the activity and only appears after the click, hence the wait
        // before typing into it.
        AppSteps.waitFor("the reply input", () -> list.findViewById(R.id.et_message) != null);
        ((EditText) list.findViewById(R.id.et_message)).setText("已确认");
        list.findViewById(R.id.chat_message_send_btn).performClick();
        AppSteps.waitFor("the reply", () -> AppSteps.server.teamTexts().contains("已确认"));
    }
}
