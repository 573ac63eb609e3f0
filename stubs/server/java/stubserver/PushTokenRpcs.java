// Part of the stand-in for the app's server (see StubServer): the vendor push tokens of the users' phones, as
// PushRegistrar sends them after sign-in. RegisterJalnetixPush keeps the token, with its app id and the phone's brand,
// for the signed-in user; a token registered again replaces its entry. UnregisterJalnetixPush (sent before sign-out)
// drops the user's token. No push leaves this server for a vendor.
package stubserver;

import io.jalnetix.sdk.data.rpc.RequestRegisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.RequestUnregisterJalnetixPush;
import io.jalnetix.sdk.data.rpc.ResponseVoid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PushTokenRpcs {

    /**
     * A registered token: the vendor's token, the app id and the phone's brand.
     */
    private static final class PushToken {
        final String token;
        final String appId;
        final String brand;

        PushToken(String token, String appId, String brand) {
            this.token = token;
            this.appId = appId;
            this.brand = brand;
        }
    }

    private final Store store;
    /**
     * Each user's tokens, in the order they were registered.
     */
    private final Map<Integer, List<PushToken>> tokens = new HashMap<>();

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
        List<String> res = new ArrayList<>();
        for (PushToken token : tokens.getOrDefault(uid, new ArrayList<>())) {
            res.add(token.token);
        }
        return res;
    }

    private synchronized ResponseVoid registerPush(Store.AuthKeyRecord key, RequestRegisterJalnetixPush request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        List<PushToken> own = tokens.computeIfAbsent(user.id, uid -> new ArrayList<>());
        own.removeIf(token -> token.token.equals(request.getToken()));
        own.add(new PushToken(request.getToken(), request.getAppId(), request.getClientBrand()));
        System.out.println("[stub-server] " + user.userName + " registered the " + request.getClientBrand()
                + " push token " + request.getToken());
        return new ResponseVoid();
    }

    private synchronized ResponseVoid unregisterPush(Store.AuthKeyRecord key, RequestUnregisterJalnetixPush request)
            throws RpcFailure {
        Store.User user = store.signedInUser(key);
        tokens.getOrDefault(user.id, new ArrayList<>()).removeIf(token -> token.token.equals(request.getToken()));
        System.out.println("[stub-server] " + user.userName + " unregistered the push token " + request.getToken());
        return new ResponseVoid();
    }
}
