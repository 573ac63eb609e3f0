/*
 * Covers the team profile editor: both tests sign in, open it for the team, and follow each edit
 * into the screen it starts. The first test edits the name twice. An empty name must keep the name
 * screen open and leave the stored name unchanged; a real name then closes it. It then edits the
 * description, and the profile is awaited for each new value. The second test fakes the camera by
 * writing a JPEG where the camera intent asked, returns its result, crops it, and waits for the
 * team to hold an avatar.
 */
package io.jalnetix.contacts.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.contacts.ContactsSteps;
import io.jalnetix.mine.activity.CutPictureActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ContactsEditTeamProfilesActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * The owner renames the team and rewrites its description from its profile page,
     * which then shows the server's new values; an empty name is refused on the name screen.
     */
    @Test
    public void editsTheTeamsNameAndDescriptionAndRefusesAnEmptyName() throws Exception {
        ContactsSteps.signIn();
        ContactsEditTeamProfilesActivity profiles = ContactsSteps.open(ContactsEditTeamProfilesActivity.class,
                "edit_team_profiles_key", ContactsSteps.TEAM);
        ContactsSteps.waitForText(profiles, R.id.minePersonalProfilesNickTv, "项目组");
        assertEquals("项目组的日常沟通", ContactsSteps.text(profiles, R.id.teamProfilesDescribeTV));

        AppSteps.click(profiles, R.id.minePersonalProfilesNickRl);
        ContactsEditTeamNameActivity name = Robolectric.buildActivity(ContactsEditTeamNameActivity.class,
                AppSteps.nextStarted(profiles)).setup().get();
        EditText nameField = name.findViewById(R.id.contactsEditTeamNameEt);
        // The field is filled from the team's data after the screen opens, so its current value is
        // awaited before it is cleared.
        AppSteps.waitFor("the current name", () -> "项目组".equals(nameField.getText().toString()));
        nameField.setText("");
        // Saving with an empty name must leave the screen open, not finishing.
        AppSteps.click(name, R.id.toolbarFunctionTV);
        assertFalse(name.isFinishing());
        // ContactsSteps.community reads the team's stored record, which must still carry the old
        // name after the refused save.
        assertEquals("项目组", ContactsSteps.community(ContactsSteps.TEAM).getName());
        nameField.setText("新项目组");
        AppSteps.click(name, R.id.toolbarFunctionTV);
        // Saving a real name finishes the screen. isFinishing itself serves as the waitFor check.
        AppSteps.waitFor("the name screen to close", name::isFinishing);
        ContactsSteps.waitForText(profiles, R.id.minePersonalProfilesNickTv, "新项目组");

        AppSteps.click(profiles, R.id.teamProfilesDescribeRl);
        ContactsEditTeamDiscribeActivity describe = Robolectric.buildActivity(ContactsEditTeamDiscribeActivity.class,
                AppSteps.nextStarted(profiles)).setup().get();
        EditText describeField = describe.findViewById(R.id.contactsEditTeamDiscribeEt);
        AppSteps.waitFor("the current description", () -> "项目组的日常沟通".equals(describeField.getText().toString()));
        describeField.setText("每周一例会");
        AppSteps.click(describe, R.id.toolbarFunctionTV);
        // Whether the description screen closes is not checked; only the profile's new text is
        // awaited.
        ContactsSteps.waitForText(profiles, R.id.teamProfilesDescribeTV, "每周一例会");
    }

    /**
     * The avatar: a photo taken from the profile's avatar menu is cropped and becomes the
     * team's avatar on the server, which the app then holds.
     */
    @Test
    public void aTakenPhotoBecomesTheTeamsAvatar() throws Exception {
        ContactsSteps.signIn();
        // Granted on the application's shadow before the profile opens, so the camera choice can
        // start the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ContactsEditTeamProfilesActivity profiles = ContactsSteps.open(ContactsEditTeamProfilesActivity.class,
                "edit_team_profiles_key", ContactsSteps.TEAM);
        AppSteps.click(profiles, R.id.minePersonalProfilesAvatarRl);
        // The avatar menu is a DialogFragment tagged with the profile activity's class name. Its
        // options are a RecyclerView that needs measure and layout before it has child rows to
        // click.
        RecyclerView options = ((DialogFragment) profiles.getSupportFragmentManager()
                .findFragmentByTag(ContactsEditTeamProfilesActivity.class.getName())).getDialog()
                .findViewById(R.id.durationTimeRV);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1920);
        // Child 0 is taken as the camera option. The next started intent must then carry the
        // output URI in EXTRA_OUTPUT.
        options.getChildAt(0).performClick();
        Intent camera = AppSteps.nextStarted(profiles);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs under Robolectric, so a 200 by 200 JPEG is written in its place. It goes
        // into FileUtils.getImageSaveFile, named by the output URI's last path segment.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getImageSaveFile(), photo.getLastPathSegment()))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with no data for the camera intent, as a camera that wrote to
        // EXTRA_OUTPUT would. The profile must then start the crop screen.
        shadowOf(profiles).receiveResult(camera, Activity.RESULT_OK, null);

        CutPictureActivity crop = Robolectric.buildActivity(CutPictureActivity.class,
                AppSteps.nextStarted(profiles)).setup().get();
        View frame = crop.findViewById(R.id.mineCutPictureCIL);
        // The crop frame needs a size, here 1080 square, before the confirm button is tapped.
        frame.measure(0, 0);
        frame.layout(0, 0, 1080, 1080);
        AppSteps.click(crop, R.id.mineCutPictureSureBtn);
        // Only that the team now holds some avatar is checked, not which one.
        AppSteps.waitFor("the new avatar", () -> ContactsSteps.community(ContactsSteps.TEAM).getAvatar() != null);
    }
}
