/*
 * Carries one long device id as an RPC reply. parse reads it from Bser field 1 and serialize
 * writes it back to the same field, while fromBytes creates a blank instance for BserParser to
 * fill.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseReJoinEventBus extends RpcResponse {
  public static final int HEADER = 0xa74;
  public static ResponseReJoinEventBus fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseReJoinEventBus(), data);
  }

  /**
   * This is a primitive, so an instance built with the no-argument constructor and never parsed
   * reports 0 and serializes 0.
   */
  private long deviceId;

  public ResponseReJoinEventBus(long deviceId) {
    this.deviceId = deviceId;
  }

  public ResponseReJoinEventBus() {

  }

  public long getDeviceId() {
    return this.deviceId;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.deviceId = values.getLong(1);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeLong(1, this.deviceId);
  }

  @Override
  public String toString() {
    String res = "tuple ReJoinEventBus{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
