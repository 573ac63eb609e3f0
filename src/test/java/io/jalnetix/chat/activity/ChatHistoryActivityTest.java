/*
 * Checks that HistoryPicAdapter keeps a recycled picture cell bound to its newest item. A cell is
 * first bound to a picture whose thumbnail must be downloaded, then rebound to one with an
 * embedded thumbnail, and the late end of the first download must not change its background.
 * Writing the old thumbnail file beforehand makes that download end at once, and a subscription on
 * its task signals the end.
 */
package io.jalnetix.chat.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import io.jalnetix.AppSteps;
import io.jalnetix.R;
import io.jalnetix.chat.adapter.HistoryPicAdapter;
import io.jalnetix.chat.connection.ChatHistoryPicBean;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.dao.message.model.FastThumb;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatHistoryActivityTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A picture cell still downloading its thumbnail is reused for a picture with an embedded
     * thumbnail; when the old download ends, the cell still shows the new picture.
     */
    @Test
    public void aReusedPictureCellKeepsItsOwnPicture() throws Exception {
        Application app = AppSteps.startApp();
        AppSteps.signIn(app, "lina", "lina123", "13800000002");
        // The history screen is opened for peer 501 with its group hash. The activity then serves
        // as the adapter's context and as the source of the file directory.
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class,
                new Intent(app, ChatHistoryActivity.class).putExtra("comm id key", "501").putExtra("peer_id_key", 501)
                        .putExtra("group_hash_key", 85001L)).setup().get();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 40 by 30 JPEG serves as both the file on disk and the embedded thumbnail, and
        // its byte count serves as each bean's size.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ChatHistoryPicBean downloading = picture(9901, null, jpeg.size());
        // the old item's thumbnail is on disk already, so its download ends at once
        Files.write(new File(FileHelper2.getFileDirPath(history), "thumbnail9901").toPath(), jpeg.toByteArray());
        ChatHistoryPicBean embedded = picture(9902, new FastThumb(40, 30, jpeg.toByteArray()), jpeg.size());
        HistoryPicAdapter adapter = new HistoryPicAdapter(new ArrayList<>(Arrays.asList(downloading, embedded)), history);
        AtomicBoolean ended = new AtomicBoolean();
        // Subscribed before the cell binds, so the end is not missed. The key is "thumbnail" plus
        // the title, "thumbnail9901", the same name as the file written above; results of type 2
        // or 3 set the flag.
        FileDownloadManager.getInstance().observeFileTask(9901, "thumbnail" + downloading.getTitle())
                .filter(result -> result.getResultType() == 2 || result.getResultType() == 3).subscribe(result -> ended.set(true));

        FrameLayout parent = new FrameLayout(history);
        // Binding position 0 with no old view creates the cell and starts the 9901 download.
        // Rebinding position 1 into that same cell is what a scrolling list does.
        View cell = adapter.getView(0, null, parent);
        adapter.getView(1, cell, parent);
        Drawable shown = cell.findViewById(R.id.chatHistoryPicItemIV).getBackground();
        AppSteps.waitFor("the old download's end", ended::get);
        // Idling the main looper runs any work the finished download posted, which is what could
        // replace the background.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, cell.findViewById(R.id.chatHistoryPicItemIV).getBackground());
    }

    /**
     * The file id fills minId, endTime and title, so the title yields the download key. The size
     * goes into status.
     */
    private static ChatHistoryPicBean picture(long fileId, FastThumb thumb, int size) {
        ChatHistoryPicBean picture = new ChatHistoryPicBean();
        picture.setThumb(thumb);
        picture.setCount(501);
        picture.setMinId(fileId);
        picture.setMaxId(1L);
        picture.setEndTime(fileId);
        picture.setTitle(String.valueOf(fileId));
        picture.setStatus(size);
        return picture;
    }
}
