package io.jalnetix.chat.activity;

import io.jalnetix.AppSteps;
import io.jalnetix.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityQuoteTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Job 4 (quote): "回复" in the popup of wangfang's message quotes it in lina's next text, which
     * reaches wangfang with the quote.
     */
    @Test
    public void aReplyQuotesTheMessageForTheOtherUser() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("周五交报告");
        ChatActivityTest.popupAction(chat, "周五交报告", R.string.chat_popup_view_operation_item_reply);
        ChatActivityTest.send(chat, "收到");
        AppSteps.waitFor("the quote", () -> "周五交报告".equals(AppSteps.server.pushedQuote(1003, "收到")));
    }
}
