/*
 * Carries the joined-team list returned for GetJoinedTeams and converts it to and from Bser bytes.
 * fromBytes hands a blank instance and the raw bytes to BserParser.parse. parse decodes field 1 as
 * ApiCommunity objects, and serialize writes joinedTeams back under field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiCommunity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Response of GetJoinedTeams
 */
public class ResponseGetJoinedTeams extends RpcResponse {
  public static final int HEADER = 0x79A5;

  public static ResponseGetJoinedTeams fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetJoinedTeams(), data);
  }

  /**
   * Joined Teams
   */
  private List<ApiCommunity> joinedTeams;

  public ResponseGetJoinedTeams(List<ApiCommunity> joinedTeams) {
    this.joinedTeams = joinedTeams;
  }

  public ResponseGetJoinedTeams() {

  }

  public List<ApiCommunity> getJoinedTeams() {
    return this.joinedTeams;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // Builds a list with one fresh ApiCommunity for each entry getRepeatedCount reports in field
    // 1, for example four for four teams. getRepeatedObj then decodes into them, and the list it
    // returns is kept.
    List<ApiCommunity> _result = new ArrayList<>();
    for (int i = 0; i < values.getRepeatedCount(1); i++) {
      _result.add(new ApiCommunity());
    }
    _result = values.getRepeatedObj(1, _result);
    this.joinedTeams = _result;
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.joinedTeams);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetJoinedTeams{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
