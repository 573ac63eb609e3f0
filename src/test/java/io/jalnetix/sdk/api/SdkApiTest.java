/*
 * Exercises SdkApi end to end against a StubServer: module registration, the dialog list and
 * pushed messages, file upload and download through the transfer managers, a failing history load,
 * mention levels and path hashing. Setup is lazy and shared across tests. The first @Before starts
 * the server, has wangfang send lina a message through a SecondClient and initialises the SDK;
 * later runs return at once because server is already set. signInLina likewise signs in only once,
 * so the tests can run in any order. Results that arrive asynchronously are polled by the await
 * helpers, each trying up to 300 times with 100 ms sleeps, about 30 s, before it fails.
 */
package io.jalnetix.sdk.api;

import android.app.Application;
import android.content.Context;

import com.draranex.task.core.TaskResult;

import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.biz.dialog.DialogManager;
import io.jalnetix.sdk.api.biz.file.download.FileDownloadManager;
import io.jalnetix.sdk.api.biz.file.transfer.UploadConfig;
import io.jalnetix.sdk.api.biz.file.upload.FileTransferManager;
import io.jalnetix.sdk.api.biz.file.upload.UploadResult;
import io.jalnetix.sdk.api.biz.message.AtMeMessageService;
import io.jalnetix.sdk.api.biz.message.MessageManager;
import io.jalnetix.sdk.api.common.util.FileHelper2;
import io.jalnetix.sdk.dao.utils.HashUtils;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.dao.dialog.db.DialogDBManager;
import io.jalnetix.sdk.dao.dialog.model.Dialog;
import io.jalnetix.sdk.dao.dialog.model.Peer;
import io.jalnetix.sdk.dao.dialog.model.PeerType;
import io.jalnetix.sdk.dao.file.FileLocation;
import io.jalnetix.sdk.dao.message.model.AtMeMessage;
import io.jalnetix.sdk.dao.message.model.SuperAtLevel;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiSuperAtLevel;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.ApiUserOutPeer;
import io.jalnetix.sdk.data.rpc.RequestDoSuperAt;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.rpc.RequestStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.RequestValidatePassword;
import io.jalnetix.sdk.data.rpc.ResponseStartUsernameAuth;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import stubserver.SecondClient;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * SdkApi against stubs/server, started as MainApplication starts it. Its modules are process-wide
 * singletons, so the SDK is started once for the class; wangfang writes to lina before lina signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkApiTest {

    /**
     * Set by the first startSdk and never cleared while the class runs, so a non-null value means
     * the SDK has already been started.
     */
    private static StubServer server;
    /**
     * Turns true only after lina's first sign-in succeeds, so every later signInLina call returns
     * at once.
     */
    private static boolean signedIn;

    @Before
    public void startSdk() throws Exception {
        if (server != null) {
            return;
        }
        server = StubServer.start();
        // This message is sent before lina has signed in, so it can reach her only through the
        // dialog list she loads later, which the dialog test checks as one unread message.
        sendText("wangfang", "wangfang123", 1002, 81002, "你好");

        // As MainApplication.onCreate and initSdk do.
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefsHelper.initPrefs(app);
        // Errors that RxJava cannot deliver to any subscriber are logged through Logger2 instead
        // of going to RxJava's default handling.
        RxJavaPlugins.setErrorHandler(e -> Logger2.error("SdkApiTest", Logger2.getStackTraceText(e)));
        SdkSettings.getInstance().setPrimaryText("YOUR_APP_KEY");
        SdkSettings.getInstance().setSecondaryText("客服反馈");
        SdkApi.getInstance().initCommonSdk(app);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initStreamEmitsTrueOnceEveryModuleIsRegistered() {
        // The first value of the init stream must be true within 40 s, and at that point the test
        // expects 18 update processors to be registered.
        assertTrue(SdkApi.getInstance().getInitStream().timeout(40, TimeUnit.SECONDS).blockingFirst());
        assertEquals(18, UpdateProcessorManager.getInstance().getProcessorCount());
    }

    @Test
    public void signInListsTheServersDialogsWithTheirUnreadCounts() throws Exception {
        signInLina();

        Dialog wangfang = awaitDialog(1003);
        assertEquals("王芳", wangfang.getTitle());
        assertEquals(1, wangfang.getUnreadCount());
        assertEquals("你好", wangfang.getMessage().getText());
        // The "@我" dialog is put at the top of the list, just after the list is in the cache.
        for (int i = 0; i < 300 && DialogManager.getInstance().getDialogs().get(0).getPeer().getPeerId()
                != SdkSettings.getInstance().getAtMePeerId(); i++) {
            Thread.sleep(100);
        }
        assertEquals(SdkSettings.getInstance().getAtMePeerId(),
                DialogManager.getInstance().getDialogs().get(0).getPeer().getPeerId());
        // The list replaces what the dialog table held.
        Dialog stored = awaitStoredDialog(1003);
        // The stored count matches the cached one: a single unread message, the one wangfang sent
        // before sign-in.
        assertEquals(1, stored.getUnreadCount());

        // A message pushed while signed in reaches DialogManager and the dialog table.
        sendText("wangfang", "wangfang123", 1002, 81002, "在吗");
        // awaitStoredDialog polls on its own, so this loop only waits for the count to move from 1
        // to 2 after wangfang's second message.
        for (int i = 0; i < 300 && awaitStoredDialog(1003).getUnreadCount() != 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, awaitStoredDialog(1003).getUnreadCount());
        assertEquals(2, DialogManager.getInstance().getDialog(1003).getUnreadCount());
        assertEquals("在吗", DialogManager.getInstance().getDialog(1003).getMessage().getText());
    }

    @Test
    public void aFileUploadedThroughTheTransferTasksDownloadsAsTheSameBytes() throws Exception {
        signInLina();
        // As MessageManager.sendDocument uploads a document and ChatItemDocument downloads it again.
        Context context = UpdateDispatcher.getInstance().getContext();
        byte[] bytes = "会议纪要 meeting notes".getBytes(StandardCharsets.UTF_8);
        // The file is written into the SDK's files folder, and the same peer id, message id and
        // path are then passed to both observeUploadResult and continueUpload.
        File file = new File(FileHelper2.getFileDirPath(context), "notes.txt");
        Files.write(file.toPath(), bytes);
        String path = file.getPath();

        // Subscribing before continueUpload means the result cannot be missed; results of type 1
        // are skipped, and the first result of any other type completes the observer.
        TestObserver<TaskResult> upload = FileTransferManager.getInstance().observeUploadResult(1003, 7001L, path)
                .filter(result -> result.getResultType() != 1).firstElement().test();
        FileTransferManager.getInstance().continueUpload(1003, 7001L, path);
        upload.awaitDone(40, TimeUnit.SECONDS);
        // Type 2 is what this test takes as a finished upload, and only after that check is the
        // value cast to UploadResult to read its location.
        assertEquals(2, upload.values().get(0).getResultType());
        FileLocation location = ((UploadResult) upload.values().get(0)).getLocation();

        // The download reuses the file id and access hash from the upload's location, along with
        // the byte length and the MD5 of the uploaded file.
        String downloaded = FileDownloadManager.getInstance().startDownloadTask(1003, 7001L, location.getFileId(),
                location.getAccessHash(), "notes.txt", bytes.length, HashUtils.getFileMD5(new File(path)), false)
                .timeout(40, TimeUnit.SECONDS).blockingGet();
        // A different path shows that the download wrote a new file instead of handing back the
        // uploaded one, and the equal bytes show that the content survived the round trip.
        assertNotEquals(path, downloaded);
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded).toPath()));
    }

    @Test
    public void aFileOfTwoBlocksDownloadsAsTheSameBytes() throws Exception {
        // Block size plus 10 bytes needs two blocks: one full block and one of 10 bytes, so a
        // block size of 1000 would give 1010 bytes. Seed 1 makes the content the same on every
        // run.
        byte[] bytes = new byte[UploadConfig.getInstance().getBlockSize() + 10];
        new Random(1).nextBytes(bytes);
        FileLocation location = upload("blocks.bin", bytes);
        // No MD5 is passed here, unlike in the first file test.
        String downloaded = FileDownloadManager.getInstance().startDownloadTask(1003, 7001L, location.getFileId(),
                location.getAccessHash(), "blocks.bin", bytes.length, null, false).timeout(40, TimeUnit.SECONDS).blockingGet();
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded).toPath()));
    }

    @Test
    public void aFileDownloadedBesideAnOlderCopyGivesThePathOfTheNewCopy() throws Exception {
        byte[] bytes = "新版 plan".getBytes(StandardCharsets.UTF_8);
        FileLocation location = upload("plan.txt", bytes);
        Context context = UpdateDispatcher.getInstance().getContext();
        // A one-byte file called plan.txt is put in the folder before the download starts, so the
        // returned path must lead to the newly uploaded bytes and not to this older copy.
        Files.write(new File(FileHelper2.getFileDirPath(context), "plan.txt").toPath(), new byte[]{1});
        String downloaded = FileDownloadManager.getInstance().downloadFileObservable(context, 1003, 7001L, location.getFileId(),
                location.getAccessHash(), "plan.txt", bytes.length).timeout(40, TimeUnit.SECONDS).blockingGet();
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded).toPath()));
    }

    @Test
    public void aHistoryLoadThatFailsStillEndsTheLoadingSignal() {
        signInLina();
        // No user 4242 is stored, so its conversation can't be asked for.
        Peer stranger = new Peer(PeerType.PRIVATE, 4242);
        // Subscribing before either load starts lets the observer record every loading value that
        // peer 4242's subject emits across both failures.
        TestObserver<Boolean> loading = MessageManager.getInstance().getNormalChatSubject(4242).test();
        // Each load is awaited for up to 40 s and must end in a RuntimeException instead of
        // hanging.
        MessageManager.getInstance().loadMessageHistory(stranger).test().awaitDone(40, TimeUnit.SECONDS).assertError(RuntimeException.class);
        MessageManager.getInstance().loadMessageHistoryFromRpc(stranger).test().awaitDone(40, TimeUnit.SECONDS).assertError(RuntimeException.class);
        loading.assertValues(false, true, false, true);
    }

    /**
     * Wangfang makes her team message that mentions lina urgent while lina's "@ me" list holds it.
     */
    @Test
    public void aMentionMadeUrgentGetsItsLevelInTheMentionList() throws Exception {
        signInLina();
        // The team message names 1002, which is lina, as mentioned, so it should arrive in her @
        // me list.
        server.sendTeamText(1003, "周五前交周报", Collections.singletonList(1002));
        AtMeMessage mention = awaitMention("周五前交周报");
        // wangfang, on a fresh SecondClient, raises the mention to first level for lina, and finds
        // the message by the rid read from lina's own list.
        signedInClient("wangfang", "wangfang123").request(new RequestDoSuperAt(new ApiOutPeer(ApiPeerType.GROUP, 501, 85001),
                mention.getMessageRId(), Collections.singletonList(new ApiUserOutPeer(1002, 81002)), ApiSuperAtLevel.SUPERAT_FIRST_LEV));
        // The level stays null until the update reaches lina's list, and each awaitMention call
        // reads the list again.
        for (int i = 0; i < 300 && awaitMention("周五前交周报").getMessage().getSuperAtLevel() == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(SuperAtLevel.SUPERAT_FIRST_LEV, awaitMention("周五前交周报").getMessage().getSuperAtLevel());
    }

    @Test
    public void pathsThatDifferInTheirLastCharacterGetDifferentIds() {
        // The two paths differ only in their last character, so equal ids would mean that the hash
        // ignores it.
        assertNotEquals(HashUtils.generateAuth2Id("/files/a1"), HashUtils.generateAuth2Id("/files/a2"));
    }

    /**
     * Uploads the bytes as the named file of lina's files folder, as the first file test does, and gives its location.
     */
    private static FileLocation upload(String name, byte[] bytes) throws Exception {
        // Signs lina in only if no test has done so yet, so this helper works whichever test calls
        // it first.
        signInLina();
        String path = new File(FileHelper2.getFileDirPath(UpdateDispatcher.getInstance().getContext()), name).getPath();
        Files.write(new File(path).toPath(), bytes);
        TestObserver<TaskResult> upload = FileTransferManager.getInstance().observeUploadResult(1003, 7001L, path)
                .filter(result -> result.getResultType() != 1).firstElement().test();
        FileTransferManager.getInstance().continueUpload(1003, 7001L, path);
        upload.awaitDone(40, TimeUnit.SECONDS);
        return ((UploadResult) upload.values().get(0)).getLocation();
    }

    /**
     * Signs lina in once for the class, whichever test comes first.
     */
    private static void signInLina() {
        if (signedIn) {
            return;
        }
        AuthBizApi auth = AuthBizApi.getInstance();
        // Sign-in takes two calls in order: starting username auth must return
        // PASSWORD_VALIDATION, and only after that does validatePassword have to return LOGGED_IN.
        assertEquals(AuthState.PASSWORD_VALIDATION,
                auth.startUsernameAuth("lina", "secret", "Robolectric").timeout(40, TimeUnit.SECONDS).blockingGet());
        assertEquals(AuthState.LOGGED_IN,
                auth.validatePassword("lina", "lina123", null).timeout(40, TimeUnit.SECONDS).blockingGet());
        // Set only after both asserts pass, so if sign-in fails, the next test tries it again.
        signedIn = true;
    }

    /**
     * Polls DialogManager's cache up to 300 times, 100 ms apart, and after about 30 s fails with a
     * message naming the peer id.
     */
    private static Dialog awaitDialog(int peerId) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Dialog dialog = DialogManager.getInstance().getDialog(peerId);
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog for " + peerId);
    }

    private static AtMeMessage awaitMention(String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // Reads the whole @ me list again on each try and returns the first mention whose text
            // matches exactly.
            for (AtMeMessage mention : AtMeMessageService.getInstance().getAtMeMessages().timeout(40, TimeUnit.SECONDS).blockingGet()) {
                if (text.equals(mention.getMessage().getText())) {
                    return mention;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no mention " + text);
    }

    private static Dialog awaitStoredDialog(int peerId) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Dialog dialog = DialogDBManager.Companion.getInstance().queryDialogByPeerId(peerId);
            // The table reports a missing dialog as Dialog's NULL object rather than null, so the
            // loop compares against that object by reference.
            if (dialog != Dialog.Companion.getNULL()) {
                assertNotNull(dialog.getPeer());
                return dialog;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no stored dialog for " + peerId);
    }

    /**
     * wangfang signs in on a second app client (stubserver.SecondClient) and writes to uid toUid. That
     * client's sdk.core has no Android context and so cannot reconnect: each message is sent by a client
     * of its own, on a fresh connection.
     */
    private static void sendText(String userName, String password, int toUid, long toAccessHash, String text) throws Exception {
        // A System.nanoTime value fills the second field, so each send carries a different value
        // there.
        signedInClient(userName, password).request(new RequestSendMessage(new ApiOutPeer(ApiPeerType.PRIVATE, toUid, toAccessHash),
                System.nanoTime(), new ApiTextMessage(text, Collections.emptyList(), null), null, null));
    }

    private static SecondClient signedInClient(String userName, String password) throws Exception {
        SecondClient client = new SecondClient();
        // The start request returns the transaction hash that the password validation has to
        // carry; the password itself is sent as encoded bytes.
        ResponseStartUsernameAuth start = client.request(new RequestStartUsernameAuth(userName, 1, "YOUR_API_KEY",
                new byte[32], "Robolectric", "Asia/Shanghai", Collections.singletonList("zh"), null));
        client.request(new RequestValidatePassword(start.getTransactionHash(), ByteUtil.encodeString(password), null));
        return client;
    }
}
