/*
 * Carries the list of workday and holiday entries returned for GetHoliday and converts it to and
 * from Bser bytes. fromBytes runs BserParser.parse on a new empty instance. parse turns field 1
 * into ApiWorkdayAndHoliday objects, and serialize emits the list under field 1.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiWorkdayAndHoliday;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * response of GetHoliday
 */
public class ResponseGetHoliday extends RpcResponse {
  public static final int HEADER = 0x9575;

  public static ResponseGetHoliday fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetHoliday(), data);
  }

  /**
   * The day list
   */
  private List<ApiWorkdayAndHoliday> days;

  public ResponseGetHoliday(List<ApiWorkdayAndHoliday> days) {
    this.days = days;
  }

  public ResponseGetHoliday() {

  }

  public List<ApiWorkdayAndHoliday> getDays() {
    return this.days;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // One empty ApiWorkdayAndHoliday is added per counted entry of field 1, so five entries yield
    // five blanks. getRepeatedObj then fills them, and its returned list is assigned to days.
    List<ApiWorkdayAndHoliday> _result = new ArrayList<>();
    for (int i = 0; i < values.getRepeatedCount(1); i++) {
      _result.add(new ApiWorkdayAndHoliday());
    }
    _result = values.getRepeatedObj(1, _result);
    this.days = _result;
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.days);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetHoliday{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
