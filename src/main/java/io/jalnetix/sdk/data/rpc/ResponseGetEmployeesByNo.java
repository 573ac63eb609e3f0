/*
 * Holds the integer id list returned for GetEmployeesByNo and moves it to and from Bser bytes.
 * fromBytes gives BserParser.parse a fresh empty instance, parse then reads field 1, and serialize
 * writes the same field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;

import java.io.IOException;
import java.util.List;

/**
 * response of GetEmployeesByNo
 */
public class ResponseGetEmployeesByNo extends RpcResponse {
  public static final int HEADER = 0x8535;

  public static ResponseGetEmployeesByNo fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetEmployeesByNo(), data);
  }

  /**
   * user uid list
   */
  private List<Integer> users;

  public ResponseGetEmployeesByNo(List<Integer> users) {
    this.users = users;
  }

  /**
   * Empty constructor used by fromBytes; users stays null until parse runs.
   */
  public ResponseGetEmployeesByNo() {

  }

  public List<Integer> getUsers() {
    return this.users;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    this.users = values.getRepeatedInt(1);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // Writes the list unchanged to field 1, the same field parse reads, so bytes written here
    // decode back through parse.
    writer.writeRepeatedInt(1, this.users);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetEmployeesByNo{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
