/*
 * Two picture tests. The first drives the camera: the CAMERA permission is granted and the capture
 * intent's EXTRA_OUTPUT uri names the file. A 160x120 JPEG is written under
 * FileUtils.getImageSaveFile with that name, and the result is delivered so the chat uploads it.
 * Then the receiver signs in, opens the chat with 1002, taps the picture row and checks the
 * viewer's bitmap size. The second builds a TEXTMUTIIMAGE message directly and checks how
 * ChatItemGeneralAndImage places pictures at their :id: markers between text pieces. picture makes
 * images whose thumbnail needs no download.
 */
package io.jalnetix.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.approve.ApproveSteps;
import io.jalnetix.chat.view.ChatItemGeneral;
import io.jalnetix.chat.view.ChatItemGeneralAndImage;
import io.jalnetix.chat.view.ChatItemPicture;
import io.jalnetix.common.util.FileUtils;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.file.ImageLocation;
import io.jalnetix.sdk.dao.message.model.ImageWithThumb;
import io.jalnetix.sdk.dao.message.model.Message;
import io.jalnetix.sdk.dao.message.model.MessageType;
import io.jalnetix.sdk.dao.message.model.TextMutiImage;
import io.jalnetix.vote.VoteSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signs in lina, then wangfang, so it has its own class.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityPictureTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * Lina takes a photo in wangfang's chat and sends it, with its preview;
     * wangfang opens lina's chat and taps the picture, and the viewer shows that picture.
     */
    @Test
    public void aPictureAnotherUserSentOpensInTheViewer() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("发张图看看");
        Application app = chat.getApplication();
        // Granted before the click, so that the next started activity is expected to be the
        // capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chat.onPhotographClick();
        Intent capture = AppSteps.nextStarted(chat);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Written where the activity told the camera to save: the image save directory plus the
        // uri's last path segment. The odd 160x120 size lets the viewer check identify this very
        // picture.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(FileUtils.getImageSaveFile(), output.getLastPathSegment()));
        // Data is null, as a camera returns when EXTRA_OUTPUT was given; the activity reads the
        // file it named.
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        AppSteps.waitFor("the picture on the server", () -> AppSteps.server.lastDocument(1002, 1003) != null);

        // Switches the signed-in account to the picture's receiver, so the chat below is seen from
        // the other side.
        VoteSteps.signInAs(app, "wangfang");
        ChatActivity received = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("dialog_to_chat_peer_id", 1002L)).setup().get();
        RecyclerView rows = received.findViewById(R.id.chatRecyclerView);
        AppSteps.waitFor("the picture in the chat", () -> ApproveSteps.find(rows, ChatItemPicture.class) != null);
        ApproveSteps.find(rows, ChatItemPicture.class).performClick();
        Intent open = AppSteps.nextStarted(received);
        assertEquals(ShowSavePicture.class.getName(), open.getComponent().getClassName());

        ShowSavePicture viewer = Robolectric.buildActivity(ShowSavePicture.class, open).setup().get();
        ImageView shown = viewer.findViewById(R.id.iv_picture);
        // Waits for a real bitmap 160 wide, because a placeholder drawable may show first; the
        // height is then checked to match the written 120.
        AppSteps.waitFor("the picture in the viewer", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(120, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }

    /**
     * A text with two pictures whose markers come in another order than the picture list shows
     * each picture at its own marker, between the texts.
     */
    @Test
    public void picturesInATextShowAtTheirMarkers() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("两张图");
        // The markers name image 11 first, then 22.
        Message message = new Message("先看:11:再看:22:", MessageType.TEXTMUTIIMAGE);
        message.setSenderUid(1003);
        // The list holds 22 before 11, the reverse of the markers, so a row that placed pictures
        // by list position would fail the checks below.
        message.setTextMutiImage(new TextMutiImage(Arrays.asList(picture(22, 2200), picture(11, 1100))));

        ChatItemGeneralAndImage row = new ChatItemGeneralAndImage(chat);
        row.setPeer(new Peer(PeerType.PRIVATE, 1003));
        row.doShow(message);
        // Four children: text, picture, text, picture. Nothing follows the last marker, so no
        // fifth child is added.
        assertEquals(4, row.getChildCount());
        assertEquals("先看", ((ChatItemGeneral) row.getChildAt(0)).getText().toString());
        // The tag holds the file id: marker :11: gives image 11, built with file 1100, so 1100L.
        assertEquals(1100L, ((ChatItemPicture) row.getChildAt(1)).getTag());
        assertEquals("再看", ((ChatItemGeneral) row.getChildAt(2)).getText().toString());
        assertEquals(2200L, ((ChatItemPicture) row.getChildAt(3)).getTag());
    }

    /**
     * Builds a 160x120 picture whose image id names its marker and whose file id ends up as the
     * row's tag.
     */
    private static ImageWithThumb picture(long imageId, long fileId) {
        ImageLocation location = new ImageLocation();
        // state 5: the thumbnail failed before, so no download starts
        location.setFileLocation(new FileLocation(fileId, 1L, 5));
        location.setWidth(160);
        location.setHeight(120);
        return new ImageWithThumb(imageId, location, null);
    }
}
