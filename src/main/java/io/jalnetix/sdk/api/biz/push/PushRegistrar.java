/*
 * Sends push registration, push unregistration and device MAC registration requests through the
 * SdkApi core, and turns each successful ResponseVoid into true. A lazily created singleton is the
 * access path.
 */
package io.jalnetix.sdk.api.biz.push;

import io.jalnetix.sdk.api.SdkApi;
import io.jalnetix.sdk.core.log.Logger2;
import io.jalnetix.sdk.data.rpc.RequestRegistMobileDeviceMac;
import io.jalnetix.sdk.data.rpc.RequestRegisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.RequestUnregisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.ResponseVoid;
import io.reactivex.Maybe;

public class PushRegistrar {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * locking in getInstance.
     */
    private static volatile PushRegistrar instance = null;

    private final String  TAG = getClass().getSimpleName();

    public static PushRegistrar getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {

            synchronized (PushRegistrar.class) {

                if (instance == null) {
                    instance = new PushRegistrar();
                }
            }
        }
        return instance;
    }

    public Maybe<Boolean> registerPush(String value, String type) {
        RequestRegisterJalnetixPush request = new RequestRegisterJalnetixPush(value, "1", type);
        return SdkApi.getInstance().getSdkCore().request(request)
                .map(PushRegistrar::onRegisterResponse);
    }

    /**
     * The response carries no data, so success is signalled only by reaching this map. A failed
     * request reaches subscribers as an error rather than as false.
     */
    private static Boolean onRegisterResponse(ResponseVoid responseSeq) throws Exception {
        return true;
    }

    public Maybe<Boolean> unregisterPush(String value, String type) {
        RequestUnregisterJalnetixPush request = new RequestUnregisterJalnetixPush(value, "1", type);
        return SdkApi.getInstance().getSdkCore().request(request)
                .map(PushRegistrar::onUnregisterResponse);
    }

    private static Boolean onUnregisterResponse(ResponseVoid responseSeq) throws Exception {
        return true;
    }


    public Maybe<Boolean> registerMacAddress(String macAddress) {
        Logger2.info(TAG, "发送macAddress 致服务端。 macAddress = " + macAddress);

        RequestRegistMobileDeviceMac requestRegistMobileDeviceMac = new RequestRegistMobileDeviceMac(macAddress);

        return SdkApi.getInstance().getSdkCore().request(requestRegistMobileDeviceMac)
                .map(PushRegistrar::onMacAddressResponse);
    }

    private static Boolean onMacAddressResponse(ResponseVoid responseSeq) throws Exception {
        return true;
    }



}
