/*
 * Asks, in an RPC answered with ResponseIsRecommended, about a list of peers and an optional
 * ballot time. parse reads the peers as repeated messages under tag 1 and the time under tag 2.
 * serialize writes tag 2 only when ballotTime is set, so a null time is left out rather than sent
 * as 0.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcRequest2;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestIsRecommended extends RpcRequest2<ResponseIsRecommended> {

    
    public static RequestIsRecommended fromBytes(byte[] data) throws IOException {
        return BserParser.parse(new RequestIsRecommended(), data);
    }
    public static final int HEADER = 0x7dcb;
    private List<ApiPeer> ids;
    private Long ballotTime;

    public RequestIsRecommended(List<ApiPeer> ids, Long ballotTime){
        this.ids = ids;
        this.ballotTime = ballotTime;
    }

    public RequestIsRecommended(){
        
    }

    public List<ApiPeer> getIds() {
        return this.ids;
    }

    public Long getBallotTime() {
        return this.ballotTime;
    }

    @Override
    public void parse(BserReader values) throws IOException {
        // One empty ApiPeer is added per entry counted under tag 1, for example three placeholders
        // for three peers. The list is then passed to readList, whose result becomes ids.
        List<ApiPeer> _ids = new ArrayList<ApiPeer>();
        for (int i = 0; i < values.readCount(1); i ++) {
            _ids.add(new ApiPeer());
        }
        this.ids = values.readList(1, _ids);
        // optionalReadLong yields a Long rather than a long, which is why ballotTime is boxed and
        // can be null.
        this.ballotTime = values.optionalReadLong(2);
    }

    @Override
    public void serialize(BserWriter writer) throws IOException {
        writer.writeMessages(1, ids);
        // Skipping the write for null keeps this side consistent with parse, which reads tag 2
        // through the optional reader.
        if (this.ballotTime != null) {
            writer.writeLong(2, this.ballotTime);
        }
    }

    @Override
    public String toString() {
        String res = "rpc IsRecommended{";
        res += "ids=" + this.ids;
        res += ", ballotTime=" + this.ballotTime;
        res += "}";
        return res;
    }

    @Override
    public int getHeaderKey() {
        return HEADER;
    }
}
