/*
 * Wraps a single ApiRawValue as an RPC reply and moves it to and from the Bser wire form. The
 * value travels as a nested byte blob in field 1: parse decodes it with ApiRawValue.fromBytes, and
 * serialize encodes it with buildContainer.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiRawValue;

import java.io.IOException;

public class ResponseRawRequest extends RpcResponse {
  public static final int HEADER = 0xa0a;
  public static ResponseRawRequest fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseRawRequest(), data);
  }

  private ApiRawValue result;

  public ResponseRawRequest(ApiRawValue result) {
    this.result = result;
  }

  public ResponseRawRequest() {

  }

  public ApiRawValue getResult() {
    return this.result;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.result = ApiRawValue.fromBytes(values.getBytes(1));
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // Field 1 is required, so a reply with no result is refused with an IOException rather than
    // written without it.
    if (this.result == null) {
      throw new IOException();
    }
    writer.writeBytes(1, this.result.buildContainer());
  }

  @Override
  public String toString() {
    String res = "tuple RawRequest{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
