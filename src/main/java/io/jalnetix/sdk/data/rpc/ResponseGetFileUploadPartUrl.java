/*
 * Carries the single URL string returned for GetFileUploadPartUrl and converts it to and from Bser
 * bytes. fromBytes passes a fresh empty instance to BserParser.parse, and parse reads field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * response of GetFileUploadPartUrl
 */
public class ResponseGetFileUploadPartUrl extends RpcResponse {
  public static final int HEADER = 0x8d;

  public static ResponseGetFileUploadPartUrl fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetFileUploadPartUrl(), data);
  }

  private String url;

  public ResponseGetFileUploadPartUrl(String url) {
    this.url = url;
  }

  /**
   * Empty constructor for decoding; url remains null until parse sets it.
   */
  public ResponseGetFileUploadPartUrl() {

  }

  public String getUrl() {
    return this.url;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.url = values.getString(1);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // The URL is required on output. A null value aborts with an IOException that has no message,
    // before anything is written.
    if (this.url == null) {
      throw new IOException();
    }
    writer.writeString(1, this.url);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetFileUploadPartUrl{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
