/*
 * Holds the steps that the test classes and AppDriver repeat to run the app against stubs/server
 * in one process. One static field holds the server: startServer fills it, stopServer clears it,
 * and signIn reads sent codes from it. startApp must come before the app is touched, since it
 * starts the server and only then lets Robolectric create the application. Every wait goes through
 * waitFor, which turns the main looper while work on other threads posts back; click, type and
 * nextStarted build on it to drive screens.
 */
package io.jalnetix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import io.jalnetix.common.bean.AppStatusManager;
import io.jalnetix.common.util.AppUtils;
import io.jalnetix.common.util.RegExpConstants;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.login.LoginAuthPhoneActivity;
import io.jalnetix.retrofitsdk.netutils.RetrofitHttpMethods;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the start and sign-in tests and AppDriver share: stubs/server in-process, waiting while the
 * app works on its own threads, the foreign signing certificate, and signing in through the screens.
 */
public final class AppSteps {

    /**
     * The field is static and public so tests can seed and inspect the server; it is null whenever
     * no server is running.
     */
    public static StubServer server;

    private AppSteps() {
    }

    /**
     * Starts stubs/server once; the caller stops it (in @AfterClass), as other test classes bind the
     * same port.
     */
    public static StubServer startServer() throws Exception {
        // A later call returns the running server, so a class whose tests each call startApp
        // starts it only once.
        if (server == null) {
            server = StubServer.start();
        }
        return server;
    }

    /**
     * Starts stubs/server, then the app as the manifest names it, which connects to it: the test
     * class loads its application lazily (@LazyApplication), so that the server is up first.
     * MainApplication installs EventBus's default instance, which EventBus allows once per class
     * loader, and Robolectric creates the application for every test in the same one: the one the
     * previous test installed is dropped first.
     */
    public static Application startApp() throws Exception {
        startServer();
        // The old bus is dropped before getApplication, because getApplication creates the
        // application, and the application installs a new default bus.
        dropEventBus();
        return RuntimeEnvironment.getApplication();
    }

    /** Drops EventBus's default instance, so that the next application can install its own. */
    public static void dropEventBus() throws Exception {
        // The private static field is set to null by reflection; getDeclaredField throws
        // NoSuchFieldException if EventBus has no field of that name.
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
    }

    public static void stopServer() {
        // A second call does nothing, and a later startServer starts a new server.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds: the app's requests run on other threads and
     * post their results back to it.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 40-second limit counts from the call. The condition is checked before each turn, so
        // a condition that already holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 40_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // idleFor moves the paused looper's clock on 100 ms and runs what is due, so delayed
            // posts also come due. The real sleep then gives other threads time to post their
            // results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Robolectric's package has no certificate: this gives it one that is not the one WelcomeActivity
     * expects.
     */
    public static void giveForeignCertificate(Application app) throws Exception {
        // getInternalMutablePackageInfo returns the package manager's own record, so the app reads
        // the changed signatures from then on.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // foreign_signer.pem is read from this class's package on the test class path. Its DER
        // encoding is the form Signature takes.
        byte[] der = CertificateFactory.getInstance("X.509")
                .generateCertificate(AppSteps.class.getResourceAsStream("foreign_signer.pem")).getEncoded();
        info.signatures = new Signature[]{new Signature(der)};
    }

    /**
     * The next activity the screen started, once it has started one.
     */
    public static Intent nextStarted(Activity activity) {
        waitFor("a screen started by " + activity.getClass().getSimpleName(),
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The text is set directly, with no key events. A view that is not a TextView makes the cast
     * throw.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        // idle runs what the click posted to the main looper, but not delayed posts or work on
        // other threads; those need waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The runs start behind the signature check: past the mark WelcomeActivity sets first thing in a
     * started process (without it the signed-in screens take the process as recycled) and with the
     * device id it hands the HTTP client once the SDK is up.
     */
    public static void behindTheCheck() {
        AppStatusManager.Companion.getInstance().setCurrentStatus(1);
        RetrofitHttpMethods.getInstance().setDeviceImei(AppUtils.getDeviceSerial());
    }

    /**
     * Signs in on DualAuthLoginActivity, as WelcomeActivity opens it, and on LoginAuthPhoneActivity
     * with the code the server sent to the phone when it asks for one. Returns the Intent that opens
     * RootActivity.
     */
    public static Intent signIn(Application app, String account, String password, String phone) {
        behindTheCheck();
        DualAuthLoginActivity login = Robolectric.buildActivity(DualAuthLoginActivity.class,
                new Intent(app, DualAuthLoginActivity.class)).setup().get();
        // An account that does not match the phone pattern switches the screen to name sign-in
        // first. A phone number keeps the type the screen opens with.
        if (!RegExpConstants.PATTERN_PHONE.matcher(account).matches()) {
            click(login, R.id.switchLoginTypeTv);
        }
        type(login, R.id.loginNameEditText, account);
        type(login, R.id.passwordEditText, password);
        click(login, R.id.loginButton);
        Intent next = nextStarted(login);
        // Any screen other than the phone check ends the sign-in there, and its Intent is returned
        // as it is.
        if (!next.getComponent().getClassName().equals(LoginAuthPhoneActivity.class.getName())) {
            return next;
        }
        LoginAuthPhoneActivity phoneAuth = Robolectric.buildActivity(LoginAuthPhoneActivity.class, next).setup().get();
        // The code held before asking is kept, so the wait below accepts only a code sent after
        // this click, never one left from an earlier sign-in with the same phone.
        String earlier = server.lastSmsCode(phone);
        click(phoneAuth, R.id.acceptAuthCode);
        waitFor("the sign-in code", () -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(earlier));
        type(phoneAuth, R.id.captchaEditText, server.lastSmsCode(phone));
        click(phoneAuth, R.id.authPhoneSureBtn);
        // The Intent that follows the confirmed code is returned; the screen it names is not
        // started here.
        return nextStarted(phoneAuth);
    }
}
