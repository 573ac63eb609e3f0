// Part of the stand-in for the app's server (see StubServer): the RPCs it answers, registered by request header.
// Each RPC is one method (grouped by feature in AuthRpcs, SyncRpcs, MessagingRpcs); a feature adds its RPCs by
// registering them here. A request whose header has no handler gets an RPC error, never an invented answer.
package stubserver;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.core.mtproto.entity.ProtoStruct;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcError;
import io.jalnetix.sdk.core.mtproto.entity.rpc.RpcOk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class RpcRegistry {

    interface Parser<R> {
        R parse(byte[] body) throws IOException;
    }

    interface Handler<R> {
        /**
         * authKey is the key the request came under; its userId is 0 while nobody is signed in on it.
         */
        RpcResponse handle(Store.AuthKeyRecord authKey, R request) throws RpcFailure;
    }

    private static final class Entry<R> {
        final Parser<R> parser;
        final Handler<R> handler;

        Entry(Parser<R> parser, Handler<R> handler) {
            this.parser = parser;
            this.handler = handler;
        }

        RpcResponse call(Store.AuthKeyRecord authKey, byte[] body) throws RpcFailure {
            R request;
            try {
                request = parser.parse(body);
            } catch (IOException e) {
                throw RpcFailure.invalid("Request does not decode: " + e.getMessage());
            }
            return handler.handle(authKey, request);
        }
    }

    private final Map<Integer, Entry<?>> entries = new HashMap<>();

    <R extends RpcRequest2<?>> void register(int header, Parser<R> parser, Handler<R> handler) {
        entries.put(header, new Entry<>(parser, handler));
    }

    /**
     * The RpcOk or RpcError that answers the request.
     */
    ProtoStruct call(Store.AuthKeyRecord authKey, int header, byte[] body) {
        Entry<?> entry = entries.get(header);
        if (entry == null) {
            System.out.println("[stub-server] RPC " + header + " is not served, answered with REQUEST_INVALID");
            return new RpcError(400, "REQUEST_INVALID", "RPC " + header + " is not served by the stand-in server",
                    false, null);
        }
        try {
            RpcResponse response = entry.call(authKey, body);
            return new RpcOk(response.getHeaderKey(), response.toByteArray());
        } catch (RpcFailure failure) {
            return new RpcError(failure.code, failure.tag, failure.getMessage(), false, failure.data);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new RpcError(500, "INTERNAL_ERROR", String.valueOf(e), false, null);
        }
    }
}
