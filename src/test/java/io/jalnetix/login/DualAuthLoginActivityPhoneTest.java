/*
 * Signs in using a phone number as the account name through AppSteps.signIn and checks that the
 * resulting intent targets RootActivity.
 */
package io.jalnetix.login;

import android.content.Intent;

import io.jalnetix.AppSteps;
import io.jalnetix.RootActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DualAuthLoginActivityPhoneTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * In the screen's first mode, phone number and password, lina's phone number and
     * password land on RootActivity (the switch to user names is not touched).
     */
    @Test
    public void phoneNumberAndPasswordLandOnRootActivity() throws Exception {
        // The same number is passed both as the account and as the last argument of the sign-in
        // step.
        Intent root = AppSteps.signIn(AppSteps.startApp(), "13800000002", "lina123", "13800000002");
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
    }
}
