/*
 * Encodes an RPC request that names a group by its ApiGroupOutPeer, answered with
 * ResponseEnterGroupObsolete. The peer is the only field and is sent as nested object field 1.
 * serialize refuses to write without it, parse reads it into a fresh ApiGroupOutPeer, and
 * fromBytes builds an instance from raw bytes through BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOutPeer;

import java.io.IOException;

/**
Obsolete - Enter to group
 */
public class RequestEnterGroupObsolete extends RpcRequest2<ResponseEnterGroupObsolete> {
    /**
     * Key reported by getHeaderKey so this request can be told apart from other request types.
     */
    public static final int HEADER = 0xc7;
    public static RequestEnterGroupObsolete fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestEnterGroupObsolete(), data);
    }
    private ApiGroupOutPeer peer;

    public RequestEnterGroupObsolete(ApiGroupOutPeer peer){
        this.peer = peer;
    }

    public RequestEnterGroupObsolete(){

    }

    public ApiGroupOutPeer getPeer() {
        return this.peer;
    }

    @Override
    public void parse(BserReader values) throws IOException{
        this.peer = values.getObj(1, new ApiGroupOutPeer());
    }

    @Override
    public void serialize(BserWriter writer) throws IOException{
        // A request with no peer cannot be sent: IOException is thrown before anything is written.
        if (this.peer == null) throw new IOException();
        writer.writeObject(1, this.peer);
    }

    @Override
    public String toString() {
        String res = "";
        res += "rpc EnterGroupObsolete{peer=" + this.peer;

        res += "}";
        return res;
    }


    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
