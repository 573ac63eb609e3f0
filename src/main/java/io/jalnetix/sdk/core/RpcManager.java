/*
 * Merges concurrent RPC calls, keying each request by its toString text. The first caller for a
 * key triggers the real send through RpcHandler; later callers with the same key are queued on the
 * same entry and receive the same outcome. pendingCallbacks is guarded by this instance's monitor.
 * subscribeRequest attaches dispatch hooks to the handler's Maybe, and whichever terminal signal
 * arrives notifies every waiter, then clears and removes the key so the next call sends again.
 */
package io.jalnetix.sdk.core;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.core.mtproto.exception.RpcInternalException;
import io.jalnetix.sdk.core.mtproto.handler.RpcHandler;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.MaybeSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RpcManager {

    private final String tag = getClass().getSimpleName();

    private static final RpcManager instance = new RpcManager();

    /**
     * Maps each key to its waiting subjects. After a synchronous send failure, an entry can remain
     * with an empty list, which request treats as no call in flight.
     */
    private Map<String, List<MaybeSubject>> pendingCallbacks = new HashMap<>();

    private RpcManager() {
    }

    public static RpcManager getInstance() {
        return instance;
    }

    /**
     * Example: calls A then B with equal keys while A is pending. A finds no list, creates [a] and
     * sends; B finds [a] of size 1 and only appends b. One success then reaches both a and b.
     */
    public <T extends RpcResponse> Maybe<T> request(RpcRequest2<T> rpcRequest) {
        String key = rpcRequest.toString();
        MaybeSubject callback = MaybeSubject.create();
        boolean shouldRequest;
        // 相同请求尚未返回时只发送一次，后续调用共享同一结果
        synchronized (this) {
            List<MaybeSubject> callbacks = pendingCallbacks.get(key);
            if (callbacks == null) {
                callbacks = new ArrayList<>();
                pendingCallbacks.put(key, callbacks);
                shouldRequest = true;
            } else {
                shouldRequest = callbacks.size() <= 0;
            }
            callbacks.add(callback);
        }
        if (shouldRequest) {
            try {
                // Catches exceptions thrown synchronously by sendRequest or by subscribing;
                // failures delivered later through the Maybe reach dispatchError instead.
                Maybe<T> response = RpcHandler.getInstance().sendRequest(rpcRequest);
                subscribeRequest(response, key);
            } catch (Exception e) {
                // Copies and clears the waiters under the lock, then signals them after the lock
                // is released; the key stays mapped to the now-empty list.
                List<MaybeSubject> callbacksCopy = new ArrayList<>();
                synchronized (this) {
                    List<MaybeSubject> callbacks = pendingCallbacks.get(key);
                    if (callbacks == null) {
                        callbacks = new ArrayList<>();
                    }
                    callbacksCopy.addAll(callbacks);
                    callbacks.clear();
                }
                for (MaybeSubject callbackCopy : callbacksCopy) {
                    callbackCopy.onError(e);
                }
            }
        }
        return callback;
    }

    /**
     * The doOn hooks run before the subscribe callbacks, so waiters are notified before the
     * outcome is logged; request does not keep the returned Disposable.
     */
    private <T extends RpcResponse> Disposable subscribeRequest(Maybe<T> response, String key) {
        return response
                .doOnSuccess(rpcResponse -> {
                    dispatchSuccess(key, rpcResponse);
                })
                .doOnError(throwable -> {
                    dispatchError(key, throwable);
                })
                .doOnComplete(() -> {
                    dispatchCompletion(key);
                })
                .subscribe(rpcResponse -> {
                    logSuccess(key, rpcResponse);
                }, throwable -> {
                    logFailure(key, throwable);
                }, () -> {
                    logCompletion(key);
                });
    }

    /**
     * Notifies every waiter while holding the lock, then removes the key so the next identical
     * request starts a fresh call.
     */
    private void dispatchSuccess(String key, RpcResponse response) throws Exception {
        synchronized (this) {
            List<MaybeSubject> callbacks = pendingCallbacks.get(key);
            if (callbacks == null) {
                return;
            }
            for (MaybeSubject callback : callbacks) {
                callback.onSuccess(response);
            }
            callbacks.clear();
            pendingCallbacks.remove(key);
        }
    }

    private void dispatchError(String key, Throwable throwable) throws Exception {
        synchronized (this) {
            List<MaybeSubject> callbacks = pendingCallbacks.get(key);
            if (callbacks == null) {
                return;
            }
            for (MaybeSubject callback : callbacks) {
                callback.onError(throwable);
            }
            callbacks.clear();
            pendingCallbacks.remove(key);
        }
    }

    private void dispatchCompletion(String key) throws Exception {
        synchronized (this) {
            List<MaybeSubject> callbacks = pendingCallbacks.get(key);
            if (callbacks == null) {
                return;
            }
            // 请求结束但没有返回结果，按内部错误通知等待方
            for (MaybeSubject callback : callbacks) {
                // Skips subjects that have already reached a terminal state, so each waiter is
                // signalled at most once here.
                if (callback.hasValue() || callback.hasThrowable() || callback.hasComplete()) {
                    continue;
                }
                callback.onError(new RpcInternalException());
            }
            callbacks.clear();
            pendingCallbacks.remove(key);
        }
    }

    private void logSuccess(String key, RpcResponse response) throws Exception {
        Logger2.info(tag, "RPC 获取成功，RpcHandler 返回成功，转换成 RpcManager 中的 Response， key = " + key);
    }

    private void logFailure(String key, Throwable throwable) throws Exception {
        Logger2.error(tag, "RPC 获取失败，从 RpcHandler Maybe 转换成 RpcManager 中的 Response key = " + key);
    }

    private void logCompletion(String key) throws Exception {
        Logger2.info(tag, "RPC 获取完成，RpcHandler 返回成功，转换成 RpcManager 中的 Response key = " + key);
    }
}
