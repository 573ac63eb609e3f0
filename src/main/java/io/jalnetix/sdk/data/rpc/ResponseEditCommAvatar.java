/*
 * Carries the reply to an avatar edit as three numbered fields: the new ApiAvatar (1), a sequence
 * number (2) and a sequence-state byte array (3). fromBytes hands a fresh empty instance and the
 * raw bytes to BserParser.parse. parse and serialize use the same field ids in the same order, so
 * the two directions stay in step.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAvatar;

import java.io.IOException;

public class ResponseEditCommAvatar extends RpcResponse {
    public static final int HEADER = 31231;

    public static ResponseEditCommAvatar fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseEditCommAvatar(), data);
    }

    private ApiAvatar avatar;
    private int seq;
    private byte[] seqState;

    public ResponseEditCommAvatar(ApiAvatar avatar, int seq, byte[] seqState) {
        this.avatar = avatar;
        this.seq = seq;
        this.seqState = seqState;
    }

    /**
     * Left empty so fromBytes can create a blank instance before parse sets the fields.
     */
    public ResponseEditCommAvatar() {

    }

    public ApiAvatar getAvatar() {
        return this.avatar;
    }

    public int getSeq() {
        return this.seq;
    }

    public byte[] getSeqState() {
        return this.seqState;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.avatar = values.readObject(1, new ApiAvatar());
        this.seq = values.readInt(2);
        this.seqState = values.readBytes(3);
    }

    /**
     * Throws IOException when avatar or seqState is null, because both are written as required
     * fields. seq needs no check since an int cannot be null. A null avatar aborts before anything
     * is written, while a null seqState aborts after fields 1 and 2 are already written.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.avatar == null) {
            throw new IOException();
        }
        writer.write(1, this.avatar);
        writer.write(2, this.seq);
        if (this.seqState == null) {
            throw new IOException();
        }
        writer.write(3, this.seqState);
    }

    @Override
    public String toString() {
        String res = "";
        res += "tuple EditCommAvatar{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
