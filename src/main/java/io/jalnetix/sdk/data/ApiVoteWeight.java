/*
 * Pairs a community peer with an integer weight as bser fields 1 and 2. parse decodes field 1 into
 * a fresh ApiCommunityOutPeer and reads the weight as an int. serialize requires the community,
 * writes both fields back, and then writes any unknown fields kept from parse.
 */
package io.jalnetix.sdk.data;

import io.jalnetix.sdk.common.mtproto.bser.BserObject;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.common.mtproto.util.MemoryCache;

import java.io.IOException;

/**
 * The weight of the votes of one community.
 */
public class ApiVoteWeight extends BserObject {

    private ApiCommunityOutPeer comm;
    private int weight;

    public ApiVoteWeight(ApiCommunityOutPeer comm, int weight) {
        this.comm = comm;
        this.weight = weight;
    }

    public ApiVoteWeight() {

    }

    public ApiCommunityOutPeer getComm() {
        return this.comm;
    }

    public int getWeight() {
        return this.weight;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // A new ApiCommunityOutPeer is passed in for readObject to decode the nested struct into,
        // and the returned object becomes comm.
        this.comm = values.readObject(1, new ApiCommunityOutPeer());
        this.weight = values.readInt(2);
        if (values.hasRemaining()) {
            setUnmappedObjects(values.buildRemaining());
        }
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        // comm is required, so a null aborts with IOException before any field is written. weight
        // defaults to 0 and is always written.
        if (this.comm == null) {
            throw new IOException();
        }
        writer.writeObject(1, this.comm);
        writer.writeInt(2, this.weight);
        if (this.getUnmappedObjects() != null) {
            MemoryCache<Object> unmapped = this.getUnmappedObjects();
            for (int i = 0; i < unmapped.size(); i++) {
                int key = unmapped.keyAt(i);
                writer.writeUnmapped(key, unmapped.get(key));
            }
        }
    }

    @Override
    public String toString() {
        String res = "struct VoteWeight{";
        res += "comm=" + this.comm;
        res += ", weight=" + this.weight;
        res += "}";
        return res;
    }
}
