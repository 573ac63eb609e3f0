/*
 * Runs the four-step password reset for an account name, typing the captcha and SMS code the
 * server recorded, then signs in with the new password. The step helper waits until the fragment
 * tagged with a step's class name is visible, then returns it cast to that type. The steps must
 * run in order, because each step's click brings up the next fragment.
 */
package io.jalnetix.login.forgotpassword;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.jalnetix.AppSteps;
import io.jalnetix.RootActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForgotPassWordActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Captcha, channel, the code sent to the phone, a new password; the new one signs in.
     */
    @Test
    public void theFourStepsSetANewPasswordThatSignsIn() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.behindTheCheck();
        // As DualAuthLoginActivity opens it, with the account typed there.
        Intent intent = new Intent(app, ForgotPassWordActivity.class).putExtra("forgot_password", "lina");
        ForgotPassWordActivity forgot = Robolectric.buildActivity(ForgotPassWordActivity.class, intent).setup().get();

        ForgotPassWordStep1Fragment step1 = step(forgot, ForgotPassWordStep1Fragment.class);
        // The captcha exists on the server only after step one asks for it, so it is read once it
        // is no longer null.
        AppSteps.waitFor("the captcha", () -> AppSteps.server.lastCaptcha() != null);
        step1.captchaEditText.setText(AppSteps.server.lastCaptcha());
        step1.nextBtn.performClick();

        ForgotPassWordStep2Fragment step2 = step(forgot, ForgotPassWordStep2Fragment.class);
        // Clicking the phone card moves the wizard to step three, where the code sent to the phone
        // is entered.
        step2.phoneTypeCardView.performClick();

        ForgotPassWordStep3Fragment step3 = step(forgot, ForgotPassWordStep3Fragment.class);
        AppSteps.waitFor("the reset code", () -> AppSteps.server.lastSmsCode("13800000002") != null);
        step3.captchaEditText.setText(AppSteps.server.lastSmsCode("13800000002"));
        step3.forgotPassWordStep3NextButton.performClick();

        ForgotPassWordStep4Fragment step4 = step(forgot, ForgotPassWordStep4Fragment.class);
        step4.newPassWordCet.setText("Lina#2024x");
        step4.sureNewPassWordCet.setText("Lina#2024x");
        step4.sureCBtn.performClick();
        // The activity finishes once the reset completes; signing in before that could race the
        // password change.
        AppSteps.waitFor("the reset to finish", forgot::isFinishing);

        Intent root = AppSteps.signIn(app, "lina", "Lina#2024x", "13800000002");
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
    }

    private static <T extends Fragment> T step(ForgotPassWordActivity forgot, Class<T> step) {
        AppSteps.waitFor(step.getSimpleName(), () -> {
            Fragment shown = forgot.getSupportFragmentManager().findFragmentByTag(step.getName());
            return shown != null && shown.isVisible();
        });
        // step.cast fails with a ClassCastException if a fragment of another type holds the tag.
        return step.cast(forgot.getSupportFragmentManager().findFragmentByTag(step.getName()));
    }
}
