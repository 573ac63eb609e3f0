/*
 * Requests a user ticket, optionally carrying an expire time as its only field under tag 1.
 * fromBytes fills an empty instance through parse. serialize writes tag 1 only when expireTime is
 * set.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class RequestGetUserTicket extends RpcRequest2<ResponseGetUserTicket> {
    public static final int HEADER = 0x7544;
    /**
     * Boxed so that "no expire time" can be held as null, which is different from 0.
     */
    private Long expireTime;

    public static RequestGetUserTicket fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestGetUserTicket(), data);
    }

    public RequestGetUserTicket(Long expireTime) {
        this.expireTime = expireTime;
    }

    public RequestGetUserTicket() {

    }

    public Long getExpireTime() {
        return this.expireTime;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Stays null when tag 1 is absent. This matches serialize, which leaves tag 1 out for a
        // null value.
        this.expireTime = values.readOptionalLong(1);
    }


    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.expireTime != null) {
            writer.writeLong(1, this.expireTime);
        }
    }

    @Override
    public String toString() {
        String res = "rpc GetUserTicket{";
        res += "expireTime=" + this.expireTime;
        return res + "}";
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
