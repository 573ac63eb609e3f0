/*
 * Carries a changed set of community properties as one nested ApiCommunity object in Bser field 1,
 * and converts it both ways. fromBytes feeds an empty instance to BserParser. parse reads the
 * object into a fresh ApiCommunity, and serialize refuses to run without one.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;

//社区(群/企业）属性变更
public class UpdateCommunityPropertyChanged extends MtprotoUpdate{
    public static final int HEADER = 0x756d;
    public static UpdateCommunityPropertyChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCommunityPropertyChanged(), data);
    }
    private ApiCommunity comm;

    public UpdateCommunityPropertyChanged(ApiCommunity comm) {
        this.comm = comm;
    }

    public UpdateCommunityPropertyChanged() {

    }

    public ApiCommunity getComm() {
        return this.comm;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        // getObj is given a new ApiCommunity to fill from field 1.
        this.comm = reader.getObj(1, new ApiCommunity());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // A null comm throws IOException before anything is written, since field 1 is required.
        if (this.comm == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.comm);
    }

    @Override
    public String toString() {
        String res = "update CommunityPropertyChanged{";
        res += "comm=" + this.comm;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
