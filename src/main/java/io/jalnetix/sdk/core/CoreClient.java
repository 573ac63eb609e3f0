/*
 * Exposes the SDK's public API as one facade with no state of its own: every call goes to a
 * process-wide handler singleton, so all callers share the auth-key, connection, session and push
 * streams. Auth and connection state come from AuthKeyHandler and IoHandler, and session ids come
 * from SessionHandler. Sync sequence and update streams come from PushHandler, and RPC calls go
 * through RpcManager, which merges identical pending requests. The client is normally obtained
 * from CoreSdk.init2, which sets up those handlers first.
 */
package io.jalnetix.sdk.core;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.mtproto.data.DiffUpdate;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.data.SessionStatus;
import io.jalnetix.sdk.core.mtproto.data.UpdateAndSeqAndState;
import io.jalnetix.sdk.core.mtproto.entity.Offline;
import io.jalnetix.sdk.core.mtproto.handler.AuthKeyHandler;
import io.jalnetix.sdk.core.mtproto.handler.IoHandler;
import io.jalnetix.sdk.core.mtproto.handler.PushHandler;
import io.jalnetix.sdk.core.mtproto.handler.SessionHandler;
import io.jalnetix.sdk.core.mtproto.security.AuthKey;
import io.jalnetix.sdk.core.mtproto.security.TrustedKey;
import io.jalnetix.sdk.data.rpc.RequestDeleteFiles;
import io.jalnetix.sdk.data.rpc.RequestListPermanentFiles;
import io.jalnetix.sdk.data.rpc.RequestRenameFileOrDir;
import io.jalnetix.sdk.data.rpc.RequestShareFile;
import io.jalnetix.sdk.data.rpc.ResponseListPermanentFiles;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

public final class CoreClient {

    /**
     * Instance that CoreSdk hands out through getInstance; package-private access means code
     * outside this package reaches it only through CoreSdk or through shared.
     */
    private static final CoreClient instance = new CoreClient();

    static CoreClient getInstance() {
        return instance;
    }

    /**
     * A separate object from instance, but because the class has no instance fields, both route to
     * the same handler singletons.
     */
    public static final CoreClient shared = new CoreClient();

    private CoreClient() {
    }

    public Subject<AuthKey> getAuthKey2() {
        return AuthKeyHandler.getInstance().getAuthKey();
    }

    public Subject<TrustedKey> getTrustedKey2() {
        return AuthKeyHandler.getInstance().getTrustedKey();
    }

    public Subject<Boolean> getAuthIdInvalidSubject2() {
        return AuthKeyHandler.getInstance().getAuthIdInvalidSubject();
    }

    public Subject<Boolean> getNeedReLoginSubject2() {
        return AuthKeyHandler.getInstance().getNeedReLoginSubject();
    }

    public Subject<Offline> getOfflineSubject2() {
        return AuthKeyHandler.getInstance().getOfflineSubject();
    }

    public Subject<ConnectionState> getConnectionStatus2() {
        return IoHandler.getInstance().getConnectionStatus();
    }

    public Subject<Long> getSessionId2() {
        return SessionHandler.getInstance().getSessionId();
    }

    /**
     * Maps a session id to a status: 0 gives DROPPED, and any other value, such as 42 or -7, gives
     * CREATED.
     */
    private static SessionStatus toSessionStatus(Long value) throws Exception {
        return value != 0L ? SessionStatus.CREATED : SessionStatus.DROPPED;
    }

    /**
     * Derived stream: each id emitted by the session-id subject passes through toSessionStatus, so
     * a session id of 0 shows up as DROPPED.
     */
    public Observable<SessionStatus> getSessionStatus2() {
        return getSessionId2().map(CoreClient::toSessionStatus);
    }

    /**
     * Requests with equal toString text share a single network call and its result while one is
     * still pending; see RpcManager.
     */
    public <T extends RpcResponse> Maybe<T> request(RpcRequest2<T> rpcRequest) {
        return RpcManager.getInstance().request(rpcRequest);
    }

    public <T extends RpcResponse> Maybe<T> sendRequest(RpcRequest2<T> rpcRequest) {
        return request(rpcRequest);
    }

    /**
     * Typed wrappers over request; the response type is fixed by the request class's RpcRequest2
     * type parameter.
     */
    public Maybe<ResponseListPermanentFiles> listPermanentFiles(RequestListPermanentFiles request) {
        return request(request);
    }

    public Maybe<ResponseVoid> renameFileOrDir(RequestRenameFileOrDir request) {
        return request(request);
    }

    public Maybe<ResponseVoid> deleteFiles(RequestDeleteFiles request) {
        return request(request);
    }

    public Maybe<ResponseVoid> shareFile(RequestShareFile request) {
        return request(request);
    }

    /**
     * CoreSdk.init2 calls this right after the MTProto handlers are initialised, passing its own
     * limit argument.
     */
    public void setStripMessageUpdateLimit2(int limit) {
        PushHandler.getInstance().setStripMessageUpdateLimit(limit);
    }

    public void startSyncState3() {
        PushHandler.getInstance().startSyncState();
    }

    public Subject<Integer> getDiffLengthSubject2() {
        return PushHandler.getInstance().getDiffLengthSubject();
    }

    public Subject<String> getOffsetSeqSubject2() {
        return PushHandler.getInstance().getOffsetSeqSubject();
    }

    public Subject<SeqAndState> getSeqAndState2() {
        return PushHandler.getInstance().getSeqAndState();
    }

    public int getPersistenceSeq3() {
        return PushHandler.getInstance().getPersistenceSeq();
    }

    public void setSeqAndState2(SeqAndState seqAndState) {
        PushHandler.getInstance().setSeqAndState(seqAndState);
    }

    public Subject<UpdateAndSeqAndState> getUpdates2() {
        return PushHandler.getInstance().getUpdates();
    }

    public Subject<DiffUpdate> getDiffUpdates2() {
        return PushHandler.getInstance().getDiffUpdates();
    }
}
