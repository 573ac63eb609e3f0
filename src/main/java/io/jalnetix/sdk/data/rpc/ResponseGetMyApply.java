/*
 * Carries the list of attendance applications returned for GetMyApply and converts it to and from
 * Bser bytes. fromBytes feeds a new empty instance to BserParser.parse. parse maps field 1 onto
 * ApiAttendanceApply objects, and serialize writes applys to the same field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiAttendanceApply;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetMyApply extends RpcResponse {
  public static final int HEADER = 0x94f3;

  public static ResponseGetMyApply fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetMyApply(), data);
  }

  /**
   * The send out apply list
   */
  private List<ApiAttendanceApply> applys;

  public ResponseGetMyApply(List<ApiAttendanceApply> applys) {
    this.applys = applys;
  }

  public ResponseGetMyApply() {

  }

  public List<ApiAttendanceApply> getApplys() {
    return this.applys;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // Adds a blank ApiAttendanceApply for each entry counted in field 1, so an empty field gives
    // an empty list. getRepeatedObj then fills the blanks, and its result replaces _result before
    // being stored.
    List<ApiAttendanceApply> _result = new ArrayList<>();
    for (int i = 0; i < values.getRepeatedCount(1); i++) {
      _result.add(new ApiAttendanceApply());
    }
    _result = values.getRepeatedObj(1, _result);
    this.applys = _result;
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.applys);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetMyApply{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
