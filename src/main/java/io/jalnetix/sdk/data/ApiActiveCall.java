/*
 * Holds an active call: its id, the peer and the call members, which map to BSER fields 1, 2 and
 * 3. parse fills the object from a BserReader, and serialize writes the same field numbers back.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApiActiveCall extends BserObject {

    private long callId;
    private ApiPeer peer;
    private List<ApiCallMember> callMembers;

    public ApiActiveCall(long callId, ApiPeer peer, List<ApiCallMember> callMembers) {
        this.callId = callId;
        this.peer = peer;
        this.callMembers = callMembers;
    }

    public ApiActiveCall() {

    }

    public long getCallId() {
        return this.callId;
    }

    public ApiPeer getPeer() {
        return this.peer;
    }

    public List<ApiCallMember> getCallMembers() {
        return this.callMembers;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.callId = values.getLong(1);
        this.peer = values.getObj(2, new ApiPeer());
        List<ApiCallMember> _callMembers = new ArrayList<ApiCallMember>();
        // One blank ApiCallMember is created per repeated entry in field 3, and getRepeatedObj
        // receives these as targets to fill: three entries give three placeholders.
        for (int i = 0; i < values.getRepeatedCount(3); i++) {
            _callMembers.add(new ApiCallMember());
        }
        this.callMembers = values.getRepeatedObj(3, _callMembers);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeLong(1, this.callId);
        // peer is required; serialize throws a bare IOException after field 1 has already been
        // written. callMembers is passed on without a null check.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.peer);
        writer.writeRepeatedObj(3, this.callMembers);
    }

    @Override
    public String toString() {
        // Prints all three fields; members appear through the list's own toString.
        String res = "struct ActiveCall{";
        res += "callId=" + this.callId;
        res += ", peer=" + this.peer;
        res += ", callMembers=" + this.callMembers;
        res += "}";
        return res;
    }
}
