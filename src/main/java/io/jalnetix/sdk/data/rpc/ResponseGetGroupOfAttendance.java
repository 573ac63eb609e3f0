/*
 * Carries the optional ApiGroupOfAttendance returned for GetGroupOfAttendance and converts it to
 * and from Bser bytes. Field 1 holds the object when it is present.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiGroupOfAttendance;

import java.io.IOException;

public class ResponseGetGroupOfAttendance extends RpcResponse {
  public static final int HEADER = 0x9471;

  public static ResponseGetGroupOfAttendance fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetGroupOfAttendance(), data);
  }

  private ApiGroupOfAttendance goa;

  public ResponseGetGroupOfAttendance(ApiGroupOfAttendance goa) {
    this.goa = goa;
  }

  public ResponseGetGroupOfAttendance() {

  }

  public ApiGroupOfAttendance getGoa() {
    return this.goa;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // optObj is given a new blank ApiGroupOfAttendance to decode field 1 into, and goa takes
    // whatever optObj returns.
    this.goa = values.optObj(1, new ApiGroupOfAttendance());
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    // A null goa is allowed. Field 1 is then left out of the output instead of raising an
    // IOException, as the string-carrying responses do.
    if (this.goa != null) {
      writer.writeObject(1, this.goa);
    }
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetGroupOfAttendance{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
