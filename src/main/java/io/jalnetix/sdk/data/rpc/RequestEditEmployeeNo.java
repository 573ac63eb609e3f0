/*
 * Carries an RPC request, answered by a ResponseVoid, that pairs a user peer in BSER field 1 with
 * an employee number string in field 2. Both fields are required: parse reads the peer as a nested
 * message and the number with readRequiredString. serialize throws a bare IOException when either
 * is null. fromBytes creates an empty instance and fills it through parse.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class RequestEditEmployeeNo extends RpcRequest2<ResponseVoid> {
    public static final int HEADER = 0x852a;
    public static RequestEditEmployeeNo fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEditEmployeeNo(), data);
    }

    private ApiUserOutPeer peer;
    /**
     * Kept as a string, so leading zeros or letters pass through unchanged.
     */
    private String employeeNo;

    public RequestEditEmployeeNo(ApiUserOutPeer peer, String employeeNo) {
        this.peer = peer;
        this.employeeNo = employeeNo;
    }

    public RequestEditEmployeeNo() {

    }

    public ApiUserOutPeer getPeer() {
        return this.peer;
    }

    public String getEmployeeNo() {
        return this.employeeNo;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.peer  = values.readMessage(1, new ApiUserOutPeer());
        this.employeeNo  = values.readRequiredString(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1,this.peer);
        // Runs after field 1 is written, so a null number fails with the peer already handed to
        // the writer.
        if (this.employeeNo == null) {
            throw new IOException();
        }
        writer.writeString(2, this.employeeNo);
    }

    @Override
    public String toString() {
        String res = "rpc EditEmployeeNo{";
        res += "peer=" + this.peer;
        res += ", employeeNo=" + this.employeeNo;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
