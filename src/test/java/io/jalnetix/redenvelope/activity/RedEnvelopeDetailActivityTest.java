/*
 * One Robolectric test of the red-packet detail screen's failure path. It signs lina in, waits
 * until her Alipay account has loaded and asks the detail screen to open a packet id that the
 * server does not hold. The screen is built from the intent the root activity started, so it reads
 * the extras that startWithPacketId put there. The server is stopped once after the class.
 */
package io.jalnetix.redenvelope.activity;

import android.app.Application;
import android.view.ViewGroup;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.RootActivity;
import io.jalnetix.sdk.api.biz.plugs.alipay.AlipayAccount;
import io.jalnetix.sdk.api.biz.plugs.redEnvelopes.RedEnvelopesPlugs;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RedEnvelopeDetailActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A packet that can't be fetched: lina opens the detail of a packet id the server does
     * not hold; the screen shows its retry page.
     */
    @Test
    public void aPacketThatFailsToLoadShowsTheRetryPage() throws Exception {
        Application app = AppSteps.startApp();
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                AppSteps.signIn(app, "lina", "lina123", "13800000002")).setup().get();
        // The account stream is read until it yields something other than AlipayAccount.EMPTY, so
        // the detail screen opens only after the account has loaded.
        AppSteps.waitFor("lina's Alipay account",
                () -> RedEnvelopesPlugs.getInstance().accountStream().blockingFirst() != AlipayAccount.EMPTY);

        RedEnvelopeDetailActivity.startWithPacketId(root, 88999, false);
        RedEnvelopeDetailActivity detail = Robolectric.buildActivity(RedEnvelopeDetailActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().get();
        ViewGroup retryPage = detail.findViewById(R.id.redEnvelopDetailEmptyView);
        // The retry page is filled only after the failed load comes back, so its child count is
        // polled instead of read once.
        AppSteps.waitFor("the retry page", () -> retryPage.getChildCount() > 0);
    }
}
