/*
 * Holds a peer as a type plus an integer id, and converts it to and from the Bser tagged format
 * with the type code at tag 1 and the id at tag 2.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ApiPeer extends BserObject {

    private ApiPeerType type;
    private int id;

    public ApiPeer(ApiPeerType type, int id) {
        this.type = type;
        this.id = id;
    }

    public ApiPeer() {

    }

    public ApiPeerType getType() {
        return this.type;
    }

    public int getId() {
        return this.id;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        this.type = ApiPeerType.parse(values.readInt(1));
        this.id = values.readInt(2);
    }

    /**
     * The type is required. A peer built with the empty constructor and never parsed has a null
     * type, so serialize throws IOException before it writes any tag.
     */
    @Override
    public void serialize(BserWriter writer) throws IOException {
        if (this.type == null) {
            throw new IOException();
        }
        writer.writeInt(1, this.type.getValue());
        writer.writeInt(2, this.id);
    }

    @Override
    public String toString() {
        String res = "struct Peer{";
        res += "type=" + type;
        res += ", id=" + id;
        return res + "}";
    }
}
