/*
 * Request with HEADER 36040 whose single field is a repeated list of ApiParameter in field 1. The
 * answer type is ResponseSeq, and fromBytes fills a fresh instance through BserParser.parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a list of parameters, each global or bound to a peer or a community.
 */
public class RequestEditParameterObj extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 36040;

    public static RequestEditParameterObj fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditParameterObj(), data);
    }

    private List<ApiParameter> parameters;

    public RequestEditParameterObj(List<ApiParameter> parameters) {
        this.parameters = parameters;
    }

    public RequestEditParameterObj() {

    }

    public List<ApiParameter> getParameters() {
        return this.parameters;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One blank ApiParameter is made per entry of field 1, and getRepeatedObj decodes the
        // entries into them in order. With no entries, no blanks are made.
        List<ApiParameter> _parameters = new ArrayList<ApiParameter>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _parameters.add(new ApiParameter());
        }
        this.parameters = values.getRepeatedObj(1, _parameters);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Unlike the other requests, nothing is checked before writing, and the list goes to
        // writeRepeatedObj as it is.
        writer.writeRepeatedObj(1, this.parameters);
    }

    @Override
    public String toString() {
        String res = "rpc EditParameterObj{";
        res += "parameters=" + this.parameters;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
