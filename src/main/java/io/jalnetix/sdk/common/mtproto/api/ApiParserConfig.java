/*
 * Both entry points end in the same call to the RPC parser, so replies and update boxes share one
 * header space.
 */
package io.jalnetix.sdk.common.mtproto.api;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;

import java.io.IOException;

/**
 * Decodes RPC replies and pushed update boxes through the RPC registry of a ProtocolParser.
 */
public class ApiParserConfig {

    private final ProtocolParser protocolParser;

    public ApiParserConfig(ProtocolParser protocolParser) {
        this.protocolParser = protocolParser;
    }

    /**
     * The reply in an RpcOk, by its response header.
     */
    public MtprotoMessage parse(int type, byte[] body) throws IOException {
        // Takes the same path as read; an unknown header or a body that does not decode throws
        // IOException.
        return read(type, body);
    }

    /**
     * The box of a Push, by its update type.
     */
    public MtprotoMessage read(int type, byte[] body) throws IOException {
        // The parser is fetched from protocolParser on each call, not kept here.
        return protocolParser.getRpcParser().read(type, body);
    }
}
