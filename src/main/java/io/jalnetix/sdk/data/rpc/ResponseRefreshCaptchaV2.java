/*
 * Carries one encoded captcha string as an RPC reply, read from and written to Bser field 1, with
 * HEADER identifying it to the RPC layer.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

public class ResponseRefreshCaptchaV2 extends RpcResponse {
  public static final int HEADER = 0x7161;
  public static ResponseRefreshCaptchaV2 fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseRefreshCaptchaV2(), data);
  }

  private String captchaEndoded;

  public ResponseRefreshCaptchaV2(String captchaEndoded) {
    this.captchaEndoded = captchaEndoded;
  }

  public ResponseRefreshCaptchaV2() {

  }

  public String getCaptchaEndoded() {
    return this.captchaEndoded;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // parse assigns whatever getString returns for field 1, without the null check that serialize
    // applies.
    this.captchaEndoded = values.getString(1);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // The captcha is required, so a null value makes serialize throw an IOException and write
    // nothing.
    if (this.captchaEndoded == null) {
      throw new IOException();
    }
    writer.writeString(1, this.captchaEndoded);
  }

  @Override
  public String toString() {
    String res = "tuple RefreshCaptchaV2{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
