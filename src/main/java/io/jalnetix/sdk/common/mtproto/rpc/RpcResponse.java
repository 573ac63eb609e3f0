package io.jalnetix.sdk.common.mtproto.rpc;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;

/**
 * The reply to an RpcRequest2, decoded from an RpcOk body by its header.
 */
public abstract class RpcResponse extends MtprotoMessage {
}
