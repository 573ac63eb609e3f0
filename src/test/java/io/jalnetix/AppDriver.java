/*
 * Runs one JUnit method under Robolectric from a plain main, then records the screen that method
 * reaches. main passes its two arguments to show through system properties, because JUnitCore
 * gives a test no parameters. show starts the server and the application through AppSteps and
 * opens the launcher, the sign-in screen or the signed-in root screen. It then lets the main
 * looper run for three seconds and hands the activity to write. write gathers the decor views of
 * the activity and of its shown dialogs once, with the activity's window first, and both
 * collectTexts and screenshot read that same list.
 */
package io.jalnetix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.jalnetix.login.DualAuthLoginActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The README start: runs the program under Robolectric as the host loads it (the manifest's
 * application and launcher activity), with stubs/server in-process, and writes what the screen
 * shows: its visible texts to the file named by the first argument and a PNG screenshot beside it.
 * Robolectric's package has no certificate, so it is given one that is not the expected one and
 * the launcher stops at its signature check. A second argument starts behind the check instead:
 * DualAuthLoginActivity, or RootActivity after signing in the seeded user zhangwei.
 * <p>
 * mvn -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.classpathScope=test
 * -Dexec.mainClass=io.jalnetix.AppDriver -Dexec.args="target/screen.txt [DualAuthLoginActivity|RootActivity]"
 * <p>
 * Not a test: its name is not one the default test run picks up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppDriver {

    public static void main(String[] args) {
        // The output path defaults to target/screen.txt and the start to an empty string, which
        // show reads as the launcher. show reads both back with System.getProperty, so they must
        // be set before the run.
        System.setProperty("appdriver.out", args.length > 0 ? args[0] : "target/screen.txt");
        System.setProperty("appdriver.start", args.length > 1 ? args[1] : "");
        // As the test run's surefire argLine sets them.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Set before the run starts, so that Netty finds them when its classes first load in this
        // JVM.
        System.setProperty("io.netty.allocator.type", "unpooled");
        System.setProperty("io.netty.noPreferDirect", "true");
        // Request.method runs only show, but with its class's runner and annotations, so the
        // Robolectric environment, native graphics and lazy application apply here as they do in a
        // test run.
        List<Failure> failures = new JUnitCore().run(Request.method(AppDriver.class, "show")).getFailures();
        for (Failure failure : failures) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when show passed; System.exit ends the JVM even if other
        // threads are still running.
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        // The application is created here, after the server is up, because the class loads it
        // lazily.
        Application app = AppSteps.startApp();
        try {
            // The certificate is given before any activity starts, so the launcher's signature
            // check sees it from its first run.
            AppSteps.giveForeignCertificate(app);
            String start = System.getProperty("appdriver.start");
            Activity activity;
            if (start.isEmpty()) {
                // The launcher is resolved from the manifest as the host would resolve it, not
                // named in code. Its class is loaded by name, and setup() takes it through create,
                // start and resume until it is visible.
                Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                        .asSubclass(Activity.class), launch).setup().get();
            } else if (start.equals("DualAuthLoginActivity")) {
                // The sign-in screen is opened directly, so behindTheCheck first sets what the
                // launcher would have set.
                AppSteps.behindTheCheck();
                activity = Robolectric.buildActivity(DualAuthLoginActivity.class,
                        new Intent(app, DualAuthLoginActivity.class)).setup().get();
            } else if (start.equals("RootActivity")) {
                // signIn drives the sign-in screens against the server and returns the Intent they
                // built, so RootActivity opens with the extras a real sign-in gives it.
                Intent root = AppSteps.signIn(app, "zhangwei", "zhangwei123", "13800000001");
                activity = Robolectric.buildActivity(RootActivity.class, root).setup().get();
            } else {
                // Any other value fails the run, and the finally block still stops the server.
                throw new IllegalArgumentException("starts at DualAuthLoginActivity or RootActivity, not " + start);
            }
            // Lets the screen's first requests come back before it is recorded.
            long until = System.currentTimeMillis() + 3000;
            // waitFor runs the main looper between checks, so results posted from other threads
            // reach the screen. The condition here is only the clock, so this always waits about
            // three seconds and stays far below waitFor's 40-second limit.
            AppSteps.waitFor("the screen to settle", () -> System.currentTimeMillis() > until);
            write(activity, new File(System.getProperty("appdriver.out")));
        } finally {
            // The server is stopped whether or not the screen was written, so its port is free for
            // the next run.
            AppSteps.stopServer();
        }
    }

    private static void write(Activity activity, File out) throws Exception {
        List<View> windows = new ArrayList<>();
        // The activity's window goes first, because screenshot sizes the picture from
        // windows.get(0).
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shadow's list holds every dialog shown during the run, so only those still
            // showing are recorded.
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        // The text starts with the activity's class name, then has one line per visible text, in
        // view-tree order, window by window.
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        for (View window : windows) {
            collectTexts(window, text);
        }
        // The regex drops only the file name's last extension: target/screen.txt gives
        // target/screen.png, and out/screen gives out/screen.png. Because of [^./], a dot in a
        // directory name such as out.d/screen is never taken as an extension.
        File png = new File(out.getPath().replaceAll("\\.[^./]*$", "") + ".png");
        // getParentFile is null for a bare file name, which is then written to the working
        // directory.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        Files.write(out.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        try (OutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on it.
            screenshot(windows).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.print(text);
        System.out.println("written: " + out + ", " + png);
    }

    private static void collectTexts(View view, StringBuilder text) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence shown = textView.getText();
            // An empty EditText contributes its hint instead, as the screen shows the hint then.
            // An empty TextView with no hint adds no line.
            if (shown.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                shown = textView.getHint();
            }
            if (shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), text);
            }
        }
    }

    /**
     * The activity's window, with each shown dialog's window drawn centred over it.
     */
    private static Bitmap screenshot(List<View> windows) {
        // The picture takes the laid-out size of the activity's window; a window of zero width or
        // height makes createBitmap throw.
        View main = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so a window with a transparent background does not leave
        // transparent pixels in the PNG.
        canvas.drawColor(Color.WHITE);
        main.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            // Each dialog first dims everything drawn so far with translucent black, then is drawn
            // centred. For example, a 1080-wide window and an 800-wide dialog give an x offset of
            // (1080 - 800) / 2 = 140.
            canvas.drawColor(0x66000000);
            // save and restore keep one dialog's translation from adding to the next dialog's.
            canvas.save();
            canvas.translate((main.getWidth() - window.getWidth()) / 2f, (main.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
