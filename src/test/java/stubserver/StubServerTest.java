/*
 * Exercises the stub server through the app's real SDK. The first test walks zhangwei's sign-in
 * through password, then SMS code, checking each refusal's error tag. The second signs lina in on
 * the app's client and wangfang on a SecondClient. It then checks that a message from wangfang is
 * pushed to lina and stored in both histories. await and rpcError turn a reply into its value or
 * into its RpcException, each with a 40-second limit.
 */
package stubserver;

import android.app.Application;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.api.biz.auth.AuthBizApi;
import io.jalnetix.sdk.api.common.util.SharedPrefsHelper;
import io.jalnetix.sdk.api.data.auth.AuthState;
import io.jalnetix.sdk.api.data.auth.TwoFactorTicket;
import io.jalnetix.sdk.common.util.ByteUtil;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.mtproto.data.SessionStatus;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.core.mtproto.exception.RpcException;
import io.jalnetix.sdk.data.ApiMessageContainer;
import io.jalnetix.sdk.data.ApiOutPeer;
import io.jalnetix.sdk.data.ApiPeerType;
import io.jalnetix.sdk.data.ApiTextMessage;
import io.jalnetix.sdk.data.rpc.RequestGetState;
import io.jalnetix.sdk.data.rpc.RequestLoadHistory;
import io.jalnetix.sdk.data.rpc.RequestSendMessage;
import io.jalnetix.sdk.data.rpc.RequestStartUsernameAuth;
import io.jalnetix.sdk.data.rpc.RequestValidatePassword;
import io.jalnetix.sdk.data.rpc.ResponseSeqDate;
import io.jalnetix.sdk.data.rpc.ResponseStartUsernameAuth;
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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * stubs/server through the app's own client: SdkApi started as MainApplication starts it, AuthBizApi called as the
 * login screens call it. The SDK's handlers are process-wide singletons, so it is started once per class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StubServerTest {

    /**
     * Static and shared by all tests; null until the first connect, which is how connect knows to
     * start everything.
     */
    private static StubServer server;
    private static CoreClient client;

    @Before
    public void connect() throws Exception {
        if (server == null) {
            server = StubServer.start();
            SharedPrefsHelper.initPrefs(RuntimeEnvironment.getApplication());
            SdkApi.getInstance().initCommonSdk(RuntimeEnvironment.getApplication());
            client = SdkApi.getInstance().getSdkCore();
        }
        // Runs before every test, not only the first: the test waits until the session status is
        // CREATED, and fails with a timeout after 30 seconds.
        client.getSessionStatus2().filter(status -> status == SessionStatus.CREATED).timeout(30, TimeUnit.SECONDS)
                .blockingFirst();
    }

    @AfterClass
    public static void stopServer() {
        SdkApi.getInstance().resetSDK();
        server.stop();
    }

    @Test
    public void signInNeedsTheRightPasswordThenThePhoneCode() {
        AuthBizApi auth = AuthBizApi.getInstance();
        // Starting with a username only tells the client that a password check comes next.
        assertEquals(AuthState.PASSWORD_VALIDATION, await(auth.startUsernameAuth("zhangwei", "imei", "Robolectric")));
        // rpcError is used because a refusal arrives as the Maybe's error, not as a value.
        assertEquals("USERNAME_AND_PASSWORD_INVALID",
                rpcError(auth.validatePassword("zhangwei", "zhangwei321", null)).getErrorTag());

        // The right password still fails: the NEED_TWO_FACTOR refusal carries the data from which
        // the ticket, with its masked phone and transaction hash, is read.
        RpcException needCode = rpcError(auth.validatePassword("zhangwei", "zhangwei123", null));
        assertEquals("NEED_TWO_FACTOR", needCode.getErrorTag());
        TwoFactorTicket ticket = TwoFactorTicket.fromApi(needCode.getData());
        assertEquals("138****0001", ticket.getPhone());
        // As DualAuthLoginActivity hands the ticket on to LoginAuthPhoneActivity.
        auth.saveTransactionHash(ticket.getTransactionHash());
        assertTrue(await(auth.sendTwoFactorSms(ticket.getPhone())));
        // The server records the last code it sent under the full phone number, while the ticket
        // shows only the masked one.
        String code = server.lastSmsCode("13800000001");
        assertEquals("SMS_CODE_INVALID", rpcError(auth.validateSms(ticket.getPhone(),
                code.equals("000000") ? "111111" : "000000", null)).getErrorTag());

        assertEquals(AuthState.LOGGED_IN, await(auth.validateSms(ticket.getPhone(), code, null)));
        // 1001 is zhangwei's user id on the stub server.
        assertEquals(1001, SharedPrefsHelper.getCurrentUserId());
        // GetState is answered only on a signed-in auth key.
        await(client.request(new RequestGetState(Collections.emptyList())));
    }

    @Test
    public void messageReachesTheOtherSignedInClientAndIsInBothHistories() throws Exception {
        await(AuthBizApi.getInstance().startUsernameAuth("lina", "imei", "Robolectric"));
        // lina's password alone gives LOGGED_IN, with no second factor, unlike zhangwei's.
        assertEquals(AuthState.LOGGED_IN, await(AuthBizApi.getInstance().validatePassword("lina", "lina123", null)));
        client.startSyncState3();
        // Waiting for a sequence of 0 or more shows the client holds its sync state before updates
        // are watched.
        client.getSeqAndState2().filter(seqAndState -> seqAndState.getSeq() >= 0).timeout(30, TimeUnit.SECONDS)
                .blockingFirst();
        // Subscribing before wangfang sends makes sure the TestObserver records the pushed update
        // rather than missing it.
        TestObserver<UpdateAndSeqAndState> updates = client.getUpdates2().test();
        SecondClient wangfang = new SecondClient();
        ResponseStartUsernameAuth start = wangfang.request(new RequestStartUsernameAuth("wangfang", 1, "YOUR_API_KEY",
                new byte[32], "Robolectric", "Asia/Shanghai", Collections.singletonList("zh"), null));
        // The transaction hash from starting the auth ties the password check to this sign-in.
        wangfang.request(new RequestValidatePassword(start.getTransactionHash(),
                ByteUtil.encodeString("wangfang123"), null));
        wangfang.startSyncState3();

        // The peer is lina, 1002, with her access hash, and 7 is the random id on which both
        // histories are later matched.
        ResponseSeqDate sent = wangfang.request(new RequestSendMessage(new ApiOutPeer(ApiPeerType.PRIVATE, 1002, 81002),
                7L, new ApiTextMessage("你好", Collections.emptyList(), null), null, null));

        // awaitCount waits a bounded time for one update; if none has come, get(0) fails the test.
        UpdateMessage pushed = (UpdateMessage) updates.awaitCount(1).values().get(0).getUpdate();
        assertEquals(1003, pushed.getSenderUid());
        // In a private chat the receiver's peer is the sender, so both ids are wangfang's 1003.
        assertEquals(1003, pushed.getPeer().getId());
        assertEquals("你好", ((ApiTextMessage) pushed.getMessage()).getText());
        // Each side loads its history with the other user as peer: lina with 1003, and wangfang
        // with 1002.
        ApiMessageContainer linaSees = await(client.request(history(1003, 81003))).getHistory().get(0);
        ApiMessageContainer wangfangSees = wangfang.request(history(1002, 81002)).getHistory().get(0);
        assertEquals(7L, linaSees.getRid());
        // The date the server returned to the sender must be the date stored in lina's history.
        assertEquals(sent.getDate(), linaSees.getDate());
        assertEquals(7L, wangfangSees.getRid());
    }

    private static RequestLoadHistory history(int uid, long accessHash) {
        // Long.MAX_VALUE as the date bound, with a limit of 20, asks for the latest messages, so
        // the message just sent is expected first.
        return new RequestLoadHistory(new ApiOutPeer(ApiPeerType.PRIVATE, uid, accessHash), Long.MAX_VALUE, null, 20,
                Collections.emptyList());
    }

    private static <T> T await(Maybe<T> reply) {
        // Blocks the test thread for the value and fails with a timeout after 40 seconds; an empty
        // reply gives null.
        return reply.timeout(40, TimeUnit.SECONDS).blockingGet();
    }

    /**
     * The RpcException a reply failed with (RpcManager hands it on inside a CompositeException).
     */
    private static RpcException rpcError(Maybe<?> reply) {
        TestObserver<?> observer = reply.test();
        assertTrue(observer.awaitTerminalEvent(40, TimeUnit.SECONDS));
        // Only the first error is examined, and it must be a CompositeException. Its RpcException
        // is returned; if it has none, the test fails, listing all the errors.
        for (Throwable error : ((CompositeException) observer.errors().get(0)).getExceptions()) {
            if (error instanceof RpcException) {
                return (RpcException) error;
            }
        }
        throw new AssertionError(observer.errors());
    }
}
