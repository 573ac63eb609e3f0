/*
 * Imports a batch of attendance actions, sent as a repeated nested message under tag 1. parse
 * first creates one empty ApiAttendanceAction per encoded entry and hands that list to
 * readMessageList. serialize writes the list with writeMessageList, and fromBytes runs parse on an
 * empty instance.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestImportAttendanceActions extends RpcRequest2<ResponseImportAttendanceActions> {
    public static final int HEADER = 0x94de;
    private List<ApiAttendanceAction> actions;

    public static RequestImportAttendanceActions fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestImportAttendanceActions(), data);
    }

    public RequestImportAttendanceActions(List<ApiAttendanceAction> actions) {
        this.actions = actions;
    }

    public RequestImportAttendanceActions() {

    }

    public List<ApiAttendanceAction> getActions() {
        return this.actions;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Adds one blank ApiAttendanceAction for each entry counted under tag 1; for example,
        // three encoded actions give three empty objects. readMessageCount is called again on
        // every pass of the loop.
        this.actions = new ArrayList<ApiAttendanceAction>();
        for (int i = 0; i < values.readMessageCount(1); i++) {
            this.actions.add(new ApiAttendanceAction());
        }
        // The list returned by readMessageList replaces the pre-filled one, so the field holds
        // whatever that call returns.
        this.actions = values.readMessageList(1, this.actions);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeMessageList(1, this.actions);
    }

    @Override
    public String toString() {
        String res = "rpc ImportAttendanceActions{";
        res += "actions=" + this.actions;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
