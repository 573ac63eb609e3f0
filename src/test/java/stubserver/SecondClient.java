/*
 * Lets a test sign in a second user beside the app's own client. The constructor prepares the
 * copied SDK in a fixed order. It builds the loader, swaps the copy's log printer for one that
 * does nothing, and initialises the copy's MTProtoHandlerManager. Only then does it read
 * CoreClient.shared, the object that every later call reaches through reflection. Callers then
 * sign in through request and begin syncing with startSyncState3, as StubServerTest does.
 */
package stubserver;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.core.CoreClient;
import io.jalnetix.sdk.core.mtproto.data.SeqAndState;
import io.jalnetix.sdk.core.mtproto.security.AuthAndTrustedKey;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * A second app client in the same process: the app's sdk.core loaded again by its own class loader, so that its
 * handler singletons are its own, started as CoreSdk starts them (without the Android context, which only a
 * reconnect reads). Requests and replies cross between the two loaders as their bytes.
 */
public final class SecondClient {
    private final ClassLoader loader;
    private final Object coreClient;

    public SecondClient() throws Exception {
        List<URL> urls = new ArrayList<>();
        // The property Surefire sets holds the test class path when tests run under it; otherwise
        // the JVM's own class path is used.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        for (String entry : classPath.split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        // The parent is the platform loader, not the application loader. App and SDK classes
        // therefore come from this loader's URLs as separate copies, not as the ones the test
        // already uses.
        loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
        // Logger2's default printer calls android.util.Log, which needs Robolectric.
        Class<?> printer = loader.loadClass("io.jalnetix.sdk.core.log.LogPrinter");
        Object logger = loader.loadClass("io.jalnetix.sdk.core.log.Logger2").getMethod("getInstance").invoke(null);
        // The printer is a proxy defined in the copy's loader, so the copy's setPrinter accepts
        // it; every call to it does nothing.
        logger.getClass().getMethod("setPrinter", printer).invoke(logger,
                Proxy.newProxyInstance(loader, new Class<?>[]{printer}, (proxy, method, args) -> null));
        Class<?> keys = loader.loadClass(AuthAndTrustedKey.class.getName());
        Class<?> seq = loader.loadClass(SeqAndState.class.getName());
        Class<?> manager = loader.loadClass("io.jalnetix.sdk.core.mtproto.handler.MTProtoHandlerManager");
        // The copy's manager is initialised with a new AuthAndTrustedKey from its no-argument
        // constructor and with SeqAndState.NULL.
        manager.getMethod("init", keys, seq).invoke(manager.getMethod("getInstance").invoke(null),
                keys.getConstructor().newInstance(), seq.getField("NULL").get(null));
        // Read after the manager's init, the copy's CoreClient.shared is the object that all later
        // calls are made on.
        coreClient = loader.loadClass(CoreClient.class.getName()).getField("shared").get(null);
    }

    public void startSyncState3() throws Exception {
        // Starts the copy's update syncing; StubServerTest calls it after the copy has signed in.
        coreClient.getClass().getMethod("startSyncState3").invoke(coreClient);
    }

    /**
     * CoreClient.request in the second client, waited for; the reply comes back as this loader's class.
     */
    @SuppressWarnings("unchecked")
    public <T extends RpcResponse> T request(RpcRequest2<T> request) throws Exception {
        // The request is serialised here and rebuilt by fromBytes on the class of the same name in
        // the copy.
        Object copy = loader.loadClass(request.getClass().getName()).getMethod("fromBytes", byte[].class)
                .invoke(null, (Object) request.toByteArray());
        Class<?> requestType = loader.loadClass(RpcRequest2.class.getName());
        Object maybe = coreClient.getClass().getMethod("request", requestType).invoke(coreClient, copy);
        // blockingGet waits on the copy's Maybe with no timeout.
        Object reply = maybe.getClass().getMethod("blockingGet").invoke(maybe);
        byte[] bytes = (byte[]) reply.getClass().getMethod("toByteArray").invoke(reply);
        // Class.forName resolves the name through this class's own loader, turning the copy's
        // reply back into a type that the caller can cast to T.
        return (T) Class.forName(reply.getClass().getName()).getMethod("fromBytes", byte[].class)
                .invoke(null, (Object) bytes);
    }
}
