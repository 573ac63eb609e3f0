/*
 * Asks for an attendance action on a user and expects a ResponseSeq reply. The peer and the action
 * are required nested messages at tags 1 and 2, and attendanceId is an optional integer at tag 6.
 * fromBytes gives BserParser a blank instance whose parse fills the three fields, and serialize
 * writes them back in tag order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceAction;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class RequestAdminAttendanceAction extends RpcRequest2<ResponseSeq>
{
    public static final int HEADER = 38060;
    private ApiUserOutPeer peer;
    private ApiAttendanceAction action;
    /**
     * Boxed so that an absent id can be held as null, in which case serialize skips tag 6.
     */
    private Integer attendanceId;
    
    public static RequestAdminAttendanceAction fromBytes(final byte[] data) throws IOException {
        return BserParser.parse(new RequestAdminAttendanceAction(), data);
    }
    
    public RequestAdminAttendanceAction(final ApiUserOutPeer peer, final ApiAttendanceAction action, final Integer attendanceId) {
        this.peer = peer;
        this.action = action;
        this.attendanceId = attendanceId;
    }
    
    public RequestAdminAttendanceAction() {
    }
    
    public ApiUserOutPeer getPeer() {
        return this.peer;
    }
    
    public ApiAttendanceAction getAction() {
        return this.action;
    }
    
    public Integer getAttendanceId() {
        return this.attendanceId;
    }
    
    @Override
    public void parse(final BserReader values) throws IOException {
        this.peer = values.readMessage(1, new ApiUserOutPeer());
        this.action = values.readMessage(2, new ApiAttendanceAction());
        this.attendanceId = values.readOptionalInt(6);
    }
    
    @Override
    public void serialize(final BserWriter writer) throws IOException {
        // Each required field is checked just before it is written. A null action therefore throws
        // only after tag 1 has already gone to the writer.
        if (this.peer == null) {
            throw new IOException();
        }
        writer.writeMessage(1, this.peer);
        if (this.action == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.action);
        // A null id is left out of the output instead of being rejected. For example, new
        // RequestAdminAttendanceAction(peer, action, null) writes only tags 1 and 2.
        if (this.attendanceId != null) {
            writer.writeInt(6, this.attendanceId.intValue());
        }
    }
    
    @Override
    public String toString() {
        String res = "rpc AdminAttendanceAction{";
        res = res + "peer=" + this.peer;
        res = res + ", action=" + this.action;
        res = res + ", attendanceId=" + this.attendanceId;
        res += "}";
        return res;
    }
    
    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
