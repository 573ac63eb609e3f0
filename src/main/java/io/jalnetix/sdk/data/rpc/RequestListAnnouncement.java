/*
 * Builds and reads the wire form of a paged request for announcements, keyed by a community id
 * string and an optional creation-time cursor. A caller either constructs it with values and calls
 * serialize, or calls fromBytes, which fills a blank instance through parse. Both directions use
 * field numbers 1 to 3 in the same order. getHeaderKey returns HEADER, which the RPC layer uses as
 * the message type.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestListAnnouncement extends RpcRequest2<ResponseListAnnouncement> {

    public static final int HEADER = 0x7A44;
    /**
     * Hands a new empty instance and the raw bytes to BserParser.parse and returns the filled
     * request.
     */
    public static RequestListAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestListAnnouncement(), data);
    }

    private String commId;
    private Long createdTime;
    private int pageSize;

    public RequestListAnnouncement(String commId, Long createdTime, int pageSize) {
        this.commId = commId;
        this.createdTime = createdTime;
        this.pageSize = pageSize;
    }

    public RequestListAnnouncement() {

    }

    public String getCommId() {
        return this.commId;
    }

    public Long getCreatedTime() {
        return this.createdTime;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.getString(1);
        // When field 2 is absent, optLong leaves createdTime null. This matches serialize, which
        // leaves the field out when it is null.
        this.createdTime = values.optLong(2);
        this.pageSize = values.getInt(3);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // commId is the one required field. Serializing without it fails with an IOException
        // before anything is written.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        if (this.createdTime != null) {
            writer.writeLong(2, this.createdTime);
        }
        writer.writeInt(3, this.pageSize);
    }

    @Override
    public String toString() {
        String res = "rpc ListAnnouncement{";
        res += "commId=" + this.commId;
        res += ", createdTime=" + this.createdTime;
        res += ", pageSize=" + this.pageSize;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
