/*
 * Carries a vote request that pairs a ballot with an on/off flag and expects a ResponseSeqDate
 * reply. Callers either build it with both values and call serialize, or rebuild it from received
 * bytes through fromBytes, which hands a blank instance to BserParser so that parse can fill it.
 * Tag 1 holds the ballot message and tag 2 holds the flag.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiBallot;

import java.io.IOException;

public class RequestAddOrEditVote extends RpcRequest2<ResponseSeqDate>
{
    /**
     * Key that getHeaderKey returns for this request type.
     */
    public static final int HEADER = 32010;
    private ApiBallot ballot;
    private boolean enable;
    
    public static RequestAddOrEditVote fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestAddOrEditVote(), data);
    }
    
    public RequestAddOrEditVote(final ApiBallot ballot, final boolean enable) {
        this.ballot = ballot;
        this.enable = enable;
    }
    
    /**
     * Empty constructor used by fromBytes; the fields stay unset until parse runs.
     */
    public RequestAddOrEditVote() {
    }
    
    public ApiBallot getBallot() {
        return this.ballot;
    }
    
    public boolean enable() {
        return this.enable;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.ballot = values.readMessage(1, new ApiBallot());
        this.enable = values.readBool(2);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // A missing ballot aborts the write with IOException before any field is emitted. The
        // enable flag is a primitive, so it always has a value to write.
        if (this.ballot == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.ballot);
        writer.writeBool(2, this.enable);
    }
    
    @Override
    public String toString() {
        String res = "rpc AddOrEditVote{";
        res = res + "ballot=" + this.ballot;
        res = res + ", enable=" + this.enable;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
