/*
 * Carries the upload URL and upload key returned for GetFileUploadUrl and converts them to and
 * from Bser bytes. parse reads the string from field 1 and the bytes from field 2. serialize
 * writes the same fields and requires both to be set.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseGetFileUploadUrl extends RpcResponse {
  public static final int HEADER = 0x79;

  public static ResponseGetFileUploadUrl fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetFileUploadUrl(), data);
  }

  private String url;
  private byte[] uploadKey;

  public ResponseGetFileUploadUrl(String url, byte[] uploadKey) {
    this.url = url;
    this.uploadKey = uploadKey;
  }

  public ResponseGetFileUploadUrl() {

  }

  public String getUrl() {
    return this.url;
  }

  public byte[] getUploadKey() {
    return this.uploadKey;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.url = values.getString(1);
    this.uploadKey = values.getBytes(2);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // The checks run field by field. A null url fails before any write, while a set url with a
    // null key has already written field 1 when the IOException is thrown.
    if (this.url == null) {
      throw new IOException();
    }
    writer.writeString(1, this.url);
    if (this.uploadKey == null) {
      throw new IOException();
    }
    writer.writeBytes(2, this.uploadKey);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetFileUploadUrl{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
