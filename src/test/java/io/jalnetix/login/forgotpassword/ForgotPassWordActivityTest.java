/*
 * Robolectric tests that drive the forgot-password screen through its four fragment steps against
 * the server run by AppSteps, then check that the new password signs lina in. toStepFour opens the
 * activity with lina's account as an extra and waits for each step's fragment through step. It
 * types in the captcha and the SMS code it reads back from AppSteps.server, then returns the
 * controller so each test can fill in the fourth step itself. The second test wraps the RxJava
 * error handler so that it records every error while still passing it on, and it destroys the
 * screen straight after the click. The server is stopped once, after the whole class has run.
 */
package io.jalnetix.login.forgotpassword;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.jalnetix.AppSteps;
import io.jalnetix.RootActivity;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        ForgotPassWordActivity forgot = toStepFour(app).get();

        ForgotPassWordStep4Fragment step4 = step(forgot, ForgotPassWordStep4Fragment.class);
        step4.newPassWordCet.setText("Lina#2024x");
        step4.sureNewPassWordCet.setText("Lina#2024x");
        step4.sureCBtn.performClick();
        // isFinishing turns true once the activity has called finish, and the test takes that as
        // the reset having been answered.
        AppSteps.waitFor("the reset to finish", forgot::isFinishing);

        // Signing in goes through AppSteps with lina's name, the new password and her phone
        // number; the sign-in only counts as proof of the reset if the started intent names
        // RootActivity.
        Intent root = AppSteps.signIn(app, "lina", "Lina#2024x", "13800000002");
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
    }

    /**
     * The screen goes while the new password is on its way: its answer, with no screen to show it
     * on, raises no error, and the new password signs in.
     */
    @Test
    public void theScreenGoesBeforeTheResetAnswers() throws Exception {
        Application app = AppSteps.startApp();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        Consumer<? super Throwable> report = RxJavaPlugins.getErrorHandler();
        // Each error is recorded and also handed to the handler that was in place before, so the
        // test sees it and the usual reporting still happens.
        RxJavaPlugins.setErrorHandler(error -> {
            errors.add(error);
            report.accept(error);
        });
        ActivityController<ForgotPassWordActivity> screen = toStepFour(app);

        ForgotPassWordStep4Fragment step4 = step(screen.get(), ForgotPassWordStep4Fragment.class);
        step4.newPassWordCet.setText("Lina#2025y");
        step4.sureNewPassWordCet.setText("Lina#2025y");
        step4.sureCBtn.performClick();
        // The whole lifecycle is torn down straight after the click, before anything is awaited,
        // so the reset's answer comes back with no screen to show it on.
        screen.pause().stop().destroy();

        Intent root = AppSteps.signIn(app, "lina", "Lina#2025y", "13800000002");
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        // The list is empty only if nothing reached the RxJava handler during the reset, the
        // teardown and the sign-in.
        assertEquals(Collections.emptyList(), errors);
    }

    /**
     * Opens the screen as DualAuthLoginActivity does, with lina's account typed there, and walks it
     * to the new password's step.
     */
    private static ActivityController<ForgotPassWordActivity> toStepFour(Application app) {
        AppSteps.behindTheCheck();
        // The earlier captcha and SMS code are read before the screen opens, so the waits below
        // can tell a newly issued value from one left by an earlier test; if the earlier value is
        // null, any non-null value counts as new, because equals(null) is false.
        String earlierCaptcha = AppSteps.server.lastCaptcha();
        String earlierCode = AppSteps.server.lastSmsCode("13800000002");
        Intent intent = new Intent(app, ForgotPassWordActivity.class).putExtra("forgot_password", "lina");
        ActivityController<ForgotPassWordActivity> screen = Robolectric.buildActivity(ForgotPassWordActivity.class, intent).setup();
        ForgotPassWordActivity forgot = screen.get();

        ForgotPassWordStep1Fragment step1 = step(forgot, ForgotPassWordStep1Fragment.class);
        // Waits until the server has issued a captcha that differs from the one recorded earlier,
        // and only then types that captcha into step 1.
        AppSteps.waitFor("the captcha", () -> AppSteps.server.lastCaptcha() != null
                && !AppSteps.server.lastCaptcha().equals(earlierCaptcha));
        step1.captchaEditText.setText(AppSteps.server.lastCaptcha());
        step1.nextBtn.performClick();

        ForgotPassWordStep2Fragment step2 = step(forgot, ForgotPassWordStep2Fragment.class);
        // Tapping the phone card is the channel choice, and step 3 then waits for a fresh SMS code
        // for lina's number.
        step2.phoneTypeCardView.performClick();

        ForgotPassWordStep3Fragment step3 = step(forgot, ForgotPassWordStep3Fragment.class);
        AppSteps.waitFor("the reset code", () -> AppSteps.server.lastSmsCode("13800000002") != null
                && !AppSteps.server.lastSmsCode("13800000002").equals(earlierCode));
        step3.captchaEditText.setText(AppSteps.server.lastSmsCode("13800000002"));
        step3.forgotPassWordStep3NextButton.performClick();
        // The controller is returned instead of the activity, so a caller can drive the lifecycle,
        // as the second test does with pause, stop and destroy.
        return screen;
    }

    /**
     * Fragments are looked up with the step class's full name as their tag, so the wait ends only
     * once that step is added and visible; the same lookup is then repeated and its result cast to
     * the step class.
     */
    private static <T extends Fragment> T step(ForgotPassWordActivity forgot, Class<T> step) {
        AppSteps.waitFor(step.getSimpleName(), () -> {
            Fragment shown = forgot.getSupportFragmentManager().findFragmentByTag(step.getName());
            return shown != null && shown.isVisible();
        });
        return step.cast(forgot.getSupportFragmentManager().findFragmentByTag(step.getName()));
    }
}
