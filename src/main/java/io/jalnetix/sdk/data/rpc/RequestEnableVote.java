/*
 * Encodes an RPC request that names a single ballot by its id, answered with ResponseSeqDate. The
 * id travels as string field 1: parse reads it, serialize writes it, and fromBytes gives
 * BserParser a blank instance to fill from raw bytes.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestEnableVote extends RpcRequest2<ResponseSeqDate> {
    /**
     * Identifier returned by getHeaderKey for this request type.
     */
    public static final int HEADER = 0x7d14;
    public static RequestEnableVote fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEnableVote(), data);
    }

    private String ballotId;

    public RequestEnableVote(String ballotId){
        this.ballotId = ballotId;
    }

    public RequestEnableVote(){

    }

    public String getBallotId() {
        return this.ballotId;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.ballotId = values.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // The ballot id is mandatory, so serializing an instance built with the no-argument
        // constructor and never parsed throws IOException.
        if (this.ballotId == null) throw new IOException();
        writer.writeString(1, this.ballotId);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc EnableVote{ballotId=" + this.ballotId;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
