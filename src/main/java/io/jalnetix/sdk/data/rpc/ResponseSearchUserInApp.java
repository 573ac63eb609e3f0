/*
 * Carries a list of ApiUser records as an RPC reply in repeated Bser field 1. fromBytes lets
 * BserParser fill a blank instance through parse, and serialize writes the list back under the
 * same field.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseSearchUserInApp extends RpcResponse {
  public static final int HEADER = 0x89d1;
  public static ResponseSearchUserInApp fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseSearchUserInApp(), data);
  }

  private List<ApiUser> users;

  public ResponseSearchUserInApp(List<ApiUser> users) {
    this.users = users;
  }

  public ResponseSearchUserInApp() {

  }

  public List<ApiUser> getUsers() {
    return this.users;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // getRepeatedObj needs a target for each entry, so one blank ApiUser is added for each of the
    // getRepeatedCount(1) entries; a message with two users gives two placeholders.
    List<ApiUser> _users = new ArrayList<ApiUser>();
    for (int i = 0; i<values.getRepeatedCount(1); i++) {
      _users.add(new ApiUser());
    }
    this.users = values.getRepeatedObj(1, _users);
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.users);
  }

  @Override
  public String toString() {
    String res = "tuple SearchUserInApp{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
