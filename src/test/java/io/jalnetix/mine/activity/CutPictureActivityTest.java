/*
 * Runs the avatar crop flow end to end. A blank PNG written to the app's cache is handed to
 * CutPictureActivity and the confirm button is pressed. The test then waits for the test server to
 * hold the uploaded bytes, compares them with the single file saved under
 * FileUtils.getImageSaveFile, and finally opens the profile screen to see an image load. Each test
 * signs in first, and the server is stopped after the class.
 */
package io.jalnetix.mine.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.util.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CutPictureActivityTest {

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = AppSteps.startApp();
        // The account signed in here is the one whose avatar is read back from the server under id
        // 1002 below.
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
    }

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The cropped picture is uploaded and becomes the user's avatar on the server; the profile
     * then shows it as an image.
     */
    @Test
    public void theCroppedPictureBecomesTheAvatar() throws Exception {
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300x300 ARGB_8888 bitmap compressed as PNG gives the crop screen a real image file
            // to load. The quality 100 has no effect, because PNG is lossless.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture is passed by its file path, not as a bitmap, under the "cutPictureBitmap"
        // key, and the "choose_head_image" flag is set to true.
        Intent intent = new Intent(app, CutPictureActivity.class).putExtra("cutPictureBitmap", picture.getPath())
                .putExtra("choose_head_image", true);
        CutPictureActivity crop = Robolectric.buildActivity(CutPictureActivity.class, intent).setup().get();
        AppSteps.click(crop, R.id.mineCutPictureSureBtn);
        // Confirming finishes the screen at once, but the upload completes later, so the server is
        // polled instead of checked right away.
        assertTrue(crop.isFinishing());

        AppSteps.waitFor("the avatar on the server", () -> AppSteps.server.avatarBytes(1002) != null);
        // Exactly one file is expected in the save directory, so any second file there fails the
        // length check.
        File[] crops = FileUtils.getImageSaveFile().listFiles();
        assertEquals(1, crops.length);
        // Byte-for-byte equality shows that the server holds exactly the crop saved on the device.
        assertArrayEquals(Files.readAllBytes(crops[0].toPath()), AppSteps.server.avatarBytes(1002));
        MinePersonalProfilesActivity profile = Robolectric.buildActivity(MinePersonalProfilesActivity.class,
                new Intent(app, MinePersonalProfilesActivity.class)).setup().get();
        ImageView avatar = profile.findViewById(R.id.minePensonalProfilesAvatarAv);
        // The avatar loads asynchronously, so the test waits until the ImageView has a drawable
        // instead of asserting right after setup.
        AppSteps.waitFor("the avatar on the profile", () -> avatar.getDrawable() != null);
    }
}
