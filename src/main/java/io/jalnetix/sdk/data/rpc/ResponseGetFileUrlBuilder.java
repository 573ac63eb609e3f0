/*
 * Carries the settings returned for GetFileUrlBuilder (base URL, algorithm name, seed, byte-array
 * signature secret and integer timeout) and converts them to and from Bser bytes. fromBytes gives
 * BserParser.parse a new empty instance, and parse and serialize share one fixed field-number
 * mapping. Every field except timeout must be non-null to serialize.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;

/**
 * response of GetFileUrlBuilder
 */
public class ResponseGetFileUrlBuilder extends RpcResponse {
  public static final int HEADER = 0xa14;

  public static ResponseGetFileUrlBuilder fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetFileUrlBuilder(), data);
  }

  /**
   * server base url
   */
  private String baseUrl;
  /**
   * signature algorithm
   */
  private String algo;
  /**
   * signature seed
   */
  private String seed;
  /**
   * signature secret key
   */
  private byte[] signatureSecret;
  /**
   * timeout
   */
  private int timeout;

  public ResponseGetFileUrlBuilder(String baseUrl, String algo, String seed, byte[] signatureSecret, int timeout) {
    this.baseUrl = baseUrl;
    this.algo = algo;
    this.seed = seed;
    this.signatureSecret = signatureSecret;
    this.timeout = timeout;
  }

  public ResponseGetFileUrlBuilder() {

  }

  public String getBaseUrl() {
    return this.baseUrl;
  }

  public String getAlgo() {
    return this.algo;
  }

  public String getSeed() {
    return this.seed;
  }

  public byte[] getSignatureSecret() {
    return this.signatureSecret;
  }

  public int getTimeout() {
    return this.timeout;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // Field numbers do not follow declaration order: baseUrl is 1, algo 2, signatureSecret 3,
    // timeout 4 and seed 5. serialize uses the same numbers, so changing one side alone breaks
    // round trips.
    this.baseUrl = values.getString(1);
    this.algo = values.getString(2);
    this.seed = values.getString(5);
    this.signatureSecret = values.getBytes(3);
    this.timeout = values.getInt(4);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    if (this.baseUrl == null) {
      throw new IOException();
    }
    writer.writeString(1, this.baseUrl);
    if (this.algo == null) {
      throw new IOException();
    }
    writer.writeString(2, this.algo);
    if (this.seed == null) {
      throw new IOException();
    }
    writer.writeString(5, this.seed);
    if (this.signatureSecret == null) {
      throw new IOException();
    }
    writer.writeBytes(3, this.signatureSecret);
    // timeout is a primitive int, so it has no null check and is always written, as 0 when never
    // set.
    writer.writeInt(4, this.timeout);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetFileUrlBuilder{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
