/*
 * Carries a request to share a file location with a list of peers, and its reply is a
 * ResponseVoid. An instance is built either by the four-argument constructor, for sending, or by
 * fromBytes, which hands an empty instance to BserParser so that parse fills it. parse and
 * serialize use the same field numbers: 1 for peers, 2 for the file location, 3 for the optional
 * text and 4 for the file id. serialize throws IOException for a null location or file id, but
 * simply leaves the text out when it is null.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.data.ApiFileLocation;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares a stored file with a list of peers. The text is optional.
 */
public class RequestShareFile extends RpcRequest2<ResponseVoid> {

    /**
     * Key returned by getHeaderKey, which tells this request type apart from the others.
     */
    public static final int HEADER = 37080;

    /**
     * Creates an empty instance and lets BserParser populate it through parse; a failure to parse
     * surfaces as IOException.
     */
    public static RequestShareFile fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestShareFile(), data);
    }

    private List<ApiOutPeer> peers;
    private ApiFileLocation fileLocation;
    private String text;
    private String fileId;

    public RequestShareFile(List<ApiOutPeer> peers, ApiFileLocation fileLocation, String text, String fileId) {
        this.peers = peers;
        this.fileLocation = fileLocation;
        this.text = text;
        this.fileId = fileId;
    }

    /**
     * Empty form used by fromBytes; every field stays null until parse runs.
     */
    public RequestShareFile() {

    }

    public List<ApiOutPeer> getPeers() {
        return this.peers;
    }

    public ApiFileLocation getFileLocation() {
        return this.fileLocation;
    }

    public String getText() {
        return this.text;
    }

    public String getFileId() {
        return this.fileId;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // getRepeatedObj needs one blank ApiOutPeer target per encoded entry to fill; for example,
        // three peers in field 1 give three blank objects here, which it then populates.
        List<ApiOutPeer> _peers = new ArrayList<ApiOutPeer>();
        for (int i = 0; i < values.getRepeatedCount(1); i++) {
            _peers.add(new ApiOutPeer());
        }
        this.peers = values.getRepeatedObj(1, _peers);
        this.fileLocation = values.readObject(2, new ApiFileLocation());
        // An absent field 3 leaves text as null, which matches serialize skipping field 3 when
        // text is null.
        this.text = values.readOptionalString(3);
        this.fileId = values.readString(4);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeRepeatedObj(1, this.peers);
        // Field 2 is required, and this check runs after field 1 has already gone to the writer,
        // so a failure leaves the peers written.
        if (this.fileLocation == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.fileLocation);
        if (this.text != null) {
            writer.writeString(3, this.text);
        }
        // The file id is required like the location and is checked just before its own write.
        if (this.fileId == null) {
            throw new IOException();
        }
        writer.writeString(4, this.fileId);
    }

    @Override
    public String toString() {
        String res = "rpc ShareFile{";
        res += "peers=" + this.peers;
        res += ", fileLocation=" + this.fileLocation;
        res += ", text=" + this.text;
        res += ", fileId=" + this.fileId;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
