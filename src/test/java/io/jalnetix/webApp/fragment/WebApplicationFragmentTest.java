/*
 * Checks the work-apps tab's WebView through Robolectric shadows: the URL and headers it loads,
 * the answers to calls made through its "jalnetix" JavaScript interface, where link clicks are
 * sent, and how a refused ticket request is handled. Each test starts the app with AppSteps, signs
 * in, builds RootActivity from the intent AppSteps returns and opens the tab. Answers to page
 * calls arrive asynchronously, so the tests poll with AppSteps.waitFor on the shadow's last
 * evaluated script or on the log. The AppSteps server is shared by all tests and stopped after the
 * class.
 */
package io.jalnetix.webApp.fragment;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.common.activity.InternalBrowserActivity;
import io.jalnetix.webApp.JSInterface;
import io.jalnetix.webApp.activity.WebApplyDetailActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebApplicationFragmentTest {

    @AfterClass
    public static void stopServer() {
        // All tests sign in against AppSteps.server, so it is stopped only once, after the last
        // test.
        AppSteps.stopServer();
    }

    /**
     * The work-apps tab loads the application centre with the app's header; the page's call
     * for the users through the "jalnetix" interface is answered with the organisation's members, its
     * call for a ticket with one the server issued for lina; an application's detail screen loads its
     * page.
     */
    @Test
    public void theWorkAppsPageLoadsAndItsCallsAreAnswered() throws Exception {
        Application app = AppSteps.startApp();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        WebView web = workAppsTab(root);
        ShadowWebView shown = shadowOf(web);
        assertEquals("http://exp.portal.example/applicationCenter", shown.getLastLoadedUrl());
        // The application centre must be loaded with the terminal_device header set to acAPP.
        assertEquals("acAPP", shown.getLastAdditionalHttpHeaders().get("terminal_device"));

        JSInterface page = (JSInterface) shown.getJavascriptInterface("jalnetix");
        AppSteps.waitFor("the users' answer", () -> {
            // The call is sent again on each poll, and the wait ends only when the last evaluated
            // script holds a member's name, so an early answer without the members does not end
            // it.
            page.get("{\"url\":\"getUsers\",\"id\":\"7\"}");
            String answer = shown.getLastEvaluatedJavascript();
            return answer != null && answer.contains("王芳");
        });
        // Answers are handed to the page as a call to window.jalnetix.set with JSON that holds the
        // call's id ("7") and its data, here an array.
        assertTrue(shown.getLastEvaluatedJavascript().startsWith("javascript:window.jalnetix.set('{\"id\":\"7\",\"data\":["));

        page.get("{\"url\":\"getUserTicket\",\"id\":\"8\"}");
        String ticketAnswer = "javascript:window.jalnetix.set('{\"id\":\"8\",\"data\":\"";
        AppSteps.waitFor("the ticket", () -> shown.getLastEvaluatedJavascript().startsWith(ticketAnswer));
        // Strips the prefix and the closing "}'); for example, the prefix followed by T and "}')
        // leaves just T, which the server maps back to user 1002.
        String ticket = shown.getLastEvaluatedJavascript().substring(ticketAnswer.length()).replace("\"}')", "");
        assertEquals(Integer.valueOf(1002), AppSteps.server.ticketUser(ticket));

        Intent detail = new Intent(app, WebApplyDetailActivity.class).putExtra("apply_detail_type", "5")
                .putExtra("apply_detail_id", "42");
        WebApplyDetailActivity screen = Robolectric.buildActivity(WebApplyDetailActivity.class, detail).setup().get();
        assertEquals("http://exp.webapp.example/approvalApply?type=5&applyId=42",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The page links to another site: it opens in the internal browser, and the work-apps view, with
     * its bridge, keeps the application centre; a link within the centre's own site loads in it.
     */
    @Test
    public void anotherSiteOpensOutsideTheBridgedView() throws Exception {
        Application app = AppSteps.startApp();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        WebView web = workAppsTab(root);
        ShadowWebView shown = shadowOf(web);

        // The hook is called directly: a link to another host must leave the centre loaded and
        // start InternalBrowserActivity with the link in intent_url_key.
        shown.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals("http://exp.portal.example/applicationCenter", shown.getLastLoadedUrl());
        Intent opened = shadowOf(root).getNextStartedActivity();
        assertEquals(InternalBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://other.example/page", opened.getStringExtra("intent_url_key"));

        // A link on the centre's own host loads in the same view.
        shown.getWebViewClient().shouldOverrideUrlLoading(web, "http://exp.portal.example/approvalApply?type=5&applyId=42");
        assertEquals("http://exp.portal.example/approvalApply?type=5&applyId=42", shown.getLastLoadedUrl());
    }

    /**
     * The server has signed lina out when the page asks for a ticket: the tab handles the refused
     * request itself and logs it.
     */
    @Test
    public void aRefusedTicketRequestIsHandledByTheTab() throws Exception {
        Application app = AppSteps.startApp();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        JSInterface page = (JSInterface) shadowOf(workAppsTab(root)).getJavascriptInterface("jalnetix");

        // The server signs user 1002 out first, so the ticket call that follows is refused; the
        // test then polls ShadowLog for the tab's error entry.
        AppSteps.server.signOut(1002);
        page.get("{\"url\":\"getUserTicket\",\"id\":\"9\"}");
        AppSteps.waitFor("the tab's log of the failure", () -> ShadowLog.getLogsForTag("WebApplicationFragment").stream()
                .anyMatch(line -> line.type == Log.ERROR && line.msg.equals("getUserTicket error")));
    }

    private static WebView workAppsTab(RootActivity root) {
        ((TabLayout) root.findViewById(R.id.rootTabLayout)).getTabAt(2).view.performClick();
        String tag = WebApplicationFragment.class.getName();
        AppSteps.waitFor("the work-apps tab", () -> {
            Fragment page = root.getSupportFragmentManager().findFragmentByTag(tag);
            return page != null && page.isVisible();
        });
        return root.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.webView);
    }
}
