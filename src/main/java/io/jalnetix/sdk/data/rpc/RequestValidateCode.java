/*
 * Carries a transaction hash and a code as BSER fields 1 and 2, and the server answers with a
 * ResponseAuth. fromBytes decodes through an empty instance and parse, while serialize rejects a
 * null in either field with IOException.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestValidateCode extends RpcRequest2<ResponseAuth> {

    public static final int HEADER = 189;
    public static RequestValidateCode fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestValidateCode(), data);
    }

    private String transactionHash;
    private String code;


    public RequestValidateCode(String transactionHash, String code) {
        this.transactionHash = transactionHash;
        this.code = code;
    }

    public RequestValidateCode() {

    }

    public String getTransactionHash() {
        return this.transactionHash;
    }

    public String getCode() {
        return this.code;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.transactionHash = values.readString(1);
        this.code = values.readString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Both fields are required. A null hash fails before anything is written, while a null
        // code fails only after field 1 has been written.
        if (this.transactionHash == null) {
            throw new IOException();
        }
        writer.write(1, this.transactionHash);
        if (this.code == null) {
            throw new IOException();
        }
        writer.write(2, this.code);
    }

    @Override
    public String toString() {
        // No field values are printed, so the text is the same for every instance and never shows
        // the code.
        String res = "rpc ValidateCode{";
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
