package io.jalnetix.chat.activity;

import android.content.Intent;
import android.text.Spanned;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.common.activity.InternalBrowserActivity;
import io.jalnetix.common.view.span.UrlClickSpan;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityLinkTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Job 10: a link in a received message opens InternalBrowserActivity with that link.
     */
    @Test
    public void aLinkInAMessageOpensTheInternalBrowser() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("资料在 https://www.example.com/doc");
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        AppSteps.waitFor("the message", () -> list.findViewHolderForAdapterPosition(0) != null);

        ChatItemGeneral shown = ApproveSteps.find(list.findViewHolderForAdapterPosition(0).itemView, ChatItemGeneral.class);
        Spanned text = (Spanned) shown.getText();
        UrlClickSpan[] links = text.getSpans(0, text.length(), UrlClickSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(shown);

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.example.com/doc", browser.getStringExtra("intent_url_key"));
    }
}
