/*
 * Matches outgoing RPC requests with their replies over the shared IoHandler stream. sendRequest
 * wraps a request in an RpcRequest, then a ProtoRpcRequest, then a ProtoMessage under a fresh
 * message ID. It records the request and a MaybeSubject under that ID in two concurrent maps, and
 * returns the subject with a timeout attached. init must run before sendRequest, since it sets
 * ioHandler and subscribes handleRpcResponse to incoming ProtoRpcResponse messages. Each reply is
 * decoded and dispatched by type: ok and error settle the waiting subject, while internal errors
 * and flood waits can resend the request after a delay, and a CLOSED connection fails every
 * pending subject through reset.
 */
package io.jalnetix.sdk.core.mtproto.handler;

import io.jalnetix.sdk.common.mtproto.api.ApiParserConfig;
import io.jalnetix.sdk.common.mtproto.api.ProtocolParser;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.core.connection.ConnectionState;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.entity.ProtoMessage;
import io.jalnetix.sdk.core.mtproto.entity.ProtoRpcRequest;
import io.jalnetix.sdk.core.mtproto.entity.ProtoRpcResponse;
import io.jalnetix.sdk.core.mtproto.entity.ProtoSerializer;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcError;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcFloodWait;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcInternalError;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcOk;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcRequest;
import io.jalnetix.sdk.core.mtproto.exception.RpcException;
import io.jalnetix.sdk.core.mtproto.exception.RpcInternalException;
import io.jalnetix.sdk.core.mtproto.exception.RpcInterruptException;
import io.jalnetix.sdk.core.mtproto.exception.RpcTimeoutException;
import io.jalnetix.sdk.data.parser.RpcParser;
import io.jalnetix.sdk.data.parser.UpdatesParser;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.MaybeSubject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RpcHandler extends MTProtoHandler {
    private static final String LOG_TAG = RpcHandler.class.getSimpleName();
    /**
     * Filled with the decoded response's class name, the incoming message's own ID, then the ID
     * carried inside the ProtoRpcResponse, which is the key used in both maps.
     */
    private static final String LOG_TEMPLATE = "接收 %s（消息 ID：%d，响应 ID：%d）";

    // 请求超过 30 秒未得到响应，返回请求超时
    public static final long REQUEST_TIMEOUT = 30L;

    /**
     * Created eagerly; the private constructor leaves ioHandler null until init is called.
     */
    private static final RpcHandler instance = new RpcHandler();

    private IoHandler ioHandler;

    /**
     * The response type and payload of an RpcOk are handed to this config, whose ProtocolParser
     * combines the RPC and updates parsers to build the typed RpcResponse.
     */
    private ApiParserConfig apiParserConfig = new ApiParserConfig(
            // 定义协议解析器
            new ProtocolParser(
                    // 定义 PRC 解析器
                    new RpcParser(),
                    new UpdatesParser()
            )
    );

    // 请求映射表（消息 ID => 请求）
    private Map<Long, RpcRequest2<? extends RpcResponse>> requestMap = new ConcurrentHashMap<>();
    /**
     * Holds the subject each caller waits on, keyed by the same message ID as requestMap; the
     * handlers remove an entry when they settle or resend its request.
     */
    private Map<Long, MaybeSubject<RpcResponse>> responseMaybeSubjectMap = new ConcurrentHashMap<>();

    public static RpcHandler getInstance() {
        return instance;
    }

    private RpcHandler() {
    }

    /**
     * 获取 API 解析器配置
     */
    ApiParserConfig getApiParserConfig() {
        return apiParserConfig;
    }

    @Override
    public void init() {
        // A non-null ioHandler marks a completed init, so repeated calls do not add duplicate
        // subscriptions.
        if (ioHandler != null) {
            return;
        }

        ioHandler = IoHandler.getInstance();

        // Only ProtoRpcResponse messages reach handleRpcResponse; the same stream is also read by
        // SessionHandler and UnsentHandler for other message kinds.
        ioHandler.getReceivedProtoMessage()
                .filter(protoMessage -> protoMessage.getProtoStruct() instanceof ProtoRpcResponse)
                .subscribe(this::handleRpcResponse);

        ioHandler.getConnectionStatus()
                .subscribe(connectionStatus -> {
                    // 若连接关闭，重置请求响应订阅映射表
                    if (connectionStatus == ConnectionState.CLOSED) {
                        reset();
                    }
                });
    }

    @Override
    public void reset() {
        // 向所有的发布者返回错误
        for (MaybeSubject<RpcResponse> responseMaybeSubject : responseMaybeSubjectMap.values()) {
            responseMaybeSubject.onError(new RpcInterruptException());
        }

        // 清空映射表
        requestMap.clear();
        responseMaybeSubjectMap.clear();
    }

    /**
     * 发送 RPC 请求
     *
     * @param request RPC 请求
     * @return 响应 Maybe
     */
    @SuppressWarnings("unchecked")
    public <T extends RpcResponse> Maybe<T> sendRequest(final RpcRequest2<T> request) {

        // 请求 => RPC 请求
        RpcRequest rpcRequest = new RpcRequest(request.getHeaderKey(), request.toByteArray());
        // RPC 请求 => 回报内容
        ProtoRpcRequest protoRpcRequest = new ProtoRpcRequest(request.getHeaderKey(), rpcRequest.toByteArray());
        // 消息
        long messageId = ProtoMessage.nextId();
        // The ID from ProtoMessage.nextId() is the key for both maps and is what a
        // ProtoRpcResponse must carry to be matched back to this request.
        final ProtoMessage message = new ProtoMessage(messageId, protoRpcRequest);

        // 保存 messageId =>  RpcRequest 的映射关系
        requestMap.put(messageId, request);

        // 生成响应发布者
        MaybeSubject rpcResponseSubject = MaybeSubject.create();
        // Both entries are stored before the message is sent, so a reply that arrives at once
        // already finds its subject.
        responseMaybeSubjectMap.put(messageId, rpcResponseSubject);

        // 发送消息
        Logger2.info(LOG_TAG, String.format("发送 RPC 请求 %s（消息 ID：%d）", request.getClass().getSimpleName(), messageId));
        // ioHandler is set only by init, so sendRequest relies on init having run first.
        ioHandler.sendProtoMessage(message);

        // 为响应发布者，添加响应超时逻辑并返回
        return setRequestTimeout(messageId, rpcResponseSubject);
    }

    /**
     * 为 Maybe 添加超时响应
     *
     * @param single Maybe
     * @return Maybe
     */
    private <T extends RpcResponse> Maybe<T> setRequestTimeout(final long messageId, MaybeSubject<T> single) {
        // The timeout counts REQUEST_TIMEOUT seconds from subscription, and results are delivered
        // on a new thread. A TimeoutException becomes RpcTimeoutException carrying the message ID;
        // any other error, including RpcException and RpcInterruptException from the handlers,
        // reaches the subscriber wrapped in RuntimeException. On any error both map entries for
        // the ID are removed, so a reply arriving after a timeout finds no subject and is ignored.
        return single
                // 指定 Scheduler
                .observeOn(Schedulers.newThread())
                // 30 秒后超时
                .timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                // 出现错误时处理
                .onErrorResumeNext((Function<Throwable, MaybeSource<T>>) throwable -> {
                    if (throwable instanceof TimeoutException) {
                        // 当出现超时错误时，替换错误为 RpcTimeoutException
                        throw new RpcTimeoutException(messageId);
                    } else {
                        // 其它错误，包装为 RuntimeException 后抛出
                        throw new RuntimeException(throwable);
                    }
                })
                // 错误发生时，删除响应发布者映射表
                .doOnError(throwable -> {
                    responseMaybeSubjectMap.remove(messageId);
                    requestMap.remove(messageId);
                });
    }

    /**
     * Unwraps the payload of a ProtoRpcResponse and routes it by type, using the ID carried inside
     * the response to look up the pending request.
     */
    private void handleRpcResponse(ProtoMessage message) {
        ProtoRpcResponse protoRpcResponse = (ProtoRpcResponse) message.getProtoStruct();

        // 读取响应
        ProtoStruct response;
        try {
            response = ProtoSerializer.readRpcResponsePayload(protoRpcResponse.getPayload());
        } catch (IOException e) {
            // 若解析失败，移除监听并返回
            Logger2.info(LOG_TAG, "解析 RPC Response 消息失败", e);

            responseMaybeSubjectMap.remove(message.getMessageId());
            requestMap.remove(message.getMessageId());

            return;
        }

        Logger2.info(LOG_TAG, String.format(LOG_TEMPLATE,
                response.getClass().getSimpleName(),
                message.getMessageId(),
                protoRpcResponse.getMessageId()));

        /*
        如果是 ok、error、internalError、floodWait，则分别处理
         */
        if (response instanceof RpcOk) {
            handleRpcOk(protoRpcResponse.getMessageId(), (RpcOk) response);
        } else if (response instanceof RpcError) {
            handleRpcError(protoRpcResponse.getMessageId(), (RpcError) response);
        } else if (response instanceof RpcInternalError) {
            handleRpcInternalError(protoRpcResponse.getMessageId(), (RpcInternalError) response);
        } else if (response instanceof RpcFloodWait) {
            handleRpcFloodWait(protoRpcResponse.getMessageId(), (RpcFloodWait) response);
        } else {
            // Unknown response types are only logged, and the matching subject stays pending.
            Logger2.info(LOG_TAG, "接收到未知的 PRC 响应：" + response.getClass().getSimpleName());
        }
    }

    @SuppressWarnings("unchecked")
    private void handleRpcOk(long responseMessageId, RpcOk message) {
        // Both entries are removed before parsing, so a parse failure leaves nothing behind and
        // reaches the caller as RpcInternalException.
        requestMap.remove(responseMessageId);
        MaybeSubject<RpcResponse> rpcResponseSingle = responseMaybeSubjectMap.remove(responseMessageId);

        // A null subject means the request already timed out or was reset, so the reply is
        // dropped.
        if (rpcResponseSingle != null) {
            RpcResponse rpcResponse;
            try {
                rpcResponse = (RpcResponse) apiParserConfig.parse(message.getResponseType(), message.getPayload());
            } catch (IOException e) {
                Logger2.error(LOG_TAG, "解析 RPC Response 失败", e);
                rpcResponseSingle.onError(new RpcInternalException());
                return;
            }

            rpcResponseSingle.onSuccess(rpcResponse);
        }
    }

    private void handleRpcError(long responseMessageId, RpcError message) {
        requestMap.remove(responseMessageId);
        // Taken out before reset(), so this caller receives the RpcException with its tag while the
        // other pending requests receive RpcInterruptException.
        MaybeSubject<RpcResponse> rpcResponseSingle = responseMaybeSubjectMap.remove(responseMessageId);

        // This error tag discards the stored auth and trusted keys and then resets, ending every
        // other pending request.
        if ("USER_NOT_AUTHORIZED".equals(message.getErrorTag())) {
            Logger2.info(LOG_TAG, "ERROR_TAG_USER_NOT_AUTHORIZED");
            AuthKeyHandler.getInstance().deleteAuthAndTrustedKey();
            reset();
        }

        if (rpcResponseSingle != null) {
            rpcResponseSingle.onError(new RpcException(message.getErrorTag(),
                    message.getErrorCode(),
                    message.getMessage(),
                    message.isCanTryAgain(),
                    message.getData()));
        }
    }

    /**
     * When a retry is allowed, the subject is removed now but the request stays in requestMap
     * until the delay ends. The request is then resent under a new message ID and the original
     * subject subscribes to the new Maybe, so the caller receives the retried result. If a reset
     * cleared requestMap during the delay, nothing is resent.
     */
    private void handleRpcInternalError(final long responseMessageId, RpcInternalError message) {
        final MaybeSubject<RpcResponse> rpcResponseSingle = responseMaybeSubjectMap.remove(responseMessageId);

        if (message.isCanTryAgain()) {
            // 稍后重试
            Completable.timer(
                    message.getTryAgainDelay(), TimeUnit.SECONDS
            ).subscribe(() -> {
                RpcRequest2<? extends RpcResponse> request = requestMap.remove(responseMessageId);
                if (request != null) {
                    sendRequest(request).subscribe(rpcResponseSingle);
                }
            });
        } else {
            requestMap.remove(responseMessageId);

            // 直接抛出错误
            if (rpcResponseSingle != null) {
                rpcResponseSingle.onError(new RpcInternalException());
            }
        }
    }

    /**
     * Both entries are looked up only after the delay, so a timeout or reset during the wait
     * removes them and cancels the resend. Example: with a delay of 5 seconds the request is
     * resent under a fresh ID and gets its own 30-second timeout, while the caller's original
     * timeout keeps running.
     */
    private void handleRpcFloodWait(final long responseMessageId, RpcFloodWait message) {
        // 稍后重试
        Completable.timer(
                message.getDelay(), TimeUnit.SECONDS
        ).subscribe(() -> {
            MaybeSubject<RpcResponse> rpcResponseSingle = responseMaybeSubjectMap.remove(responseMessageId);
            RpcRequest2<? extends RpcResponse> request = requestMap.remove(responseMessageId);

            if (rpcResponseSingle != null && request != null) {
                sendRequest(request).subscribe(rpcResponseSingle);
            }
        });
    }

}
