/*
 * Checks that a file picked through the chooser reaches the server byte for byte. A UTF-8 text
 * file with a Chinese name is written to the chat's cache directory, and the file button is
 * clicked. The started intent must target LocalFileChooseActivity, and it is answered as if that
 * chooser returned the path. The server is then polled until it holds a document for the pair, and
 * those bytes must equal the ones written.
 */
package io.jalnetix.chat.activity;

import android.app.Activity;
import android.content.Intent;

import io.jalnetix.AppSteps;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier gives the screen 2000dp of height, so Robolectric lays out and binds many
 * more rows of the chat list than a default screen would.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp")
public class ChatActivityFileTest {

    @AfterClass
    public static void stopServer() {
        AppSteps.stopServer();
    }

    /**
     * A file chosen in LocalFileChooseActivity, its name in Chinese, is uploaded in
     * parts and sent to wangfang; the server holds the same bytes.
     */
    @Test
    public void aChosenFileReachesTheServerWithItsBytes() throws Exception {
        ChatActivity chat = ChatActivityTest.openWangfangsChatAfter("把周报发我");
        File report = new File(chat.getCacheDir(), "会议纪要.txt");
        byte[] bytes = "本周完成：接口联调；下周：上线".getBytes(StandardCharsets.UTF_8);
        // The file must exist before the result is delivered, because only its path travels in the
        // result intent.
        Files.write(report.toPath(), bytes);
        chat.onFileClick();
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(LocalFileChooseActivity.class.getName(), choose.getComponent().getClassName());
        Intent chosen = new Intent();
        // The result extra is an ArrayList of paths; the single path is wrapped so the list has
        // exactly one entry.
        chosen.putStringArrayListExtra("choose_file_list", new ArrayList<>(Collections.singletonList(report.getPath())));
        // Delivers RESULT_OK to the activity for the request it started, just as if the chooser
        // had returned.
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, chosen);
        // Polls because the upload runs off the test thread; lastDocument stays null until the
        // server has a document for this pair.
        AppSteps.waitFor("the file", () -> AppSteps.server.lastDocument(1002, 1003) != null);
        assertArrayEquals(bytes, AppSteps.server.lastDocument(1002, 1003));
    }
}
