/*
 * Carries a transaction hash and an encoded captcha as an RPC reply, stored in Bser fields 1 and
 * 2. fromBytes gives a blank instance to BserParser, which calls parse to fill both strings.
 * serialize writes them back in field order, and getHeaderKey supplies HEADER.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseRefreshCaptcha extends RpcResponse {
  public static final int HEADER = 0x7149;
  public static ResponseRefreshCaptcha fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseRefreshCaptcha(), data);
  }

  private String transactionHash;
  private String captchaEncoded;

  public ResponseRefreshCaptcha(String transactionHash, String captchaEncoded) {
    this.transactionHash = transactionHash;
    this.captchaEncoded = captchaEncoded;
  }

  public ResponseRefreshCaptcha() {

  }

  public String getTransactionHash() {
    return this.transactionHash;
  }

  public String getCaptchaEncoded() {
    return this.captchaEncoded;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.transactionHash = values.getString(1);
    this.captchaEncoded = values.getString(2);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // Both strings are required. A null hash throws before anything is written, while a null
    // captcha throws only after field 1 has already gone to the writer.
    if (this.transactionHash == null) {
      throw new IOException();
    }
    writer.writeString(1, this.transactionHash);
    if (this.captchaEncoded == null) {
      throw new IOException();
    }
    writer.writeString(2, this.captchaEncoded);
  }

  @Override
  public String toString() {
    String res = "tuple RefreshCaptcha{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
