/*
 * Covers links in messages and downloads in the internal browser. The first test takes the one
 * UrlClickSpan in a received row and clicks it. It then reads the next activity the application
 * started, which must be InternalBrowserActivity with the link as its URL extra. The second test
 * opens the browser directly and takes the WebView's DownloadListener from its shadow. It fires
 * one download with a Content-Disposition header and one without, comparing each prompt with the
 * formatted string resource. promptText reads the prompt from the application's latest popup
 * window.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
     * A link in a received message opens InternalBrowserActivity with that link.
     */
    @Test
    public void aLinkInAMessageOpensTheInternalBrowser() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("资料在 https://www.example.com/doc");
        RecyclerView list = chat.findViewById(R.id.chatRecyclerView);
        // Position 0 is the newest message; waiting for its holder makes sure the row's spanned
        // text has been bound.
        AppSteps.waitFor("the message", () -> list.findViewHolderForAdapterPosition(0) != null);

        ChatItemGeneral shown = ApproveSteps.find(list.findViewHolderForAdapterPosition(0).itemView, ChatItemGeneral.class);
        // The cast holds only while the row's text carries spans; plain text would throw
        // ClassCastException here.
        Spanned text = (Spanned) shown.getText();
        UrlClickSpan[] links = text.getSpans(0, text.length(), UrlClickSpan.class);
        assertEquals(1, links.length);
        // Calls the span's onClick directly instead of simulating a touch on the text.
        links[0].onClick(shown);

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.example.com/doc", browser.getStringExtra("intent_url_key"));
    }

    /**
     * A file the browsed page offers is named in the download prompt as the server names
     * it, without the quotes of the header; a download without that header is named from its link.
     */
    @Test
    public void aDownloadOfferedByThePageIsPromptedUnderItsFileName() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        Intent intent = new Intent(app, InternalBrowserActivity.class).putExtra("intent_url_key", "https://www.example.com/doc");
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, intent).setup().get();
        WebView page = browser.findViewById(R.id.commonInternalBrowserWV);
        DownloadListener download = shadowOf(page).getDownloadListener();

        // The header attachment; filename="report.pdf" has to come out as report.pdf, with the
        // quotes dropped.
        download.onDownloadStart("https://www.example.com/files/42", "Mozilla/5.0",
                "attachment; filename=\"report.pdf\"", "application/pdf", 1024);
        assertEquals(app.getString(R.string.internal_browser_download_file_content, "report.pdf"), promptText(app));
        // The first prompt is hidden and the main looper idled so its dismissal runs before the
        // second download, and the next lookup sees a fresh prompt.
        browser.hidePopupWindow();
        shadowOf(Looper.getMainLooper()).idle();

        // With a null header, the name comes from the last segment of the link: .../files/plan.pdf
        // gives plan.pdf.
        download.onDownloadStart("https://www.example.com/files/plan.pdf", "Mozilla/5.0", null, "application/pdf", 1024);
        assertEquals(app.getString(R.string.internal_browser_download_file_content, "plan.pdf"), promptText(app));
    }

    private static String promptText(Application app) {
        PopupWindow prompt = shadowOf(app).getLatestPopupWindow();
        // Fails at once if the latest popup was dismissed or never shown, rather than reading
        // stale text.
        assertTrue(prompt.isShowing());
        return ((TextView) prompt.getContentView().findViewById(R.id.createVotePopUpContentHintTv)).getText().toString();
    }
}
