/*
 * Describes a request that sets the complete tag list of a file, answered with
 * ResponseUpdateFileTags under HEADER 37050. It carries four fields: an optional community id in
 * 1, a required ApiFileLocation in 2, the tag strings in 3 and an optional parent id in 4. parse
 * reads them in field order, using optional readers for 1 and 4. serialize mirrors this by writing
 * 1 and 4 only when they are non-null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFileLocation;

import java.io.IOException;
import java.util.List;

public class RequestUpdateFileTags extends RpcRequest2<ResponseUpdateFileTags> {

    public static final int HEADER = 37050;

    public static RequestUpdateFileTags fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestUpdateFileTags(), data);
    }

    /**
     * Optional: a null commId leaves field 1 off the wire, and parse reads it with
     * readOptionalString.
     */
    private String commId;

    /**
     * 文件
     */
    private ApiFileLocation file;

    /**
     * 全部标签
     */
    private List<String> allTags;

    /**
     * 父id，可为空
     */
    private Long parentId;

    /**
     * commId and parentId may be null here. parentId is a boxed Long so that null can mean no
     * parent, while file must be non-null before serialize.
     */
    public RequestUpdateFileTags(String commId, ApiFileLocation file, List<String> allTags, Long parentId) {
        this.commId = commId;
        this.file = file;
        this.allTags = allTags;
        this.parentId = parentId;
    }

    public RequestUpdateFileTags() {

    }

    public String getCommId() {
        return this.commId;
    }

    /**
     * 文件
     */

    public ApiFileLocation getFile() {
        return this.file;
    }

    /**
     * 全部标签
     */

    public List<String> getAllTags() {
        return this.allTags;
    }

    /**
     * 父id，可为空
     */

    public Long getParentId() {
        return this.parentId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // Read with the optional reader because serialize may skip field 1 entirely.
        this.commId = values.readOptionalString(1);
        this.file = values.readMessage(2, new ApiFileLocation());
        this.allTags = values.readStringList(3);
        // Field 4 is read as optional into a boxed Long. Serialize writes it only when parentId
        // is non-null.
        this.parentId = values.readOptionalLong(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // Skipping a null commId keeps field 1 absent, which matches the optional read in parse.
        if (this.commId != null) {
            writer.writeString(1, this.commId);
        }
        // file is the only field checked for null, so a missing file throws after commId may
        // already have been written.
        if (this.file == null) {
            throw new IOException();
        }
        writer.writeMessage(2, this.file);
        // allTags has no null check and is passed straight to writeStringList.
        writer.writeStringList(3, this.allTags);
        if (this.parentId != null) {
            // Unboxing happens only after the null check above, so writeLong gets a real value;
            // for example, parentId 7L writes field 4 as 7.
            writer.writeLong(4, this.parentId);
        }
    }

    @Override
    public String toString() {
        String res = "rpc UpdateFileTags{";
        // Null optional fields print as the text "null", e.g. "commId=null" when no community id
        // was given.
        res += "commId=" + this.commId;
        res += ", file=" + this.file;
        res += ", allTags=" + this.allTags;
        res += ", parentId=" + this.parentId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
