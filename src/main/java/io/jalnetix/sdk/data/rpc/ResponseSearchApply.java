/*
 * Carries a list of ApiAttendanceApply records as an RPC reply, kept as repeated Bser field 1.
 * fromBytes gives a blank instance to BserParser, parse rebuilds the list, and serialize writes it
 * back under the same field number, with HEADER naming the reply type.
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

public class ResponseSearchApply extends RpcResponse {
  public static final int HEADER = 0x9511;
  public static ResponseSearchApply fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseSearchApply(), data);
  }

  private List<ApiAttendanceApply> approvals;

  public ResponseSearchApply(List<ApiAttendanceApply> approvals) {
    this.approvals = approvals;
  }

  public ResponseSearchApply() {

  }

  public List<ApiAttendanceApply> getApprovals() {
    return this.approvals;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // One empty ApiAttendanceApply is made for each entry counted in field 1, which gives
    // getRepeatedObj an object to decode each entry into; zero entries create no placeholders.
    List<ApiAttendanceApply> _approvals = new ArrayList<ApiAttendanceApply>();
    for (int i = 0; i<values.getRepeatedCount(1); i++) {
      _approvals.add(new ApiAttendanceApply());
    }
    this.approvals = values.getRepeatedObj(1, _approvals);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.approvals);
  }

  @Override
  public String toString() {
    String res = "tuple SearchApply{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
