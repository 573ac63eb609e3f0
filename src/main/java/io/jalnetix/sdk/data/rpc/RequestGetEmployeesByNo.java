/*
 * Request that carries a list of employee number strings as repeated string field 1, answered with
 * ResponseGetEmployeesByNo. Build it with the list constructor before sending, or with fromBytes,
 * which fills an empty instance by running parse through BserParser. serialize writes the same
 * field back, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

/**
 * Rpc通过工号查询员工
 */
public class RequestGetEmployeesByNo extends RpcRequest2<ResponseGetEmployeesByNo> {
    public static final int HEADER = 34100;
    /**
     * Set by the constructor or replaced by parse. serialize writes it unchanged under field 1.
     */
    private List<String> employeeNos;

    public static RequestGetEmployeesByNo fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetEmployeesByNo(), data);
    }

    public RequestGetEmployeesByNo(List<String> employeeNos) {
        this.employeeNos = employeeNos;
    }

    public RequestGetEmployeesByNo() {

    }

    public List<String> getEmployeeNos() {
        return this.employeeNos;
    }

    @Override
    public void parse(BserReader reader) throws IOException {

        this.employeeNos = reader.getRepeatedString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {

        writer.writeRepeatedString(1, this.employeeNos);
    }

    @Override
    public String toString() {
        String res = "rpc GetEmployeesByNo{";
        res += "employeeNos=" + this.employeeNos;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
