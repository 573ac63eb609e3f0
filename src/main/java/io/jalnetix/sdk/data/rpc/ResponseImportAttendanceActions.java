/*
 * Holds a reply carrying a list of integers, failingUseIds, in BSER field 1. fromBytes passes a
 * blank instance to BserParser.parse, which calls parse to read the list with readIntList;
 * serialize writes it back with writeIntList, and getHeaderKey returns HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

public class ResponseImportAttendanceActions extends RpcResponse {

    public static final int HEADER = 0x94df;
    public static ResponseImportAttendanceActions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new ResponseImportAttendanceActions(), data);
    }

    /**
     * Null until parse sets it when built with no arguments.
     */
    private List<Integer> failingUseIds;

    public ResponseImportAttendanceActions(List<Integer> failingUseIds) {
        this.failingUseIds = failingUseIds;
    }

    public ResponseImportAttendanceActions() {

    }

    public List<Integer> getFailingUseIds() {
        return this.failingUseIds;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Plain integers need no placeholder objects, so the list is read directly instead of
        // pre-filled as in the object-list replies.
        this.failingUseIds = values.readIntList(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Field 1 here matches parse; no null check is made before writing.
        writer.writeIntList(1, this.failingUseIds);
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder();
        res.append("tuple ImportAttendanceActions{");
        res.append("}");
        return res.toString();
    }
}
