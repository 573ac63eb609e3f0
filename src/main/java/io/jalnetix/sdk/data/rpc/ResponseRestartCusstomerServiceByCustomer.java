/*
 * Carries a user peer plus an optional sequence number and an optional sequence state as an RPC
 * reply. parse fills field 1 into a fresh ApiUserOutPeer and reads fields 2 and 3 through the opt
 * readers. serialize mirrors that layout, so the three fields keep the same numbers in both
 * directions.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserOutPeer;

import java.io.IOException;

public class ResponseRestartCusstomerServiceByCustomer extends RpcResponse {
  public static final int HEADER = 0x896D;
  public static ResponseRestartCusstomerServiceByCustomer fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseRestartCusstomerServiceByCustomer(), data);
  }

  private ApiUserOutPeer peer;
  /**
   * The value is boxed so that null can mean absent, and serialize skips field 2 when it is null.
   */
  private Integer seqOpt;
  private byte[] seqStateOpt;

  public ResponseRestartCusstomerServiceByCustomer(ApiUserOutPeer peer, Integer seqOpt, byte[] seqStateOpt) {
    this.peer = peer;
    this.seqOpt = seqOpt;
    this.seqStateOpt = seqStateOpt;
  }

  public ResponseRestartCusstomerServiceByCustomer() {

  }

  public ApiUserOutPeer getPeer() {
    return this.peer;
  }

  public Integer getSeqOpt() {
    return this.seqOpt;
  }

  public byte[] getSeqStateOpt() {
    return this.seqStateOpt;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.peer = values.getObj(1, new ApiUserOutPeer());
    this.seqOpt = values.optInt(2);
    this.seqStateOpt = values.optBytes(3);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // The peer is required, while fields 2 and 3 are written only when set; for example, a reply
    // with seqOpt 5 and no state writes fields 1 and 2 only.
    if (this.peer == null) {
      throw new IOException();
    }
    writer.writeObject(1, this.peer);
    if (this.seqOpt != null) {
      writer.writeInt(2, this.seqOpt);
    }
    if (this.seqStateOpt != null) {
      writer.writeBytes(3, this.seqStateOpt);
    }
  }

  @Override
  public String toString() {
    String res = "tuple RestartCusstomerServiceByCustomer{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
