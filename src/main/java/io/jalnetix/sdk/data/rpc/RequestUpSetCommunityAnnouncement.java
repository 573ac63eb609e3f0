/*
 * Describes a request that pairs a community id string in field 1 with an ApiAnnouncement message
 * in field 2, answered with ResponseSeq under HEADER 31280. parse reads the id, then decodes field
 * 2 into a fresh ApiAnnouncement. serialize requires both values and writes them in the same
 * order.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAnnouncement;

import java.io.IOException;

public class RequestUpSetCommunityAnnouncement extends RpcRequest2<ResponseSeq> {

    public static final int HEADER = 31280;

    public static RequestUpSetCommunityAnnouncement fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUpSetCommunityAnnouncement(), data);
    }

    /**
     * Required on send, since serialize throws when it is null. parse fills it from field 1 with
     * readString.
     */
    private String commId;

    /**
     * 公共消息
     */
    private ApiAnnouncement anno;

    public RequestUpSetCommunityAnnouncement(String commId, ApiAnnouncement anno) {
        this.commId = commId;
        this.anno = anno;
    }

    public RequestUpSetCommunityAnnouncement() {

    }

    /**
     * 公共号id
     */

    public String getCommId() {
        return this.commId;
    }

    /**
     * 公共消息
     */

    public ApiAnnouncement getAnno() {
        return this.anno;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.commId = values.readString(1);
        // A new ApiAnnouncement is passed as the target for field 2, and readMessage's result
        // becomes anno.
        this.anno = values.readMessage(2, new ApiAnnouncement());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // The id is checked and written before anno is checked, so a null anno throws after field
        // 1 is already in the writer.
        if (this.commId == null) {
            throw new IOException();
        }
        writer.writeString(1, this.commId);
        if (this.anno == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.anno);
    }

    @Override
    public String toString() {
        // With commId "c1" the text starts "rpc UpSetCommunityAnnouncement{commId=c1, anno=" and
        // continues with ApiAnnouncement's own toString.
        String res = "rpc UpSetCommunityAnnouncement{";
        res += "commId=" + this.commId;
        res += ", anno=" + this.anno;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
