/*
 * Works through three notice settings in one signed-in session. For each, it clicks on a screen,
 * confirms the stored value, then reopens the screen to see the value shown. The burn time is read
 * from PreferenceUtils. The notice switch and the team chat's type are read from the server by
 * sending RequestGetParameters and RequestGetPeerParameter through the app's own SdkApi client.
 * request waits through AppSteps.waitFor until its subscription delivers, and the valueOf
 * overloads pick one parameter out of the reply by key.
 */
package io.jalnetix.mine.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SwitchCompat;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.util.PreferenceUtils;
import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.data.ApiParameter;
import io.jalnetix.sdk.data.ApiPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.rpc.RequestGetParameters;
import io.jalnetix.sdk.data.rpc.RequestGetPeerParameter;
import io.jalnetix.sdk.data.rpc.ResponseGetParameters;
import io.jalnetix.sdk.data.rpc.ResponseGetPeerParameter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Burn-after-reading time, the message notice switch and a team chat's notice type.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NoticeSettingsTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The minutes of the chosen burn-after-reading row are kept and that row is marked the next
     * time; switching notices off is saved on the server (the global notice type CLOSE) and shown
     * off when the screen opens again; a team chat set to "receive without reminding" keeps it, on
     * the server and on the screen. (One test: the app's managers are process-wide and keep the
     * first sign-in's state.)
     */
    @Test
    public void theNoticeSettingsAreSavedAndReadBack() {
        // The burn-after-reading time is kept locally: clicking the two-minute row stores 2.
        BurnReadedActivity burn = open(BurnReadedActivity.class, new Intent());
        AppSteps.click(burn, R.id.burnReadTwoMinuteItemView);
        assertEquals(2, PreferenceUtils.getBurnReadTime());
        BurnReadedActivity burnAgain = open(BurnReadedActivity.class, new Intent());
        // The marked row is the one whose right icons are VISIBLE; the one-minute row's stay GONE.
        assertEquals(View.VISIBLE, burnAgain.burnReadTwoMinuteItemView.getRightIcons().getVisibility());
        assertEquals(View.GONE, burnAgain.burnReadOneMinuteItemView.getRightIcons().getVisibility());

        MessageNoticeSettingActivity screen = open(MessageNoticeSettingActivity.class, new Intent());
        SwitchCompat notices = screen.findViewById(R.id.noticesSC);
        // The switch must read on before it is clicked, so that the click turns notices off.
        AppSteps.waitFor("the notice switch", notices::isChecked);
        AppSteps.click(screen, R.id.noticesSC);
        // The global notice type sits under the COMMON noticetype key. The request is repeated
        // until that value reads CLOSE, because the save reaches the server asynchronously.
        AppSteps.waitFor("the saved notice type", () -> "CLOSE".equals(
                valueOf(request(new RequestGetParameters()), "COMMON:io.jalnetix.common.noticy.noticetype")));
        MessageNoticeSettingActivity again = open(MessageNoticeSettingActivity.class, new Intent());
        SwitchCompat shown = again.findViewById(R.id.noticesSC);
        AppSteps.waitFor("the switch off", () -> !shown.isChecked());

        // Team chat 501 is given twice: as the string "501" under "comm id key" and as the int 501
        // under "peer_id_key".
        Intent intent = new Intent().putExtra("comm id key", "501").putExtra("peer_id_key", 501);
        ConfigNotificationActivity team = open(ConfigNotificationActivity.class, intent);
        CheckBox remind = team.findViewById(R.id.receiveRemindCB);
        // Before any change, the remind option is the checked one.
        AppSteps.waitFor("the notice type", remind::isChecked);
        AppSteps.click(team, R.id.receiveNotRemindRL);
        // The server is asked about the GROUP peer 501, the same id that was passed to the screen.
        ApiPeer peer = new ApiPeer(ApiPeerType.GROUP, 501);
        AppSteps.waitFor("the saved notice type", () -> {
            ResponseGetPeerParameter saved = request(new RequestGetPeerParameter(null, peer));
            // The COMMON importance key must read receive_and_no_attention once the not-remind row
            // has been saved.
            return saved != null && "receive_and_no_attention".equals(valueOf(saved.getParams(), "COMMON:io.jalnetix.chat.importance"));
        });
        ConfigNotificationActivity teamAgain = open(ConfigNotificationActivity.class, intent);
        CheckBox notRemind = teamAgain.findViewById(R.id.receiveNotRemindCB);
        AppSteps.waitFor("the type shown", notRemind::isChecked);
        // On the reopened screen only the not-remind option is checked.
        assertFalse(((CheckBox) teamAgain.findViewById(R.id.receiveRemindCB)).isChecked());
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the caller's intent and keeps its extras, so the same intent object
        // opens the screen twice.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /**
     * The server's answer through the app's own client, or null while it has not come.
     */
    private static <T extends RpcResponse> T request(RpcRequest2<T> request) {
        // An AtomicReference lets the subscriber, which may run on another thread, hand its answer
        // to the wait below.
        AtomicReference<T> answer = new AtomicReference<>();
        // Only a success callback is passed, so an error never fills the reference.
        SdkApi.getInstance().getSdkCore().sendRequest(request).subscribe(answer::set);
        AppSteps.waitFor("the answer", () -> answer.get() != null);
        return answer.get();
    }

    private static String valueOf(ResponseGetParameters response, String key) {
        return valueOf(response.getParameters(), key);
    }

    /**
     * Linear search by key that returns the first match's value. It returns null when the key is
     * absent, which leaves the equals checks above false so the waits keep going.
     */
    private static String valueOf(List<ApiParameter> parameters, String key) {
        for (ApiParameter parameter : parameters) {
            if (parameter.getKey().equals(key)) {
                return parameter.getValue();
            }
        }
        return null;
    }
}
