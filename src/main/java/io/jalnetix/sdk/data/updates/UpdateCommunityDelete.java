/*
 * Carries the deletion of a community identified only by its string id, converted to and from Bser
 * with the id in field 1. fromBytes fills a fresh instance through BserParser, and serialize needs
 * a non-null id.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

//社区(群/企业）删除
public class UpdateCommunityDelete  extends MtprotoUpdate{
    public static final int HEADER = 0x7a26;
    public static UpdateCommunityDelete fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCommunityDelete(), data);
    }
    private String commId;

    public UpdateCommunityDelete(String commId) {
        this.commId = commId;
    }

    public UpdateCommunityDelete() {

    }

    public String getCommId() {
        return this.commId;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.commId = reader.getString(1);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Without an id, serialize throws IOException and writes nothing; an empty string is not
        // rejected here.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
    }

    @Override
    public String toString() {
        String res = "update CommunityDelete{";
        res += "commId=" + this.commId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
