package io.jalnetix.sdk.common.mtproto.rpc;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;

/**
 * A request sent as its header and its toByteArray; T is the class of its reply.
 */
public abstract class RpcRequest2<T extends RpcResponse> extends MtprotoMessage {
}
