/*
 * Shared helpers for the contacts tests. They sign in as user 1001 through AppSteps, and build a
 * contacts screen from an Intent carrying one extra. They also read a TextView's text or wait for
 * it, and fetch a community's current view model from CommunityManager2.
 */
package io.jalnetix.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import io.jalnetix.AppSteps;
import io.jalnetix.sdk.api.biz.community.CommunityManager2;
import io.jalnetix.sdk.dao.community.viewmodel.CommunityVM;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Steps the contacts tests share: zhangwei, who owns the organisation and the team 项目组 (501) in
 * stubs/server's data, signs in through the sign-in screens; the contacts screens are then opened
 * with the Intents their callers build.
 */
public final class ContactsSteps {

    /**
     * The team id is kept as a String, the form that community() and the "intent_community_id"
     * extra take.
     */
    public static final String TEAM = "501";

    private ContactsSteps() {
    }

    /**
     * Starts the app behind stubs/server (the test classes load their application lazily) and
     * returns the Intent the sign-in screen opens RootActivity with.
     */
    public static Intent signIn() throws Exception {
        return AppSteps.signIn(AppSteps.startApp(), "zhangwei", "zhangwei123", "13800000001");
    }

    /**
     * value must be an Integer, put as an int extra, or a String; any other type fails the String
     * cast with a ClassCastException.
     */
    public static <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, screen);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void waitForText(Activity screen, int id, String expected) {
        // The expected text also serves as the wait's label, so a timeout names the text that
        // never appeared.
        AppSteps.waitFor(expected, () -> expected.equals(text(screen, id)));
    }

    /**
     * The community as the app holds it now.
     */
    public static CommunityVM community(String commId) {
        // blockingGet blocks the test thread; the 40-second timeout makes it fail with an error
        // instead of hanging. get returns null when the map has no such id.
        Map<String, CommunityVM> map = CommunityManager2.getInstance().getCommunityMap()
                .timeout(40, TimeUnit.SECONDS).blockingGet();
        return map.get(commId);
    }
}
