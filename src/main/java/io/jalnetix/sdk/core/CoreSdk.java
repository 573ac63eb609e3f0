/*
 * Sets up the SDK and returns the CoreClient facade. init2 stores the Android context for the app
 * and network utilities, initialises the MTProto handlers with the saved keys and sync state, then
 * applies the update limit. reset2 and closeConnection2 act on the same handler manager.
 */
package io.jalnetix.sdk.core;

import android.content.Context;

import io.jalnetix.sdk.common.app.AppContextInitializer;
import io.jalnetix.sdk.core.log.NetworkUtils2;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.handler.MTProtoHandlerManager;
import io.jalnetix.sdk.core.mtproto.security.AuthAndTrustedKey;

public final class CoreSdk {

    private static final CoreSdk instance = new CoreSdk();

    public static CoreSdk getInstance() {
        return instance;
    }

    private CoreSdk() {
    }

    /**
     * 初始化SDK,在SDK使用前需要调用该方法进行初始化
     *
     * @param context     上下文
     * @param tk          认证密钥与信任密钥
     * @param initMessage 初始的序列号与状态
     */
    public CoreClient init2(Context context, AuthAndTrustedKey tk, SeqAndState initMessage, int stripMessageUpdateLimit) {
        // Stores the context first; NetworkUtils2 queries dereference the stored context and
        // cannot work before this has run.
        AppContextInitializer.init(context);
        NetworkUtils2.init(context);
        MTProtoHandlerManager.getInstance().init(tk, initMessage);
        CoreClient sdkClient = CoreClient.getInstance();
        sdkClient.setStripMessageUpdateLimit2(stripMessageUpdateLimit);
        return sdkClient;
    }

    /**
     * 重置SDK
     */
    public CoreClient reset2() {
        // Resets the handler state and returns the same singleton client, so callers can chain on
        // it.
        MTProtoHandlerManager.getInstance().reset();
        return CoreClient.getInstance();
    }

    public CoreClient closeConnection2() {
        MTProtoHandlerManager.getInstance().closeConnection();
        return CoreClient.getInstance();
    }
}
