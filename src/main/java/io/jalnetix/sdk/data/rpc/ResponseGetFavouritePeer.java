/*
 * Carries the favourite-peer list returned for GetFavouritePeer and converts it to and from Bser
 * bytes. fromBytes hands a new empty instance and the bytes to BserParser.parse. parse rebuilds a
 * list of ApiOutPeer objects from field 1, and serialize writes it back to that field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiOutPeer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * response of GetFavouritePeer
 */
public class ResponseGetFavouritePeer extends RpcResponse {
  public static final int HEADER = 0x79b9;

  public static ResponseGetFavouritePeer fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetFavouritePeer(), data);
  }

  /**
   * a list of favourite peer
   */
  private List<ApiOutPeer> peers;

  public ResponseGetFavouritePeer(List<ApiOutPeer> peers) {
    this.peers = peers;
  }

  public ResponseGetFavouritePeer() {

  }

  public List<ApiOutPeer> getPeers() {
    return this.peers;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // Pre-builds one blank ApiOutPeer per entry in field 1 (three blanks when the field has three
    // entries), then lets getRepeatedObj fill them. The list it returns becomes peers.
    List<ApiOutPeer> _result = new ArrayList<>();
    for (int i = 0; i < values.getRepeatedCount(1); i++) {
      _result.add(new ApiOutPeer());
    }
    _result = values.getRepeatedObj(1, _result);
    this.peers = _result;
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.peers);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetFavouritePeer{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
