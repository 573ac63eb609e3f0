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
import io.jalnetix.chat.view.ChatItemPicture;
import io.jalnetix.common.util.FileUtils;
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
     * Job 3 (picture): lina takes a photo in wangfang's chat and sends it, with its preview;
     * wangfang opens lina's chat and taps the picture, and the viewer shows that picture.
     */
    @Test
    public void aPictureAnotherUserSentOpensInTheViewer() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("发张图看看");
        Application app = chat.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        chat.onPhotographClick();
        Intent capture = AppSteps.nextStarted(chat);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(FileUtils.getImageSaveFile(), output.getLastPathSegment()));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        AppSteps.waitFor("the picture on the server", () -> AppSteps.server.lastDocument(1002, 1003) != null);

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
        AppSteps.waitFor("the picture in the viewer", () -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 160);
        assertEquals(120, ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight());
    }
}
