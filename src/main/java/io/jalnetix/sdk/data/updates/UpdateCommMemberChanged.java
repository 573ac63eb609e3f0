/*
 * Carries a membership change in a community: the affected user peer, the community peer and the
 * kind of change, converted to and from Bser fields 1 to 3. parse reads the two peers as nested
 * ApiPeer objects and turns the int in field 3 into an ApiCommunityMemberChange through its parse
 * method. serialize reverses this with getValue.
 */
package io.jalnetix.sdk.data.updates;

import io.jalnetix.sdk.common.mtproto.base.MtprotoUpdate;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunityMemberChange;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;

//社区(群/企业）成员变更
public class UpdateCommMemberChanged extends MtprotoUpdate{
    public static final int HEADER = 0x7581;
    public static UpdateCommMemberChanged fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new UpdateCommMemberChanged(), data);
    }
    private ApiPeer user;
    private ApiPeer commu;
    private ApiCommunityMemberChange contentOfChange;

    public UpdateCommMemberChanged(ApiPeer user, ApiPeer commu, ApiCommunityMemberChange contentOfChange) {
        this.user = user;
        this.commu = commu;
        this.contentOfChange = contentOfChange;
    }

    public UpdateCommMemberChanged() {

    }

    public ApiPeer getUser() {
        return this.user;
    }

    public ApiPeer getCommu() {
        return this.commu;
    }

    public ApiCommunityMemberChange getContentOfChange() {
        return this.contentOfChange;
    }

    @Override
    public void parse(BserReader reader) throws IOException {
        this.user = reader.getObj(1, new ApiPeer());
        this.commu = reader.getObj(2, new ApiPeer());
        // Field 3 is stored as a plain int on the wire, so both sides must agree on the int values
        // of ApiCommunityMemberChange.
        this.contentOfChange = ApiCommunityMemberChange.parse(reader.getInt(3));
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // All three fields are required. The checks sit between the writes, so a null commu or
        // contentOfChange throws after earlier fields have already gone to the writer.
        if (this.user == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.user);
        if (this.commu == null) {
            throw new IOException();
        }
        writer.writeObject(2, this.commu);
        if (this.contentOfChange == null) {
            throw new IOException();
        }
        writer.writeInt(3, this.contentOfChange.getValue());
    }

    @Override
    public String toString() {
        String res = "update CommMemberChanged{";
        res += "user=" + this.user;
        res += ", commu=" + this.commu;
        res += ", contentOfChange=" + this.contentOfChange;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
