/*
 * Carries one encoded captcha string as an RPC reply under its HEADER key. fromBytes hands a blank
 * instance to BserParser, parse reads the string from Bser field 1, and serialize writes it back
 * there.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseRefreshSmsLoginCaptcha extends RpcResponse {
  public static final int HEADER = 0x7563;
  public static ResponseRefreshSmsLoginCaptcha fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseRefreshSmsLoginCaptcha(), data);
  }

  private String captchaEncoded;

  public ResponseRefreshSmsLoginCaptcha(String captchaEncoded) {
    this.captchaEncoded = captchaEncoded;
  }

  public ResponseRefreshSmsLoginCaptcha() {

  }

  public String getCaptchaEncoded() {
    return this.captchaEncoded;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // Only field 1 is read, so any other fields in the message are not stored.
    this.captchaEncoded = values.getString(1);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // Field 1 is required, so serialize refuses a null captcha with an IOException before writing
    // anything.
    if (this.captchaEncoded == null) {
      throw new IOException();
    }
    writer.writeString(1, this.captchaEncoded);
  }

  @Override
  public String toString() {
    String res = "tuple RefreshSmsLoginCaptcha{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
