/*
 * Holds an RPC reply that carries a list of ApiUserEx records and converts it to and from the Bser
 * wire form. fromBytes builds an empty instance and hands it to BserParser, which fills it through
 * parse. serialize writes the list back under field 1, and getHeaderKey reports HEADER so the RPC
 * layer can tell this reply type apart.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUserEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseQueryOrgMember extends RpcResponse {
  public static final int HEADER = 0x758D;
  public static ResponseQueryOrgMember fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseQueryOrgMember(), data);
  }

  private List<ApiUserEx> users;

  public ResponseQueryOrgMember(List<ApiUserEx> users) {
    this.users = users;
  }

  public ResponseQueryOrgMember() {

  }

  public List<ApiUserEx> getUsers() {
    return this.users;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // One empty ApiUserEx is created for each repeated entry in field 1, so getRepeatedObj has an
    // object to fill for every entry; with three entries the list starts as three blank users.
    List<ApiUserEx> _users = new ArrayList<ApiUserEx>();
    for (int i = 0; i<values.getRepeatedCount(1); i++) {
      _users.add(new ApiUserEx());
    }
    this.users = values.getRepeatedObj(1, _users);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.users);
  }

  @Override
  public String toString() {
    String res = "tuple QueryOrgMember{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
