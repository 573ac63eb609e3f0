/*
 * Represents an RPC request carrying a feature name and an optional byte payload, answered with
 * ResponseVoid. The name is string field 1 and the payload is bytes field 2. parse reads both
 * fields from a BserReader and serialize writes them. fromBytes hands a blank instance and the raw
 * bytes to BserParser, and getHeaderKey supplies the identifying key.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestEnableFeature extends RpcRequest2<ResponseVoid> {
    /**
     * Key returned by getHeaderKey to identify this request type.
     */
    public static final int HEADER = 0xa1c;
    public static RequestEnableFeature fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEnableFeature(), data);
    }

    private String featureName;
    private byte[] args;

    public RequestEnableFeature(String featureName, byte[] args){
        this.featureName = featureName;
        this.args = args;
    }

    /**
     * Used by fromBytes; the fields stay null until parse fills them.
     */
    public RequestEnableFeature(){

    }

    public String getFeatureName() {
        return this.featureName;
    }

    public byte[] getArgs() {
        return this.args;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.featureName = values.getString(1);
        this.args = values.getBytes(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // featureName is required: a null name fails the write with IOException before any field
        // is emitted.
        if (this.featureName == null) throw new IOException();
        writer.writeString(1, this.featureName);
        // args is optional; when it is null, field 2 is left out rather than written empty.
        if (this.args != null){
            writer.writeBytes(2, this.args);
        }
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc EnableFeature{featureName=" + this.featureName;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
