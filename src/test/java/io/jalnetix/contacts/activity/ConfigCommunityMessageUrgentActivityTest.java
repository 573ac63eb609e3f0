/*
 * Drives the team profile through to the urgent-message settings screen and checks what picking
 * the admins-only row does. The admins box is ticked, the members box is cleared, and the choice
 * ends up stored as a peer parameter. The profile is opened first and its name awaited, so the tap
 * on the settings row lands on a loaded screen. The intent that tap starts is then used to build
 * the settings activity.
 */
package io.jalnetix.contacts.activity;

import android.widget.CheckBox;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.sdk.dao.parameter.db.ParameterDBManager;
import io.jalnetix.sdk.dao.parameter.model.Parameter;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConfigCommunityMessageUrgentActivityTest {

    /**
     * Runs once after all tests of the class, stopping the server they share.
     */
    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Opened from the team's profile, the screen lets only admins send urgent messages;
     * the choice is kept as the team chat's power-type parameter (ParameterApi.setPeerParameter
     * sends no request, so it stays on the device).
     */
    @Test
    public void onlyAdminsMaySendUrgentMessages() throws Exception {
        ContactsSteps.signIn();
        ContactsCommunityProfilesBindActivity team = ContactsSteps.open(ContactsCommunityProfilesBindActivity.class,
                "intent_community_id", ContactsSteps.TEAM);
        ContactsSteps.waitForText(team, R.id.communityNameTv, "项目组");
        AppSteps.click(team, R.id.communityMessageUrgentConfigRL);
        // nextStarted gives the intent the profile started on the tap. Building the activity from
        // it reproduces that launch, extras included, since Robolectric only records started
        // intents.
        ConfigCommunityMessageUrgentActivity urgent = Robolectric.buildActivity(ConfigCommunityMessageUrgentActivity.class,
                AppSteps.nextStarted(team)).setup().get();

        AppSteps.click(urgent, R.id.onlyAdminRL);
        assertTrue(((CheckBox) urgent.findViewById(R.id.onlyAdminCB)).isChecked());
        assertFalse(((CheckBox) urgent.findViewById(R.id.onlyMemberCB)).isChecked());
        // The check goes through waitFor rather than a single read, so a save that lands later
        // still passes. It holds only when one parameter for peer 501 has exactly this key with
        // the value only_admins.
        AppSteps.waitFor("the saved choice", () -> {
            for (Parameter parameter : ParameterDBManager.Companion.getInstance().queryPeerParameters("501")) {
                if ("COMMON:io.jalnetix.superat.power.type".equals(parameter.getKey())
                        && "only_admins".equals(parameter.getValue())) {
                    return true;
                }
            }
            return false;
        });
    }
}
