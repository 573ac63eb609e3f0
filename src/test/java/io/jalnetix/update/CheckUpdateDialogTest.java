/*
 * Checks the forced update flow. Before any test runs, the test server publishes release 101 with
 * its notes; the sign-in screen is then opened and shows the checkUpdate dialog fragment. The test
 * reads the dialog's version and notes, starts the download and takes the installer Intent. It
 * then opens the downloaded package as a zip to find its release.json. The dialog helper looks the
 * fragment up by tag each time, because it may be gone once the download ends.
 */
package io.jalnetix.update;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.login.DualAuthLoginActivity;
import io.jalnetix.retrofitsdk.object.AppUpdateInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateDialogTest {

    /**
     * The server publishes release 101 (the app is 100), an update it forces, before the app starts
     * and asks for the last version.
     */
    @BeforeClass
    public static void publishRelease() throws Exception {
        AppSteps.startServer();
        // The server must hold the release before the activity starts and checks for a version, so
        // it is published in BeforeClass rather than in the test.
        AppSteps.server.publishRelease("101", "修复了若干问题", true);
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The update dialog shows the offered version; starting it downloads the release package
     * (the dialog shows its progress, then closes) and opens the installer on the file.
     */
    @Test
    public void theOfferedUpdateIsDownloadedAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DualAuthLoginActivity screen = Robolectric.buildActivity(DualAuthLoginActivity.class,
                new Intent(app, DualAuthLoginActivity.class)).setup().get();
        // The dialog appears only after the version check answers, so both its presence and its
        // visibility are awaited.
        AppSteps.waitFor("the update dialog", () -> dialog(screen) != null && dialog(screen).isVisible());
        View shown = dialog(screen).getView();
        assertEquals(app.getString(R.string.check_update_dialog_new_version_name, "101"),
                ((TextView) shown.findViewById(R.id.updateNewVersionTV)).getText().toString());
        assertEquals("修复了若干问题", ((TextView) shown.findViewById(R.id.updateContentTV)).getText().toString());

        shown.findViewById(R.id.startUpdateBtnTv).performClick();
        // The loading view is visible right after the click, before nextStarted waits for the
        // installer Intent.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.updateLoadingView).getVisibility());
        Intent install = AppSteps.nextStarted(screen);

        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Either no fragment or a hidden one counts as closed.
        assertTrue(dialog(screen) == null || !dialog(screen).isVisible());
        // Only the version name 101 is filled in; the same path helper the app uses locates the
        // file the download wrote.
        File apk = new File(FileUtils.getNewVersionApkFilePath(app, new AppUpdateInfo("101", null, null)));
        try (ZipFile zip = new ZipFile(apk)) {
            String release = new String(zip.getInputStream(zip.getEntry("release.json")).readAllBytes(),
                    StandardCharsets.UTF_8);
            // The release text is the failure message, so a mismatch shows what the package
            // contains.
            assertTrue(release, release.contains("\"versionName\":\"101\""));
        }
    }

    private static Fragment dialog(DualAuthLoginActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag("checkUpdate");
    }
}
