/*
 * Holds the two parsers given at construction; only the RPC one is handed out here.
 */
package io.jalnetix.sdk.common.mtproto.api;

import io.jalnetix.sdk.common.mtproto.base.MtprotoMessage;
import io.jalnetix.sdk.common.mtproto.base.MtprotoParser;
import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;

/**
 * The two header registries: the RPC one (requests, responses and update boxes), which
 * ApiParserConfig decodes with, and the update one.
 */
public class ProtocolParser {

    private final MtprotoParser<MtprotoMessage> rpcParser;
    private final MtprotoParser<MtprotoUpdate> updatesParser;

    public ProtocolParser(MtprotoParser<MtprotoMessage> rpcParser, MtprotoParser<MtprotoUpdate> updatesParser) {
        this.rpcParser = rpcParser;
        this.updatesParser = updatesParser;
    }

    /**
     * Returns the same instance every time, which ApiParserConfig uses for both replies and update
     * boxes.
     */
    public MtprotoParser<MtprotoMessage> getRpcParser() {
        return rpcParser;
    }
}
