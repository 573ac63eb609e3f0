/*
 * Checks the chooser screen's three buttons: their labels and the screen each one opens. Each test
 * starts the server and the application first, because the class loads the application lazily, and
 * the server is stopped once all tests have run. assertOpens builds a fresh MainActivity for every
 * button, because a click finishes the screen it was made on.
 */
package io.jalnetix;

import android.content.Intent;

import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.login.creatgroup.CreatGroupActivity;
import io.jalnetix.login.joingroup.JoinGroupActivity;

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
public class MainActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Each of the chooser's buttons opens its screen in place of the chooser.
     */
    @Test
    public void theButtonsOpenSignInCreateGroupAndJoinGroup() throws Exception {
        AppSteps.startApp();
        assertOpens(R.id.loginButton, DualAuthLoginActivity.class);
        assertOpens(R.id.createGroupButton, CreatGroupActivity.class);
        assertOpens(R.id.joinGroupButton, JoinGroupActivity.class);
    }

    @Test
    public void theButtonsReadTheirActions() throws Exception {
        AppSteps.startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("登录", main.loginButton.getText().toString());
        assertEquals("创建组织", main.createGroupButton.getText().toString());
        assertEquals("加入组织", main.joinGroupButton.getText().toString());
    }

    private static void assertOpens(int button, Class<?> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppSteps.click(main, button);
        Intent next = AppSteps.nextStarted(main);
        // The screen is compared by class name, because the started Intent holds a component, not
        // a class.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // isFinishing shows the chooser called finish, so it does not stay under the screen it
        // opened.
        assertTrue(main.isFinishing());
    }
}
