/*
 * Carries the feedback list returned for GetFeedback and converts it to and from Bser bytes.
 * fromBytes passes a fresh empty instance and the bytes to BserParser.parse. parse decodes field 1
 * into ApiFeedBack objects, and serialize writes the list to the same field number.
 */
package io.jalnetix.sdk.data.rpc;

import io.jalnetix.sdk.common.mtproto.rpc.RpcResponse;
import io.jalnetix.sdk.common.mtproto.bser.BserParser;
import io.jalnetix.sdk.common.mtproto.bser.BserReader;
import io.jalnetix.sdk.common.mtproto.bser.BserWriter;
import io.jalnetix.sdk.data.ApiFeedBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * response of GetFeedback
 */
public class ResponseGetFeedback extends RpcResponse {
  public static final int HEADER = 0x8995;

  public static ResponseGetFeedback fromBytes(byte[] data) throws IOException {
    return BserParser.parse(new ResponseGetFeedback(), data);
  }

  /**
   * the feedback list
   */
  private List<ApiFeedBack> feedbacks;

  public ResponseGetFeedback(List<ApiFeedBack> feedbacks) {
    this.feedbacks = feedbacks;
  }

  public ResponseGetFeedback() {

  }

  public List<ApiFeedBack> getFeedbacks() {
    return this.feedbacks;
  }

  @Override
  public void parse(BserReader values) throws IOException {
    // getRepeatedObj is given one blank ApiFeedBack per entry counted in field 1; for two entries
    // it gets two blanks. The list it returns, not the pre-built one, is stored in feedbacks.
    List<ApiFeedBack> _result = new ArrayList<>();
    for (int i = 0; i < values.getRepeatedCount(1); i++) {
      _result.add(new ApiFeedBack());
    }
    _result = values.getRepeatedObj(1, _result);
    this.feedbacks = _result;
  }

  @Override
  public void serialize(BserWriter writer) throws IOException {
    writer.writeRepeatedObj(1, this.feedbacks);
  }

  @Override
  public String toString() {
    String res = "";
    res += "tuple GetFeedback{";
    res += "}";
    return res;
  }

  @Override
  public int getHeaderKey() {
    return HEADER;
  }
}
