/*
 * Runs one shared CoreClient against an in-process stub server and checks its sign-in, typed
 * replies, pushed updates, error tags, reconnection and request timeouts. The server and client
 * are static and made only by the first @Before; every later test reuses both, and each test first
 * waits for a CREATED session. Tests that reset the core or stop the server must leave it able to
 * reach a session again, because JUnit does not fix the order of tests and the next one blocks on
 * that wait. The timeout test therefore restarts the server in its finally block.
 */
package io.jalnetix.sdk.core;

import android.app.Application;

import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.data.SessionStatus;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.core.mtproto.exception.RpcException;
import io.jalnetix.sdk.core.mtproto.exception.RpcTimeoutException;
import io.jalnetix.sdk.core.mtproto.handler.RpcHandler;
import io.jalnetix.sdk.core.mtproto.security.AuthAndTrustedKey;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.rpc.RequestSignOut;
import io.jalnetix.sdk.data.rpc.RequestStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.RequestValidatePassword;
import io.jalnetix.sdk.data.rpc.ResponseAuth;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.jalnetix.sdk.data.updates.UpdateMessage;
import io.reactivex.Maybe;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.observers.TestObserver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The core against stubs/server on the host and port of rest_config.properties. The core's handlers
 * are process-wide singletons, so the client is started once, as SdkApi starts it on a fresh
 * install: CoreSdk.init2 with no keys and no seq state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreClientTest {

    private static StubServer server;
    private static CoreClient client;

    @Before
    public void connect() throws Exception {
        // Runs on the first test only: later tests, including the one after the timeout test
        // replaces the server, keep the same client.
        if (server == null) {
            server = StubServer.start();
            client = CoreSdk.getInstance().init2(RuntimeEnvironment.getApplication(), new AuthAndTrustedKey(),
                    SeqAndState.NULL, 1200);
        }
        // Blocks for up to 30 seconds until a CREATED session status is seen; after a reset or a
        // server restart this is the wait for the new session, and it fails the test with a
        // timeout error if none comes.
        client.getSessionStatus2().filter(status -> status == SessionStatus.CREATED).timeout(30, TimeUnit.SECONDS)
                .blockingFirst();
    }

    @AfterClass
    public static void stopServer() {
        // Guards the case where no server was started, such as when the first @Before failed
        // before starting it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void signedInClientGetsTypedReplyAndPushedUpdate() {
        // From a fresh install with an empty key pair, a connected client is expected to hold an
        // auth key other than AuthKey.NULL, made with the stub server.
        assertEquals(ConnectionState.CONNECTED, client.getConnectionStatus2().blockingFirst());
        assertNotSame(AuthKey.NULL, client.getAuthKey2().blockingFirst());

        // Sign-in takes two requests: startAuth gets a transaction hash, and password validation
        // sends it with the password; the stub answers with user 1002.
        ResponseAuth auth = await(client.sendRequest(
                new RequestValidatePassword(startAuth("lina"), ByteUtil.encodeString("lina123"), null)));
        assertEquals(1002, auth.getUser().getId());

        client.startSyncState3();
        // Waits for a non-negative seq, so that state sync has a starting point before updates are
        // watched.
        client.getSeqAndState2().filter(seqAndState -> seqAndState.getSeq() >= 0).timeout(30, TimeUnit.SECONDS)
                .blockingFirst();
        // Subscribes before sending, so that the update pushed for this message is not missed.
        TestObserver<UpdateAndSeqAndState> updates = client.getUpdates2().test();

        ResponseSeqDate sent = await(client.sendRequest(new RequestSendMessage(
                new ApiOutPeer(ApiPeerType.PRIVATE, 1003, 81003), 42L,
                new ApiTextMessage("hello", Collections.emptyList(), null), null, null)));

        UpdateAndSeqAndState pushed = updates.awaitCount(1).values().get(0);
        // The seq in the send reply must match the seq that comes with the pushed update, and the
        // update must carry the same rid (42) and text.
        assertEquals(sent.getSeq(), pushed.getSeqAndState().getSeq());
        UpdateMessage message = (UpdateMessage) pushed.getUpdate();
        assertEquals(42L, message.getRid());
        assertEquals("hello", ((ApiTextMessage) message.getMessage()).getText());
    }

    @Test
    public void errorReplyFailsWithRpcExceptionOfItsTag() {
        TestObserver<ResponseAuth> reply = client.sendRequest(new RequestValidatePassword(startAuth("wangfang"),
                ByteUtil.encodeString("wrong"), null)).test();

        assertTrue(reply.awaitTerminalEvent(40, TimeUnit.SECONDS));
        // The failure is expected to be a CompositeException whose first inner exception is the
        // RpcException carrying the server's tag.
        CompositeException error = (CompositeException) reply.errors().get(0);
        RpcException rpcException = (RpcException) error.getExceptions().get(0);
        assertEquals("USERNAME_AND_PASSWORD_INVALID", rpcException.getErrorTag());
    }

    @Test
    public void notAuthorizedReplyFailsWithRpcExceptionOfItsTag() {
        // reset2 drops the signed-in state; the wait for a non-zero id different from the old one
        // confirms that a new session exists before sign-out is sent on it.
        long sessionId = client.getSessionId2().blockingFirst();
        CoreSdk.getInstance().reset2();
        client.getSessionId2().filter(id -> id != 0 && id != sessionId).timeout(30, TimeUnit.SECONDS).blockingFirst();

        TestObserver<ResponseVoid> reply = client.sendRequest(new RequestSignOut()).test();

        assertTrue(reply.awaitTerminalEvent(40, TimeUnit.SECONDS));
        CompositeException error = (CompositeException) reply.errors().get(0);
        assertEquals("USER_NOT_AUTHORIZED", ((RpcException) error.getExceptions().get(0)).getErrorTag());
    }

    @Test
    public void droppedConnectionIsReconnectedWithANewSession() {
        long sessionId = client.getSessionId2().blockingFirst();
        // skip(1) drops the state current at subscription, so only the transitions after the close
        // are recorded.
        TestObserver<ConnectionState> states = client.getConnectionStatus2().skip(1).test();

        CoreSdk.getInstance().closeConnection2();

        client.getSessionId2().filter(id -> id != 0 && id != sessionId).timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertEquals(Arrays.asList(ConnectionState.CLOSED, ConnectionState.CONNECTING, ConnectionState.CONNECTED),
                states.values());
        // A request on the new session still gets a reply.
        assertNotNull(startAuth("wangfang"));
    }

    @Test
    public void requestWithoutReplyInTimeFailsWithRpcTimeoutException() throws Exception {
        server.stop();
        try {
            TestObserver<ResponseStartUsernameAuth> reply = client.sendRequest(startUsernameAuth("lina")).test();

            // REQUEST_TIMEOUT is read as seconds here; the extra 10 seconds give the timeout room
            // to fire before the observer gives up.
            assertTrue(reply.awaitTerminalEvent(RpcHandler.REQUEST_TIMEOUT + 10, TimeUnit.SECONDS));
            CompositeException error = (CompositeException) reply.errors().get(0);
            // The timeout is expected as the second inner exception of the composite.
            assertTrue(error.getExceptions().get(1) instanceof RpcTimeoutException);
        } finally {
            // A new server holds none of the keys made with the old one, so the client starts over.
            CoreSdk.getInstance().reset2();
            // The next @Before waits for a session with this new server.
            server = StubServer.start();
        }
    }

    private static RequestStartUsernameAuth startUsernameAuth(String userName) {
        return new RequestStartUsernameAuth(userName, 1, "YOUR_API_KEY", new byte[32], "Robolectric",
                "Asia/Shanghai", Collections.singletonList("zh"), null);
    }

    /**
     * Returns the transaction hash that RequestValidatePassword takes for the same user.
     */
    private static String startAuth(String userName) {
        return await(client.sendRequest(startUsernameAuth(userName))).getTransactionHash();
    }

    private static <T> T await(Maybe<T> reply) {
        // Blocks for up to 40 seconds; blockingGet gives null if the Maybe completes without a
        // value.
        return reply.timeout(40, TimeUnit.SECONDS).blockingGet();
    }
}
