/*
 * Carries one ApiDevices record as an RPC reply. parse decodes Bser field 1 into a new ApiDevices,
 * serialize writes it back as a nested object, and fromBytes ties the two together through
 * BserParser.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiDevices;

import java.io.IOException;

public class ResponseScanQr extends RpcResponse {
  public static final int HEADER = 0x756D;
  public static ResponseScanQr fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseScanQr(), data);
  }

  private ApiDevices device;

  public ResponseScanQr(ApiDevices device) {
    this.device = device;
  }

  public ResponseScanQr() {

  }

  public ApiDevices getDevice() {
    return this.device;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.device = values.getObj(1, new ApiDevices());
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // The device is required, so serialize throws an IOException instead of writing a reply
    // without field 1.
    if (this.device == null) {
      throw new IOException();
    }
    writer.writeObject(1, this.device);
  }

  @Override
  public String toString() {
    String res = "tuple ScanQr{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
