// Part of the stand-in for the app's server (see StubServer): an RPC that fails. It goes back to the client as an
// RpcError, which the client raises as RpcException with this tag (the tags are the ones the app's ExceptionUtils,
// AuthBizApi and login screens look for).
package stubserver;

final class RpcFailure extends Exception {

    final int code;
    final String tag;
    final byte[] data;

    RpcFailure(int code, String tag, String message) {
        this(code, tag, message, null);
    }

    RpcFailure(int code, String tag, String message, byte[] data) {
        super(message);
        this.code = code;
        this.tag = tag;
        this.data = data;
    }

    static RpcFailure invalid(String message) {
        return new RpcFailure(400, "REQUEST_INVALID", message);
    }
}
