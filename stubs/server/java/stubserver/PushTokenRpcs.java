// Part of the stand-in for the app's server (see StubServer): the vendor push tokens of the users' phones, as
// PushRegistrar sends them after sign-in. RegisterJalnetixPush keeps the token for the signed-in user (a token
// registered again is kept once); UnregisterJalnetixPush (sent before sign-out) drops it. No push leaves this server
// for a vendor.
package stubserver;

import io.jalnetix.sdk.data.rpc.RequestRegisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.RequestUnregisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.ResponseVoid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PushTokenRpcs {

    private final Store store;
    /**
     * Each user's tokens, in the order they were registered.
     */
    private final Map<Integer, List<String>> tokens = new HashMap<>();

    PushTokenRpcs(Store store) {
        this.store = store;
    }

    void register(RpcRegistry registry) {
        registry.register(RequestRegisterJalnetixPush.HEADER, RequestRegisterJalnetixPush::fromBytes, this::registerPush);
        registry.register(RequestUnregisterJalnetixPush.HEADER, RequestUnregisterJalnetixPush::fromBytes,
                this::unregisterPush);
    }

    /**
     * The tokens registered for the user, oldest first.
     */
    synchronized List<String> tokensOf(int uid) {
        return new ArrayList<>(tokens.getOrDefault(uid, new ArrayList<>()));
    }

    private synchronized ResponseVoid registerPush(Store.AuthKeyRecord key, RequestRegisterJalnetixPush request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<String> own = tokens.computeIfAbsent(user.id, uid -> new ArrayList<>());
        own.remove(request.getToken());
        own.add(request.getToken());
        System.out.println("[stub-server] " + user.userName + " registered the " + request.getClientBrand()
                + " push token " + request.getToken());
        return new ResponseVoid();
    }

    private synchronized ResponseVoid unregisterPush(Store.AuthKeyRecord key, RequestUnregisterJalnetixPush request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        tokens.getOrDefault(user.id, new ArrayList<>()).remove(request.getToken());
        System.out.println("[stub-server] " + user.userName + " unregistered the push token " + request.getToken());
        return new ResponseVoid();
    }
}
